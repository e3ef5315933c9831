// Stand-in for AgentWeb 4.1.x (not served by any registry): only the members this app calls, on
// android.webkit.WebView.
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * The page client that AgentWeb installs: a failed main frame shows the error page; a link to
 * another app (a scheme other than http, https, file or javascript) is dropped when unknown URLs
 * are intercepted, else asked about (ASK) before another app opens it.
 */
public class WebViewClient extends android.webkit.WebViewClient {

    AgentWeb agentWeb;

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (agentWeb != null && request != null && request.isForMainFrame()) {
            agentWeb.showError(agentWeb.errorClickViewId);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return otherApp(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return otherApp(request.getUrl().toString());
    }

    private boolean otherApp(final String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("file") || scheme.equals("javascript")) {
            return false;
        }
        if (agentWeb == null || agentWeb.interceptUnknownUrl && agentWeb.openOtherPageWays == null) {
            return true;
        }
        new AlertDialog.Builder(agentWeb.activity())
                .setMessage("是否打开其他应用？")
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            agentWeb.activity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception noApp) {
                            // no app takes this link
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        return true;
    }
}
