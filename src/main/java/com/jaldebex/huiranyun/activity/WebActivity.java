/*
 * Shows a product page from the product server in the platform WebView. The address is built from
 * PRODUCT_SERVER, "/gas", TARGET_URL and the "type" extra, with "phone" appended when present.
 * initData loads it through the webView that initView configures. The title bar starts as "产品详情"
 * and then follows the page's own title.
 */
package com.jaldebex.huiranyun.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.obvalin.pangpan.frame.view.controller.TitleViewContraller;

/**
 * A product's page on the product server (AppCons.TARGET_URL, set by the product list). Extra "type"
 * 0 when a manager orders for a customer, whose "phone" may come too; 1 for the user's own order.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initView() {
        titleViewContraller = new TitleViewContraller(F(R.id.web_title), this);
        titleViewContraller.setCenterTvText("产品详情");
        webView = F(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            // An empty or missing page title leaves the previous heading in place.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    titleViewContraller.setCenterTvText(title);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A missing "type" extra defaults to 1, the user's own order. For example, type 0 with
        // phone set gives "…/gas"+TARGET_URL+"?type=0&phone=…".
        String url = AppCons.PRODUCT_SERVER + "/gas" + AppCons.TARGET_URL + "?type=" + getIntent().getIntExtra("type", 1);
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            url += "&phone=" + phone;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the activity only when there is no
        // earlier page.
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
        // The web view is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
