// Stand-in for AgentWeb 4.1.x (not served by any registry): only the members this app calls, on
// android.webkit.WebView.
package com.just.agentweb;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.download.library.ResourceRequest;

/** Takes a page's download: a request for its URL, queued. */
public class DefaultDownloadImpl implements DownloadListener {

    protected final Activity activity;

    /**
     * Ignores webView and permissionInterceptor; AgentWeb's own class asks for storage permission
     * first.
     */
    public DefaultDownloadImpl(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        taskEnqueue(createResourceRequest(url));
    }

    protected ResourceRequest createResourceRequest(String url) {
        return com.download.library.DownloadImpl.getInstance().with(activity).url(url);
    }

    protected void taskEnqueue(ResourceRequest resourceRequest) {
        resourceRequest.enqueue(new com.download.library.DownloadListenerAdapter());
    }
}
