/*
 * WebView that can show HTML5 video full screen by moving the page's custom view into a
 * FrameLayout supplied by the client, and hiding itself until the video closes. MyWebChromeClient
 * runs that show/hide cycle over the mCustomView, mCustomViewCallback and container fields and
 * tells an optional CustomViewOfVideoHandler each time. inCustomView, hideCustomView and onKeyDown
 * read or end the same state. setCustomViewContainer must be called before a page shows video, and
 * the context must be an Activity because load progress is written to its window.
 */
package com.britenor.mobile.lib.ui.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.britenor.mobile.R;

@SuppressLint("NewApi")
public class HTML5ToVedioWebView extends WebView {

	static final String LOGTAG = "HTML5WebView";

	private MyWebChromeClient mWebChromeClient;
	private View mCustomView;
	private FrameLayout mCustomViewContainer;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;

	/**
	 * Used for dialogs, inflation and the Activity window, so it has to be the hosting Activity.
	 */
	private Context mContext;
	private String urlTitle;

	public interface CustomViewOfVideoHandler {
		void doShowCustomView();

		void doHideCustomView();
	}

	private CustomViewOfVideoHandler mCustomViewOfVideoHandler;

	public void setCustomViewOfVideoHandler(CustomViewOfVideoHandler customViewOfVideoHandler) {
		mCustomViewOfVideoHandler = customViewOfVideoHandler;
	}

	public String getUrlTitle() {
		return urlTitle;
	}

	public void setUrlTitle(String urlTitle) {
		this.urlTitle = urlTitle;
	}

	public void setCustomViewContainer(FrameLayout customViewContainer) {
		this.mCustomViewContainer = customViewContainer;
	}

	private void init(Context context) {
		mContext = context;
		mWebChromeClient = new MyWebChromeClient();
		setWebChromeClient(mWebChromeClient);
		setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = getSettings();
		// Zoom works by gesture with the on-screen buttons hidden; wide viewport with overview
		// mode opens the page zoomed out to the screen width.
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);

		// enable Web Storage: localStorage, sessionStorage
		webSettings.setDomStorageEnabled(true);
	}

	/**
	 * @param appContext
	 *            传入相应的Activity
	 */
	public HTML5ToVedioWebView(Context appContext) {
		super(appContext);
		init(appContext);
	}

	public HTML5ToVedioWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HTML5ToVedioWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public boolean inCustomView() {
		return (mCustomView != null);
	}

	public void hideCustomView() {
		mWebChromeClient.onHideCustomView();
	}

	private class MyWebChromeClient extends WebChromeClient {
		private Bitmap mDefaultVideoPoster;
		private View mVideoProgressView;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Hide the web view while the custom view is shown
			setVisibility(View.GONE);

			// if a view already exists then immediately terminate the new one
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}

			// The container is used without a null check, so it has to be set beforehand; the
			// callback is kept so the page can be told when the view closes.
			mCustomViewContainer.addView(view);
			mCustomView = view;
			mCustomViewCallback = callback;
			mCustomViewContainer.setVisibility(View.VISIBLE);
			if (mCustomViewOfVideoHandler != null)
				mCustomViewOfVideoHandler.doShowCustomView();
		}

		@Override
		public void onHideCustomView() {
			if (mCustomView == null) {
				return;
			} else {
				// Hide the custom view.
				mCustomView.setVisibility(View.GONE);
				// Remove the custom view from its container.
				mCustomViewContainer.removeView(mCustomView);
				// Clearing mCustomView makes a repeated hide a no-op and lets onKeyDown navigate
				// back again; the saved callback then lets the page leave full screen.
				mCustomView = null;
				mCustomViewContainer.setVisibility(View.GONE);
				mCustomViewCallback.onCustomViewHidden();
				// Show the content view.
				setVisibility(View.VISIBLE);
				if (mCustomViewOfVideoHandler != null)
					mCustomViewOfVideoHandler.doHideCustomView();
			}

		}

		// 视频加载过程中显示的默认画面
		@Override
		public Bitmap getDefaultVideoPoster() {
			// Decoded once and cached for every later video.
			if (mDefaultVideoPoster == null) {
				mDefaultVideoPoster = BitmapFactory.decodeResource(getResources(), R.drawable.default_video_poster);
			}
			return mDefaultVideoPoster;
		}

		// 视频加载过程中显示的加载视图
		@Override
		public View getVideoLoadingProgressView() {
			// Inflated once and reused for every later video.
			if (mVideoProgressView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				mVideoProgressView = inflater.inflate(R.layout.video_loading_progress, null);
			}
			return mVideoProgressView;
		}

		// 监听的网页加载进度时，设置Window加载进度
		public void onProgressChanged(android.webkit.WebView view, int newProgress) {
			((Activity) mContext).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// OK grants location to the origin, and Cancel or dismissing denies it; the false last
			// argument means the choice is not retained, so the prompt can appear again.
			new AlertDialog.Builder(mContext)
					.setTitle(origin)
					.setMessage("This page requests access to your location.")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
		}

		/**
		 * Keeps the page title for getUrlTitle; the cast holds because init attaches this client
		 * only to an HTML5ToVedioWebView.
		 */
		@Override
		public void onReceivedTitle(WebView webView, String title) {
			((HTML5ToVedioWebView) webView).setUrlTitle(title);
		}

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets this WebView load each link itself instead of handing it to
			// another app; the URL is only logged.
			Log.i(LOGTAG, "shouldOverrideUrlLoading: " + url);
			return false;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history only while no video view is shown and history exists;
		// otherwise the key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (mCustomView == null) && canGoBack()) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
