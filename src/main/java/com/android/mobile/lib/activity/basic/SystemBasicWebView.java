/*
 * A WebView that configures its own settings when built (JavaScript, DOM storage, zoom, app cache,
 * no file access) and installs its own page client, chrome client and download listener. Most page
 * events are passed to an optional SystemBasicWebViewCallback, and each forward first checks that
 * it is set. Load progress drives an optional ProgressBar, and each received title is stored in
 * urlTitle. The cache mode is chosen from network state at setup and again at every page start.
 */
package com.android.mobile.lib.activity.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.mobile.lib.R;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.SystemCommonInfoUtils;
import com.android.mobile.lib.common.ToastCommonUtils;

/**
 * @Description WebView
 * 
 */
public class SystemBasicWebView extends WebView implements DownloadListener {

	/**
	 * Holds '|'-separated pieces; in shouldOverrideUrlLoading, a URL containing any piece is left
	 * to the WebView's normal loading.
	 */
	public void setShouldNoInterceptUrl(String shouldNoInterceptUrl) {
		this.mShouldNoInterceptUrl = shouldNoInterceptUrl;
	}

	// urlTitle
	private String urlTitle;
	// progressBar
	private ProgressBar webViewProgressBar;
	// Webview callback
	private SystemBasicWebViewCallback systemBasicWebViewCallback;
	// Context
	private Context mContext;
	// WebSetting
	private WebSettings mWebSetting;
	// to don't interceptUrl
	private String mShouldNoInterceptUrl;

	/**
	 * Filled by onReceivedTitle, so it stays null until a page reports its title.
	 */
	public String getUrlTitle() {
		return urlTitle;
	}

	public void setUrlTitle(String urlTitle) {
		this.urlTitle = urlTitle;
	}

	public ProgressBar getWebViewProgressBar() {
		return webViewProgressBar;
	}

	/**
	 * Optional; when null, progress reaches only the callback.
	 */
	public void setWebViewProgressBar(ProgressBar webViewProgressBar) {
		this.webViewProgressBar = webViewProgressBar;
	}

	public SystemBasicWebViewCallback getSystemBasicWebViewCallback() {
		return systemBasicWebViewCallback;
	}

	/**
	 * Optional and may be swapped at any time, because every forward re-reads it through the
	 * getter.
	 */
	public void setSystemBasicWebViewCallback(SystemBasicWebViewCallback systemBasicWebViewCallback) {
		this.systemBasicWebViewCallback = systemBasicWebViewCallback;
	}

	public SystemBasicWebView(Context context) {
		super(context);
		// Must be assigned before initWebView, because setup calls mContext.getDir and
		// getAPNType(mContext).
		this.mContext = context;
		initWebView();
	}

	public SystemBasicWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initWebView();
	}

	private void initWebView() {
		// setting
		mWebSetting = this.getSettings();
		// mWebSetting must be assigned first, since every setting below is written through it.
		setWebViewCommonProperty();
	}

	@SuppressLint("NewApi")
	private void setWebViewCommonProperty() {
		// set text size
		mWebSetting.setTextSize(WebSettings.TextSize.NORMAL);
		// Enable javascript
		mWebSetting.setJavaScriptEnabled(true);
		// Enabled plugins
		mWebSetting.setPluginsEnabled(true);
		mWebSetting.setPluginState(WebSettings.PluginState.ON);
		// Enable dom storage
		mWebSetting.setDomStorageEnabled(true);
		// Lets script call window.open without a user gesture.
		mWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		// space width normal
		mWebSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// query multiple windows support (result unused)
		mWebSetting.supportMultipleWindows();
		this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// support wide viewport
		mWebSetting.setUseWideViewPort(true);
		// load mode overview
		mWebSetting.setLoadWithOverviewMode(true);
		// open Zoom
		mWebSetting.setBuiltInZoomControls(true);
		mWebSetting.setSupportZoom(true);
		// Pinch zoom stays active while the on-screen zoom buttons are hidden.
		mWebSetting.setDisplayZoomControls(false);
		// set page Cache (8 MB)
		mWebSetting.setAppCacheMaxSize(8388608L);
		// set page Cache file path
		String appCachePath = mContext.getDir("cache", 0).getPath();
		// getDir with mode 0 (MODE_PRIVATE) creates the app-private "cache" directory if it is
		// missing.
		mWebSetting.setAppCachePath(appCachePath);
		// Disable file access
		mWebSetting.setAllowFileAccess(false);
		mWebSetting.setAppCacheEnabled(true);

		// init webview cache mode
		initWebViewCacheMode();
		// enabled intercept touch
		this.requestFocusFromTouch();
		// The clients and listener are installed after all settings are applied.
		this.setWebViewClient(new customWebViewClient());
		this.setWebChromeClient(new customWebChromeClient());
		this.setDownloadListener(this);
	}

	private void initWebViewCacheMode() {
		// -1: no network available
		if (SystemCommonInfoUtils.getAPNType(mContext) == -1) {
			// With no network, a cached copy is used even if stale; the network is tried only when
			// nothing is cached.
			mWebSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			mWebSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
	}

	/**
	 * Webview callback
	 */
	public interface SystemBasicWebViewCallback {

		public void onLoadReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

		public void onLoadViewError(WebView view, int errorCode, String description, String failingUrl);

		public void onLoadPageFinished(WebView view, String url);

		/**
		 * Return true to take over the URL; false makes the view load it itself.
		 */
		public boolean onShouldInterceptUrlLoading(WebView view, String url);

		public void onPageLoadStarted(WebView view, String url, Bitmap favicon);

		public void onProgressChangedInWebChromeClient(WebView view, int newProgress);

		public void onDownLoad(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

		/**
		 * Returning null lets the WebView fetch the resource normally.
		 */
		public WebResourceResponse shouldInterceptRequestResource(WebView view, String url);
	}

	/**
	 * @Description customWebChromeClient
	 * 
	 */
	private class customWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (getWebViewProgressBar() != null) {
				getWebViewProgressBar().setProgress(newProgress);
				// For example, 40 shows the bar at 40, and 100 hides it once loading completes.
				if (newProgress == 100) {
					getWebViewProgressBar().setVisibility(GONE);
				} else {
					getWebViewProgressBar().setVisibility(VISIBLE);
				}
			}
			if (getSystemBasicWebViewCallback() != null) {
				getSystemBasicWebViewCallback().onProgressChangedInWebChromeClient(view, newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
			super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			((SystemBasicWebView) view).setUrlTitle(title);
		}
	}

	/**
	 * @Description customWebViewClient
	 * 
	 */
	private class customWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// b is the value returned to the WebView: true means this code handles the URL, either
			// through the callback or an explicit loadUrl. For example, with "pay|login" set, a
			// URL containing "login" yields false, so the WebView loads it normally.
			boolean b = true;
			if (!CommonUtils.isNull(mShouldNoInterceptUrl)
					&& isContainsInterceptUrl(url)) {
				b = false;
			}
			if (b) {
				if (getSystemBasicWebViewCallback() != null) {
					// When the callback declines with false, the URL is loaded in this same view.
					if (!getSystemBasicWebViewCallback().onShouldInterceptUrlLoading(view, url)) {
						view.loadUrl(url);
					}
				} else {
					view.loadUrl(url);
				}
			}
			return b;
		}

		private boolean isContainsInterceptUrl(String url) {
			boolean isContains = false;
			String[] interceptUrls = CommonUtils.split(mShouldNoInterceptUrl, "|");
			for (String checkInterceptUrls : interceptUrls) {
				// Plain substring test that stops at the first matching piece.
				if (url.contains(checkInterceptUrls)) {
					isContains = true;
					break;
				}
			}
			return isContains;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Re-checks connectivity on each page start, so a page opened after going offline uses
			// the cache-first mode.
			initWebViewCacheMode();
			if (getSystemBasicWebViewCallback() != null) {
				getSystemBasicWebViewCallback().onPageLoadStarted(view, url, favicon);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (getSystemBasicWebViewCallback() != null) {
				getSystemBasicWebViewCallback().onLoadViewError(view, errorCode, description, failingUrl);
			}
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// With no callback, null means default network loading.
			return (getSystemBasicWebViewCallback() != null) ? getSystemBasicWebViewCallback().shouldInterceptRequestResource(view, url)
					: null;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (getSystemBasicWebViewCallback() != null) {
				getSystemBasicWebViewCallback().onLoadPageFinished(view, url);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// A set callback must itself call proceed or cancel on the handler; without one, the
			// base WebViewClient behaviour cancels the load.
			if (getSystemBasicWebViewCallback() != null) {
				getSystemBasicWebViewCallback().onLoadReceivedSslError(view, handler, error);
			} else {
				super.onReceivedSslError(view, handler, error);
			}
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only a URL whose lowercase form has ".apk" after its first character is acted on, and
		// only when a callback exists. Every other download, or any download without a callback,
		// is silently ignored.
		if (url.toLowerCase().indexOf(".apk") > 0
				&& getSystemBasicWebViewCallback() != null) {
			ToastCommonUtils.sendToastMessage(R.string.FrameWork_Web_Message_Download, Toast.LENGTH_SHORT);
			ToastCommonUtils.sendDebugToastMessage(url, Toast.LENGTH_SHORT);
			getSystemBasicWebViewCallback().onDownLoad(url, userAgent, contentDisposition, mimetype, contentLength);
		}
	}
}
