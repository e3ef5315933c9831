/*
 * Hosts one web page in a Tencent X5 WebView created at runtime. initAgentWeb reads the page
 * address from the "URL" argument and configures the view. It then sets the cache mode from the
 * host activity's "needCache" extra, exposes a NewSpecialJsBridge to scripts as "webkit" and loads
 * the page. Each time a page finishes loading, the client tells it the platform is android. The
 * lifecycle overrides resume and destroy the view only when it was created.
 */
package com.jaldebex.huiranyun.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.WebUtils;
import com.jaldebex.huiranyun.jsbrige.NewSpecialJsBridge;
import com.obvalin.pangpan.frame.base.BaseFragment;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class NewHtmlFragment extends BaseFragment {

    public static int NEED_REFRESH_WEB_REQUEST = 1;
    public static int NEED_REFRESH_WEB_RESULT = 2;
    public WebView mWebView = null;

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        initAgentWeb();
    }

    private void initAgentWeb() {
        Bundle bundle = getArguments();
        // Without arguments no WebView is created and mWebView stays null, which is why onResume
        // and onDestroy check it before use.
        if (null == bundle) {
            return;
        }
        //获取参数
        String url = bundle.getString("URL");
        // The view is added to the layout's container with width and height -1, the match-parent
        // value, so it fills the container.
        mWebView = new WebView(getActivity());
        ((ViewGroup) rootView.findViewById(R.id.webview_container)).addView(mWebView, -1, -1);

        WebSettings settings = mWebView.getSettings();
        //HTML是否支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        //是否支持缩放
        settings.setSupportZoom(true);
        //是否启用数据库存储
        settings.setDatabaseEnabled(true);
        //是否允许访问文件
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        // Pages see this fixed string as the user agent in place of the default one.
        settings.setUserAgentString("android.uaf");
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        mWebView.setWebViewClient(mWebViewClient);
        // The cache choice comes from the host activity's intent, not from the fragment arguments.
        if (getActivity().getIntent().getBooleanExtra("needCache", false))
            WebUtils.initWebViewCache2(mWebView, getActivity());
        else
            WebUtils.cleanWebViewCache2(mWebView, getActivity());
        //去除垂直滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        //去除水平滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        // Scripts in the loaded page reach the bridge object under the name webkit.
        mWebView.addJavascriptInterface(new NewSpecialJsBridge(mWebView, getActivity()), "webkit");
        mWebView.loadUrl(url);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    public void onResume() {
        // The WebView is resumed before the fragment's own onResume runs.
        if (null != mWebView) {
            mWebView.onResume();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (null != mWebView) {
            mWebView.destroy();
        }
        super.onDestroy();
    }


    /**
     * 加载网页client
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
                                    WebResourceError errorResponse) {
            super.onReceivedError(webView, webResourceRequest, errorResponse);
        }

        /**
         * 网页开始加载...
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // super runs only when the view, url and favicon are all non-null, so a page that
            // starts without a favicon bitmap skips it.
            if (view == null || url == null || bitmap == null) {
                return;
            } else {
                super.onPageStarted(view, url, bitmap);
            }

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            WebResourceResponse webResourceResponse = super.shouldInterceptRequest(webView, url);

            return webResourceResponse;
        }

        /**
         * 网页加载结束...
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Calls the page's setJsCallPlatForm function with 'android' after every finished
            // load, including later navigations inside the view.
            mWebView.loadUrl("javascript:setJsCallPlatForm('android')");
        }

    };
}
