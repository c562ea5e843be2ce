/*
 * Pull-to-refresh container around a WebView that refreshes by reloading the page and ends the
 * refresh when the page reports full progress. It builds its child as a SystemBasicWebView (an
 * overscroll-aware subclass on API 9 and above) and registers itself as that view's callback. It
 * then relays each page event to an optional CustomPullToRefreshWebViewCallback set by the client.
 * Pulling from the start is allowed at the top of the page, and pulling from the end once the
 * scaled content bottom is reached. Saved state includes the WebView's own page state.
 */
package com.britenor.mobile.lib.ui.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.android.mobile.lib.activity.basic.SystemBasicWebView;
import com.britenor.mobile.R;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class CustomPullToRefreshWebView extends PullToRefreshBase<WebView> implements SystemBasicWebView.SystemBasicWebViewCallback {

	/**
	 * Shared by every instance; reload acts on whichever view fired the refresh, so no instance
	 * state is held.
	 */
	private static final OnRefreshListener<WebView> defaultOnRefreshListener = new OnRefreshListener<WebView>() {

		public void onRefresh(PullToRefreshBase<WebView> refreshView) {
			refreshView.getRefreshableView().reload();
		}

	};

	/**
	 * CustomPullToRefreshWebViewCallback,客户方入口，当前的WebView监听在此
	 */
	private CustomPullToRefreshWebViewCallback CustomPullToRefreshWebViewCallback;

	private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (100 == newProgress) {
				onRefreshComplete();
			}
		}

	};

	public CustomPullToRefreshWebViewCallback getCustomPullToRefreshWebViewCallback() {
		return CustomPullToRefreshWebViewCallback;
	}

	public void setCustomPullToRefreshWebViewCallback(CustomPullToRefreshWebViewCallback customPullToRefreshWebViewCallback) {
		this.CustomPullToRefreshWebViewCallback = customPullToRefreshWebViewCallback;
	}

	public CustomPullToRefreshWebView(Context context) {
		super(context);
		// Each constructor installs the reload listener and hooks page events; the cast holds
		// because createRefreshableView returns a SystemBasicWebView on both paths.
		setOnRefreshListener(defaultOnRefreshListener);
		((SystemBasicWebView) getRefreshableView()).setSystemBasicWebViewCallback(this);
	}

	public CustomPullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnRefreshListener(defaultOnRefreshListener);
		((SystemBasicWebView) getRefreshableView()).setSystemBasicWebViewCallback(this);
	}

	public CustomPullToRefreshWebView(Context context, Mode mode) {
		super(context, mode);
		setOnRefreshListener(defaultOnRefreshListener);
		((SystemBasicWebView) getRefreshableView()).setSystemBasicWebViewCallback(this);
	}

	public CustomPullToRefreshWebView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
		setOnRefreshListener(defaultOnRefreshListener);
		((SystemBasicWebView) getRefreshableView()).setSystemBasicWebViewCallback(this);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView webView;
		// API 9 and above gets the subclass that forwards overscroll to the pull gesture; older
		// releases get the plain SystemBasicWebView without that hook.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			webView = new InternalWebViewSDK9(context, attrs);
		} else {
			webView = new SystemBasicWebView(context, attrs);
		}

		webView.setId(R.id.webview);
		return webView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// Content height is unscaled, so it is multiplied by the zoom scale and floored: content
		// 1000 at scale 1.5 is 1500, and with a view 800 high, pulling from the end is allowed
		// once scrollY reaches 700.
		float exactContentHeight = FloatMath.floor(getRefreshableView().getContentHeight()
				* getRefreshableView().getScale());
		return getRefreshableView().getScrollY() >= (exactContentHeight - getRefreshableView().getHeight());
	}

	@Override
	protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
		// The base class restores its own state first, then the WebView restores the page from the
		// same bundle, matching the order used when saving.
		super.onPtrRestoreInstanceState(savedInstanceState);
		getRefreshableView().restoreState(savedInstanceState);
	}

	@Override
	protected void onPtrSaveInstanceState(Bundle saveState) {
		super.onPtrSaveInstanceState(saveState);
		getRefreshableView().saveState(saveState);
	}

	@Override
	public boolean onShouldInterceptUrlLoading(WebView view, String url) {
		// With no client callback, false lets the WebView load the URL itself.
		return null != getCustomPullToRefreshWebViewCallback() ? getCustomPullToRefreshWebViewCallback().onShouldInterceptUrlLoading(view, url)
				: false;
	}

	@Override
	public void onDownLoad(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

		if (null != getCustomPullToRefreshWebViewCallback()) {
			getCustomPullToRefreshWebViewCallback().onDownLoad(url, userAgent, contentDisposition, mimetype,
					contentLength);
		}
	}

	@Override
	public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
		if (null != getCustomPullToRefreshWebViewCallback()) {
			getCustomPullToRefreshWebViewCallback().onPageLoadStarted(view, url, favicon);
		}
	}

	@Override
	public void onLoadViewError(WebView view, int errorCode, String description, String failingUrl) {
		if (null != getCustomPullToRefreshWebViewCallback()) {
			getCustomPullToRefreshWebViewCallback().onLoadViewError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onLoadPageFinished(WebView view, String url) {

		if (null != getCustomPullToRefreshWebViewCallback()) {
			getCustomPullToRefreshWebViewCallback().onLoadPageFinished(view, url);
		}
	}

	@Override
	public WebResourceResponse shouldInterceptRequestResource(WebView view, String url) {
		// With no client callback, null means no substitute response, so the resource loads
		// normally.
		return null != getCustomPullToRefreshWebViewCallback() ? getCustomPullToRefreshWebViewCallback()
				.shouldInterceptRequestResource(view, url) : null;
	}

	@Override
	public void onLoadReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		if (null != getCustomPullToRefreshWebViewCallback()) {
			getCustomPullToRefreshWebViewCallback().onLoadReceivedSslError(view, handler, error);
		}
	}

	@Override
	public void onProgressChangedInWebChromeClient(WebView view, int newProgress) {
		// A refresh ends when progress reaches 100 even when no client callback is set; the event
		// is then forwarded.
		if (100 == newProgress) {
			onRefreshComplete();
		}

		if (null != getCustomPullToRefreshWebViewCallback()) {
			getCustomPullToRefreshWebViewCallback().onProgressChangedInWebChromeClient(view, newProgress);
		}
	}

	@TargetApi(9)
	final class InternalWebViewSDK9 extends SystemBasicWebView {

		static final int OVERSCROLL_FUZZY_THRESHOLD = 2;
		static final float OVERSCROLL_SCALE_FACTOR = 1.5f;

		public InternalWebViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// The WebView scrolls normally first, then the library helper uses the same deltas and
			// the scroll range to move the pull header or footer when the content edge is
			// overscrolled; the original result is returned unchanged.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

// Does all of the hard work...
			OverscrollHelper.overScrollBy(CustomPullToRefreshWebView.this, deltaX, scrollX, deltaY, scrollY,
					getScrollRange(), OVERSCROLL_FUZZY_THRESHOLD, OVERSCROLL_SCALE_FACTOR, isTouchEvent);

			return returnValue;
		}

		private int getScrollRange() {
			float contentHeight = getRefreshableView().getContentHeight();
			// Scaled content height minus the padded inner height, never below 0: content 600 at
			// scale 2 is 1200, and a view 500 high with padding 10 top and bottom leaves 1200 -
			// 480 = 720.
			return (int) Math.max(0, FloatMath.floor(getRefreshableView().getScale() * contentHeight)
					- (getHeight() - getPaddingBottom() - getPaddingTop()));

		}

	}

	/**
	 * Client hooks matching the WebViewClient and WebChromeClient events; each is called only when
	 * a callback is set, and the boolean and response methods decide URL handling and resource
	 * substitution.
	 */
	public interface CustomPullToRefreshWebViewCallback {
		/**
		 * shouldOverrideUrlLoading
		 * 
		 * @param view
		 * @param url
		 * @return
		 */
		boolean onShouldInterceptUrlLoading(WebView view, String url);

		/**
		 * 用于调用系统下载服务，实现文件的下载
		 * 
		 * @param url
		 * @param userAgent
		 * @param contentDisposition
		 * @param mimetype
		 * @param contentLength
		 */
		void onDownLoad(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

		/**
		 * onPageStarted
		 * 
		 * @param view
		 * @param url
		 * @param favicon
		 */
		void onPageLoadStarted(WebView view, String url, Bitmap favicon);

		/**
		 * onReceivedError
		 * 
		 * @param view
		 * @param errorCode
		 * @param description
		 * @param failingUrl
		 */
		void onLoadViewError(WebView view, int errorCode, String description, String failingUrl);

		/**
		 * onPageFinished
		 * 
		 * @param view
		 * @param url
		 */
		void onLoadPageFinished(WebView view, String url);

		/**
		 * shouldInterceptRequest
		 * 
		 * @param view
		 * @param url
		 */
		WebResourceResponse shouldInterceptRequestResource(WebView view, String url);

		/**
		 * onReceivedSslError
		 * 
		 * @param view
		 * @param handler
		 * @param error
		 */
		void onLoadReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

		/**
		 * 用来监听当前的WebView加载进度
		 * 
		 * @param view
		 * @param newProgress
		 */
		void onProgressChangedInWebChromeClient(WebView view, int newProgress);
	}
}
