// Stand-in for AgentWeb 4.1.x (not served by any registry): only the members this app calls, on
// android.webkit.WebView.
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The settings of an AgentWeb's WebView, and the listener that takes its downloads. */
public abstract class AbsAgentWebSettings implements IAgentWebSettings, WebListenerManager {

    private WebSettings webSettings;

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    IAgentWebSettings bind(AgentWeb agentWeb) {
        webSettings = agentWeb.webView().getSettings();
        bindAgentWebSupport(agentWeb);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
        return this;
    }
}
