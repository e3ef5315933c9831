/*
 * Single-method callback that hands its implementer a string tag.
 */
package com.jaldebex.huiranyun.view;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
