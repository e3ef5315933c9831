/*
 * Callback interface whose one method receives a string tag when invoked.
 */
package com.jaldebex.huiranyun.x5webview;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
