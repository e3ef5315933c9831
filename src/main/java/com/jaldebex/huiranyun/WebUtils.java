/*
 * Applies the same steps to the platform WebView and the X5 WebView. The init methods turn on DOM
 * storage and the web database and use the default cache mode. The clean methods clear the cache
 * including disk files, history, form data and every cookie, then delete the two web-view
 * databases through the given context.
 */
package com.jaldebex.huiranyun;

import android.content.Context;

/**
 * Cache settings of the web views: the system WebView and the X5 one (the *2 forms).
 */
public class WebUtils {

    public static void initWebViewCache(android.webkit.WebView webView, Context context) {
        android.webkit.WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
    }

    public static void cleanWebViewCache(android.webkit.WebView webView, Context context) {
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        // Removes cookies for the whole app, not just this view. The null argument means no
        // completion callback is run.
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        // deleteDatabase returns false when the database does not exist, without throwing, so the
        // cleanup can run more than once.
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    public static void initWebViewCache2(com.tencent.smtt.sdk.WebView webView, Context context) {
        com.tencent.smtt.sdk.WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(com.tencent.smtt.sdk.WebSettings.LOAD_DEFAULT);
    }

    public static void cleanWebViewCache2(com.tencent.smtt.sdk.WebView webView, Context context) {
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookies(null);
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }
}
