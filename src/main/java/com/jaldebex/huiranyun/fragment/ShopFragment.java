/*
 * Shows a web page inside the fragment through AgentWeb, loading the shop address with the current
 * user's token added as a query parameter. It hooks up a JavaScript bridge named "androidJs" and
 * passes the fragment's resume, pause and destroy events on to the web view. A custom
 * WebViewClient shows loadingLayout while a page loads. getSettings builds a settings object whose
 * downloader hands downloads to DownloadImpl with retries.
 */
package com.jaldebex.huiranyun.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldebex.huiranyun.AppCons;
import com.jaldebex.huiranyun.R;
import com.jaldebex.huiranyun.jsbrige.SpecialJsBridge;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.DownloadingListener;
import com.download.library.Extra;
import com.download.library.ResourceRequest;
import com.obvalin.pangpan.frame.base.BaseFragment;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;

public class ShopFragment extends BaseFragment{
	public AgentWeb agentWeb = null;
	private TextView tvTitle;
	private ImageView ivBack;
	private String mTitle;
	private Runnable runnable;
	private LinearLayout loadingLayout,webviewContainer;
	public static int NEED_REFRESH_WEB_REQUEST = 1;
	public static int NEED_REFRESH_WEB_RESULT = 2;

	String mUrl = "http://mall.example:8080/shop";
	boolean isShowTitle = true;
	private boolean isNeedPauseWebview = true;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView(View view) {
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		view.findViewById(R.id.iv_back).setVisibility(View.GONE);
		tvTitle.setText("增值服务");
		view.findViewById(R.id.webview_title).setVisibility(View.GONE);
		loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
		// Both views must be found before initAgentWeb, because the builder attaches the web view
		// to webviewContainer and mWebViewClient toggles loadingLayout.
		webviewContainer = (LinearLayout) view.findViewById(R.id.webview_container);
		initAgentWeb();
	}
	private void initAgentWeb(){
		// AppCons.getUser() must already hold a logged-in user here. The token is added as
		// "?token=", so the base URL must not already have a query string.
		mUrl+="?token="+AppCons.getUser().getToken();
		// Both -1 values in the layout params mean MATCH_PARENT, so the web view fills the
		// container. The settings below are changed after go(), when loading has already started.
		agentWeb = AgentWeb.with(getActivity())
				.setAgentWebParent(webviewContainer, new LinearLayout.LayoutParams(-1, -1))
				.useDefaultIndicator(Color.parseColor("#ffffff"))
				.setWebViewClient(mWebViewClient)
				.setMainFrameErrorView(R.layout.agentweb_error_page, -1)
				.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
				.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
				.interceptUnkownUrl()
				.createAgentWeb()
				.ready()
				.go(mUrl);
		// setUserAgentString replaces the whole default user agent with this fixed value rather
		// than appending to it.
		agentWeb.getAgentWebSettings().getWebSettings().setUserAgentString("android.uaf");
		agentWeb.getAgentWebSettings().getWebSettings().setSupportZoom(true);
		agentWeb.getAgentWebSettings().getWebSettings().setBuiltInZoomControls(true);
		agentWeb.getAgentWebSettings().getWebSettings().setDisplayZoomControls(false);
		agentWeb.getWebCreator().getWebView().setVerticalScrollBarEnabled(false);
		agentWeb.getWebCreator().getWebView().setHorizontalScrollBarEnabled(false);
		// Pages reach the SpecialJsBridge methods through the JavaScript global "androidJs".
		agentWeb.getJsInterfaceHolder().addJavaObject("androidJs",new SpecialJsBridge(agentWeb,getActivity()));
	}

	@Override
	public void onResume() {
		if (agentWeb != null)
			agentWeb.getWebLifeCycle().onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Pausing the web view depends on this flag; with it set, AgentWeb pauses the page while
		// the fragment is not in the foreground.
		if (isNeedPauseWebview) {
			agentWeb.getWebLifeCycle().onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (agentWeb != null)
			agentWeb.getWebLifeCycle().onDestroy();
		super.onDestroy();
	}

	/**
	 * 调用js中的方法并刷新
	 */
	private void doRefresh(String param) {
		if (agentWeb != null) {
			agentWeb.getJsAccessEntrace().quickCallJs(param);
		}
	}




	/**
	 * Created as a field initializer, so it already exists when initAgentWeb passes it to the
	 * builder.
	 */
	private WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("是什么222", "---------" + url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Log.e("是什么333", "---------");
			return super.shouldOverrideUrlLoading(view, request);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// super is called only when view, url and favicon are all non-null, but the loading
			// layout is shown either way.
			if (view != null && url != null && favicon != null) {
				super.onPageStarted(view, url, favicon);
			}

			loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			return super.shouldInterceptRequest(view, request);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Together with onPageStarted, this keeps the loading overlay visible only while a
			// page is loading.
			loadingLayout.setVisibility(View.GONE);

		}
	};


	public IAgentWebSettings getSettings() {
		// AgentWeb calls bindAgentWebSupport before setDownloader, and the downloader depends on
		// it because it reads the permission interceptor from mAgentWeb.
		return new AbsAgentWebSettings() {
			private AgentWeb mAgentWeb;

			@Override
			protected void bindAgentWebSupport(AgentWeb agentWeb) {
				this.mAgentWeb = agentWeb;
			}

			/**
			 * 使用自定义的下载器处理网页中的下载。
			 */
			@Override
			public WebListenerManager setDownloader(WebView webView, android.webkit.DownloadListener downloadListener) {
				return super.setDownloader(webView,
						new DefaultDownloadImpl((Activity) webView.getContext(), webView, mAgentWeb.getPermissionInterceptor()) {
							@Override
							protected ResourceRequest createResourceRequest(String url) {
								// Each download runs with a progress indicator, opens
								// automatically when done, retries up to 5 times and has a block
								// time limit of 100000 ms (100 seconds).
								return DownloadImpl.getInstance()
										.with(ShopFragment.this.getActivity())
										.url(url)
										.quickProgress()
										.addHeader("", "")
										.setEnableIndicator(true) // 使用默认进度条
										.autoOpenIgnoreMD5() // 自动打开
										.setRetry(5)
										.setBlockMaxTime(100000L);

							}

							@Override
							protected void taskEnqueue(ResourceRequest resourceRequest) {
								// Each callback only forwards to DownloadListenerAdapter, so
								// progress and results use that adapter's default handling.
								resourceRequest.enqueue(new DownloadListenerAdapter() {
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

	@Override
	protected int getLayoutID() {
		return R.layout.activity_webview;
	}

	@Override
	protected void processClick(View v) {

	}
}
