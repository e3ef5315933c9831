/*
 * Shows one web page in an AgentWeb view, loading the URL given in the intent, and uses further
 * intent extras to decide on the title bar, back button, loading overlay, portrait lock, caching
 * and the name of the JavaScript bridge. initview reads those extras and views, then initAgentWeb
 * builds the web view and, for links that are not outside links, appends fr and the user token to
 * the query. The back key either hands control to the page through the JS function uffback or
 * walks back through the web history, closing the screen when there is nothing left to go back to.
 * onActivityResult passes results back in two ways: a refresh result runs a JavaScript string in
 * the page, and a QR scan result sends the scanned address to resultHandler. onResume, onPause and
 * onDestroy forward to AgentWeb's lifecycle object.
 */
package com.jaldebex.huiranyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.WebUtils;
import com.jaldebex.huiranyun.jsbrige.SpecialJsBridge;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.DownloadingListener;
import com.download.library.Extra;
import com.download.library.ResourceRequest;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;

public class ShopWebActivity extends BaseActivity {
    private TextView tvTitle, tvLoadInfo;
    private ImageView ivBack;
    private String mTitle;
    /**
     * Paired request and result codes: when a screen started with request 1 returns result 2 and a
     * "callback" extra, onActivityResult runs that extra as JavaScript.
     */
    public static int NEED_REFRESH_WEB_REQUEST = 1;
    public static int NEED_REFRESH_WEB_RESULT = 2;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout loadingLayout;
    /**
     * Public so other code can set it; a QR scan result only arrives when it is set, and it comes
     * as message.obj holding the address string.
     */
    public Handler resultHandler;
    private Runnable pendingTask;
    AgentWeb agentWeb = null;
    private LinearLayout webviewContainer;
    String mUrl = "";
    boolean isShowTitle = true;
    private Handler mhandler = new Handler();

    /**
     * isHandleBack decides whether the back key goes to the page's JS or to WebView history;
     * isPageLoadSuc starts false, and the JS path in onKeyDown only runs once it is true.
     */
    boolean isHandleBack = true;
    boolean isOutsideLink = false;
    boolean isPageLoadSuc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Setup runs through this lower-case method, called directly; the initView and initData
        // overrides below are left empty.
        initview();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    protected void initview() {
        mTitle = getIntent().getStringExtra("title");// 标题栏名称
        isShowTitle = getIntent().getBooleanExtra("isShowTitle", true);

        if(!isShowTitle){
            findViewById(R.id.webview_title).setVisibility(View.GONE);
        }
        // forbidLandscape locks the screen to portrait; without it, the manifest or system
        // orientation applies.
        boolean forbidLand = getIntent().getBooleanExtra("forbidLandscape", false);
        if (forbidLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        isHandleBack = getIntent().getBooleanExtra("isHandleBack", true);
        isOutsideLink = getIntent().getBooleanExtra("isOutSideLink", false);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        boolean isShowBack = getIntent().getBooleanExtra("isShowBack", true);
        if (!isShowBack) {
            ivBack.setVisibility(View.GONE);
        }
        tvTitle.setText(mTitle);
        ivBack.setOnClickListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        boolean isHideLoadingView = getIntent().getBooleanExtra("isHideLoadingView", false);
        if (isHideLoadingView) {
            loadingLayout.setVisibility(View.GONE);
        }

        webviewContainer = (LinearLayout) findViewById(R.id.webview_container);
        initAgentWeb();
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // back() returns false when AgentWeb has no history entry to return to, so the
                // first page's back button closes the screen.
                if (!agentWeb.back()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {

        // agentWeb stays null when initAgentWeb returned early because the URL was empty.
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    /**
     * Set to true and not changed by this class, so onPause always pauses the web view.
     */
    private boolean isNeedPauseWebview = true;

    @Override
    public void onPause() {
        if(isNeedPauseWebview){
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    private void initAgentWeb() {
        mUrl = getIntent().getStringExtra("url");

        // With an empty URL the screen finishes, shows a toast and returns before agentWeb is
        // created, so every later use of agentWeb has to allow for null.
        if(TextUtils.isEmpty(mUrl)){
            finish();
            Toast.makeText(this, "链接为空", Toast.LENGTH_SHORT).show();

            return;
        }
        // For in-app links the token is added as a query parameter: "/shop?id=5" becomes
        // "/shop?id=5&fr=-2&token=T", and "/shop" becomes "/shop?fr=-2&token=T". Outside links are
        // loaded exactly as given.
        if (!isOutsideLink && mUrl.contains("?")) {
            mUrl+="&fr=-2&token="+ AppCons.getUser().getToken();
        } else if (!isOutsideLink) {
            mUrl+="?fr=-2&token="+AppCons.getUser().getToken();
        }
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        // Creates the view with a white progress indicator, the two clients below, a custom error
        // layout for main-frame failures, strict security checks, a prompt before handing a link
        // to another app, and interception of unknown URLs; go() starts loading before the
        // settings that follow are applied.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webviewContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(Color.parseColor("#ffffff"))
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)

                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用

                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(mUrl);
        // Replaces the default user-agent string entirely, so pages see only this value.
        agentWeb.getAgentWebSettings().getWebSettings().setUserAgentString("android.uaf");

        // Pinch zoom is enabled, but the on-screen zoom buttons are hidden.
        agentWeb.getAgentWebSettings().getWebSettings().setSupportZoom(true);
        agentWeb.getAgentWebSettings().getWebSettings().setBuiltInZoomControls(true);
        agentWeb.getAgentWebSettings().getWebSettings().setDisplayZoomControls(false);

        // 一些界面，我们就缓存
        boolean needCache = getIntent().getBooleanExtra("needCache", false);
        // needCache chooses between the WebUtils cache setup and cache clearing; whichever branch
        // runs, the next statement sets the cache mode to LOAD_DEFAULT last.
        if (needCache) {
            WebUtils.initWebViewCache(agentWeb.getWebCreator().getWebView(), this);
        } else {
            WebUtils.cleanWebViewCache(agentWeb.getWebCreator().getWebView(), this);
        }
        agentWeb.getWebCreator().getWebView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        agentWeb.getWebCreator().getWebView().setVerticalScrollBarEnabled(false);// 垂直滚动条不显示
        agentWeb.getWebCreator().getWebView().setHorizontalScrollBarEnabled(false);

        boolean isNewType = getIntent().getBooleanExtra("isNewType", false);
        // Both branches register the same bridge class under different global names, webkit or
        // androidJs, so the page must call the name that matches isNewType; new-type pages are
        // also told the platform in onPageFinished.
        if(isNewType){
            agentWeb.getJsInterfaceHolder().addJavaObject("webkit", new SpecialJsBridge(agentWeb, this));
        }else{
            agentWeb.getJsInterfaceHolder().addJavaObject("androidJs", new SpecialJsBridge(agentWeb, this));
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button: step back in web history, or finish when there is none.
        if (!agentWeb.back()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key cases: if it is handled and the page has loaded, the page's uffback runs and
        // the key is consumed; if it is not handled, web history or finish is used; if it is
        // handled but the page has not loaded, the key falls through to the default Activity
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isHandleBack && isPageLoadSuc) {
            agentWeb.getJsAccessEntrace().quickCallJs("uffback");
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !isHandleBack) {
            if(!agentWeb.back()){
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The AgentWeb base handler only runs when the view, URL and favicon are all non-null,
            // so a page that starts without a favicon skips it.
            if (view != null && url != null && favicon != null)
                super.onPageStarted(view, url, favicon);
            // The flag is read from the intent again on each page start and not cached in a field.
            boolean isHideLoadingView = getIntent().getBooleanExtra("isHideLoadingView", false);
            if (!isHideLoadingView) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Both overloads only log and leave the decision to AgentWeb's default client.
            Log.e("是什么22", "---------" + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            Log.e("是什么33", "---------");
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the overlay that onPageStarted showed, using the same intent flag, so the
            // overlay is shown and hidden together for every page load.
            boolean isHideLoadingView = getIntent().getBooleanExtra("isHideLoadingView", false);
            if (!isHideLoadingView) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (getIntent().getBooleanExtra("isNewType", false)) {
                // Calls the page's setJsCallPlatForm with "android" after every page finishes, but
                // only for new-type pages.
                agentWeb.getJsAccessEntrace().quickCallJs("setJsCallPlatForm", "android");
            }

        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A title passed in the intent wins; the page's own title is only shown when the extra
            // is empty or missing.
            if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                tvTitle.setText(title);
            }
            super.onReceivedTitle(view, title);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data null check stops a cancelled or empty result from reaching getStringExtra.
        if (requestCode == NEED_REFRESH_WEB_REQUEST && resultCode == NEED_REFRESH_WEB_RESULT && data != null) {
            String javascript = data.getStringExtra("callback");
            doRefresh(javascript);
        }
        // A scanned address is forwarded as a Handler message, and delivery depends on
        // resultHandler being set.
        if (resultCode == RESULT_OK && requestCode == SpecialJsBridge.QRSCAN_REQ_CODE) {
            if (resultHandler != null) {
                Message message = resultHandler.obtainMessage();
                String resultAddress = data.getStringExtra("address");
                message.obj = resultAddress;
                resultHandler.sendMessage(message);
            }
        }

    }

    /**
     * Runs the given string as JavaScript in the current page through quickCallJs, and does
     * nothing if the web view was never created.
     */
    private void doRefresh(String javascript) {
        if (agentWeb != null) {
            agentWeb.getJsAccessEntrace().quickCallJs(javascript);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }


    /**
     * The returned settings send downloads through DownloadImpl; bindAgentWebSupport must run
     * before setDownloader, because the downloader reads the permission interceptor from the
     * captured mAgentWeb.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }

            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                return super.setDownloader(webView,
                        new DefaultDownloadImpl((Activity)webView.getContext(), webView, mAgentWeb.getPermissionInterceptor()){
                            @Override
                            protected ResourceRequest createResourceRequest(String url) {
                                // Each download shows fast progress and a notification indicator,
                                // opens automatically without an MD5 check, retries up to 5 times,
                                // and uses a block maximum time of 10 * 10000 = 100000.
                                return DownloadImpl.getInstance()
                                        .with(ShopWebActivity.this)
                                        .url(url)
                                        .quickProgress()
                                        .addHeader("", "")//添加下载请求头
                                        .setEnableIndicator(true)
                                        .autoOpenIgnoreMD5()
                                        .setRetry(5)
                                        .setBlockMaxTime(10 * 10000L);
                            }

                            @Override
                            protected void taskEnqueue( ResourceRequest request) {
                                // Each callback only calls the adapter's default, and onResult
                                // passes the default return value on unchanged.
                                request.enqueue(new DownloadListenerAdapter() {
                                    @Override
                                    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                                        super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);

                                    }

                                    @Override
                                    @DownloadingListener.MainThread
                                    public void onProgress(String url, long downloaded, long length, long usedTime) {
                                        super.onProgress(url, downloaded, length, usedTime);
                                    }

                                    @Override
                                    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                                        return super.onResult(throwable, path, url, extra);
                                    }
                                });
                            }

                        });
            }


        };
    }
}
