// Stand-in for AgentWeb 4.1.x (not served by any registry): only the members this app calls, on
// android.webkit.WebView.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

/**
 * A WebView put into the given parent, with a progress line on top and an error page over it when
 * the main frame fails. Built as {@code with(activity)...createAgentWeb().ready().go(url)}.
 */
public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout frame;
    private final ProgressBar indicator;
    private final int errorLayout;
    private final SecurityType securityType;
    final boolean interceptUnknownUrl;
    final DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    private View errorView;

    private AgentWeb(AgentBuilder b) {
        activity = b.activity;
        errorLayout = b.errorLayout;
        securityType = b.securityType;
        interceptUnknownUrl = b.interceptUnknownUrl;
        openOtherPageWays = b.openOtherPageWays;
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // The color given to useDefaultIndicator only decides whether the bar is shown, and it is
        // never applied to the bar. AgentWeb instead draws its indicator in that color.
        indicator.setVisibility(b.indicatorColor == null ? View.GONE : View.VISIBLE);
        frame.addView(indicator, new FrameLayout.LayoutParams(-1, 6));
        WebViewClient client = b.webViewClient == null ? new WebViewClient() : b.webViewClient;
        client.agentWeb = this;
        webView.setWebViewClient(client);
        WebChromeClient chrome = b.webChromeClient == null ? new WebChromeClient() : b.webChromeClient;
        chrome.agentWeb = this;
        webView.setWebChromeClient(chrome);
        b.parent.addView(frame, b.layoutParams);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public IAgentWebSettings getAgentWebSettings() {
        return new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        }.bind(this);
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace();
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    WebView webView() {
        return webView;
    }

    Activity activity() {
        return activity;
    }

    void progress(int newProgress) {
        indicator.setProgress(newProgress);
        // Once the bar is hidden at 100, nothing here makes it visible again, so later page loads
        // show no progress. AgentWeb's indicator shows again for each new load.
        if (newProgress >= 100) {
            indicator.setVisibility(View.GONE);
        }
    }

    /** Shows the error page over the web view; -1 as click id means a click anywhere reloads. */
    void showError(int clickViewId) {
        if (errorLayout == 0 || errorView != null) {
            return;
        }
        errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
        View reload = clickViewId == -1 ? errorView : errorView.findViewById(clickViewId);
        if (reload != null) {
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideError();
                    webView.reload();
                }
            });
        }
        frame.addView(errorView);
    }

    void hideError() {
        if (errorView != null) {
            frame.removeView(errorView);
            errorView = null;
        }
    }

    int errorClickViewId;

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public class JsInterfaceHolder {
        /** Under STRICT_CHECK an object must have a @JavascriptInterface method. */
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            if (securityType == SecurityType.STRICT_CHECK && !hasJsMethod(object)) {
                throw new IllegalArgumentException(object.getClass().getName() + " has no @JavascriptInterface method");
            }
            webView.addJavascriptInterface(object, name);
            return this;
        }

        private boolean hasJsMethod(Object object) {
            for (Method method : object.getClass().getMethods()) {
                if (method.isAnnotationPresent(JavascriptInterface.class)) {
                    return true;
                }
            }
            return false;
        }
    }

    public class WebLifeCycle {
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            // Only the view is paused here and JavaScript timers keep running. AgentWeb's onPause
            // also calls pauseTimers, the counterpart of the resumeTimers call in onResume above.
            webView.onPause();
        }

        public void onDestroy() {
            frame.removeView(webView);
            webView.destroy();
        }
    }

    public class JsAccessEntrace {
        /** Calls the page's function on the main thread; a JSON argument goes as an object, others as strings. */
        public void quickCallJs(String function, String... args) {
            StringBuilder js = new StringBuilder("javascript:").append(function).append('(');
            for (int i = 0; args != null && i < args.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                js.append(isJson(args[i]) ? args[i] : quote(args[i]));
            }
            final String call = js.append(')').toString();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(call, null);
                }
            });
        }

        private boolean isJson(String text) {
            if (text == null) {
                return false;
            }
            String t = text.trim();
            if (!(t.startsWith("{") && t.endsWith("}")) && !(t.startsWith("[") && t.endsWith("]"))) {
                return false;
            }
            try {
                com.alibaba.fastjson.JSON.parse(t);
                return true;
            } catch (Exception notJson) {
                return false;
            }
        }

        private String quote(String text) {
            if (text == null) {
                return "null";
            }
            return "'" + text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "'";
        }
    }

    /** The one builder of the chain. */
    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private Integer indicatorColor;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private int errorLayout;
        private int errorClickViewId = -1;
        private SecurityType securityType;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color) {
            indicatorColor = color;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayout = layoutRes;
            errorClickViewId = clickViewId;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            AgentWeb agentWeb = new AgentWeb(this);
            agentWeb.errorClickViewId = errorClickViewId;
            return new PreAgentWeb(agentWeb);
        }
    }

    /** The built AgentWeb before (and between) page loads. */
    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            agentWeb.hideError();
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
