// Stand-in for AgentWeb 4.1.x (not served by any registry): only the members this app calls, on
// android.webkit.WebView.
package com.just.agentweb;

/** Asked before a page gets a permission; true keeps it from the page. */
public interface PermissionInterceptor {

    boolean intercept(String url, String[] permissions, String action);
}
