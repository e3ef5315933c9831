/*
 * Opens the link passed in the "url" extra in a Tencent X5 WebView, with JavaScript and DOM
 * storage on. The title bar follows each loaded page's title. A missing link ends the screen at
 * once with a toast. Back navigates the web history before closing.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jaldebex.huiranyun.R;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.utils.ToastUtils;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A banner's link (extra "url") in the Tencent X5 web view.
 */
public class X5WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web);
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.x5_web_title), this);
        webView = F(R.id.x5_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // This lets linked pages use localStorage and sessionStorage, which the platform
        // WebActivity does not enable.
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are ignored, so the bar keeps whatever it last showed.
                if (!TextUtils.isEmpty(title)) {
                    titleViewContraller.setCenterTvText(title);
                }
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // TextUtils.isEmpty treats both null and "" as missing. The return keeps loadUrl from
        // running after finish.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShortSafe("链接为空");
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // When the history has an earlier page, back goes there instead of leaving.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
