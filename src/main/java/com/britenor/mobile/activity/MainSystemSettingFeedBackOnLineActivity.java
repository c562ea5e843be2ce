/*
 * Shows the logged-in user's list of online feedback messages in a WebView and opens a separate
 * detail screen when a feedback entry is tapped. setViewsProperty looks up the views, reads the
 * user name and id from shared preferences, and installs the WebViewClient. onResume then builds
 * the list URL from those values and loads it, so it relies on fields that only setViewsProperty
 * assigns. The WebViewClient's page callbacks move a shared overlay between loading, hidden and
 * error states through showProgressBar, closeProgressBar and errorProgressBar, and isWebLoadError
 * carries the error state from onReceivedError to onPageFinished.
 */
package com.britenor.mobile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.SharedPreferencesManager;
import com.britenor.mobile.activity.common.SystemCustomActionBarCommonActivity;
import com.britenor.mobile.activity.common.Utility;
import com.britenor.mobile.activity.event.impl.MainSystemSettingFeedBackOnLineActivityEventImpl;
import com.britenor.mobile.activity.global.ReferValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MainSystemSettingFeedBackOnLineActivity extends
		SystemCustomActionBarCommonActivity {

	private static String TAG = "MainSystemSettingFeedBackOnLineActivity";
	private ImageView backBtn;
	private Button submite;
	private WebView webView;
	/**
	 * User id read from preferences; 0 counts as not logged in, and onResume then loads nothing.
	 */
	private long custId;
	private String name;

	/**
	 * Sent as the nightMode query value: 1 when Utility.DAYNIGHT_MODE is -1, otherwise 0.
	 */
	private int NightMode;
	
	/**
	 * Set by onReceivedError and cleared by each onPageStarted, so a retry that succeeds can hide
	 * the overlay again.
	 */
	private boolean isWebLoadError=false;
	
	/**
	 * Overlay views shared by the three progress methods; they start hidden in setViewsProperty.
	 */
	private LinearLayout mNetWorkErrorRefreshLayout;
	private ImageView mNetWorkProgressBackgorund;
	private ImageView mNetWorkErrorRefresh;
	private ProgressBar mNetWorkProgressBar;

	@Override
	public String setLayoutName() {
		return "main_system_setting_feedback_online_activity_layout";
	}

	@Override
	public void getInitIntent() {
	}

	@Override
	public String SetViewOnClickListener() {
		// Each comma-separated name here is a key that setViewsProperty later reads back through
		// getViewHashMapObj().
		return "backBtn,submite,FeedbackItemsWebView,NetWorkErrorRefresh,NetWorkErrorRefreshLayout,NetWorkProgressBar,NetWorkProgressBackgorund";
	}

	@Override
	public void setViewsProperty() {

		super.setViewsProperty();
		setActionbarSubTitle(R.string.main_setting_system_feedback_tiltle_online);
		backBtn = (ImageView) getViewHashMapObj().get("backBtn");
		submite = (Button) getViewHashMapObj().get("submite");
		mNetWorkProgressBar = (ProgressBar) getViewHashMapObj().get(
				"NetWorkProgressBar");
		mNetWorkErrorRefresh = (ImageView) getViewHashMapObj().get(
				"NetWorkErrorRefresh");
		mNetWorkErrorRefreshLayout = (LinearLayout) getViewHashMapObj()
				.get("NetWorkErrorRefreshLayout");
		mNetWorkProgressBackgorund = (ImageView) getViewHashMapObj().get(
				"NetWorkProgressBackgorund");
		// All overlay parts stay hidden until the first page load starts.
		mNetWorkErrorRefreshLayout.setVisibility(View.GONE);
		mNetWorkProgressBar.setVisibility(View.GONE);
		mNetWorkProgressBackgorund.setVisibility(View.GONE);
		mNetWorkErrorRefresh.setVisibility(View.GONE);
		// 读取登录用户信息
		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.readSharedPreferences(this, "user_infohunt");
		name = sm.getUserName();
		custId = sm.getUserID();

		webView = (WebView) getViewHashMapObj().get("FeedbackItemsWebView");
		// Before API 17 every public method, getClass() included, is open to page script.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Page script reaches this activity under the name "javatojs"; on older releases the
			// page gets no bridge at all.
			webView.addJavascriptInterface(this, "javatojs");
		}

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 如果是反馈详情，打开详情页
				if (url.contains("http://m.feedback.example/feedback/showOnlineM.php")) {
					// Cleared for any detail link, even one that has no usable feedbackId.
					Utility.isFeedBackRead = false;
					if (url.contains("feedbackId")) {

						// Example: "...showOnlineM.php?a=1&feedbackId=42" gives the query
						// "a=1&feedbackId=42", which splits on '&' into "a=1" and "feedbackId=42";
						// the first part is skipped and the second yields id "42".
						String[] urls = url.split("\\?");
						if (urls == null || urls.length < 2)
							return  super.shouldOverrideUrlLoading(view, url);

						String[] urlArray = urls[1].split("\\&");
						if (urlArray == null || urlArray.length == 0)
							return  super.shouldOverrideUrlLoading(view, url);

						for (int i = 0; i < urlArray.length; i++) {

							String[] finalUrl = urlArray[i].split("feedbackId=");
							// A part without the key, or with an empty value, splits into fewer
							// than two pieces and is skipped.
							if (finalUrl == null || finalUrl.length < 2)
								continue;
							
							// The id is everything after "feedbackId=" in that query part.
							String id = finalUrl[1];

							Intent intent = new Intent(
									MainSystemSettingFeedBackOnLineActivity.this,
									MainSystemSettingFeedbackOnlineDetailActivity.class);

							intent.putExtra("feedbackId", id);
							// The full clicked URL is passed on, and the detail screen loads it
							// directly.
							intent.putExtra("feedbackDetailUrl", url);
							MainSystemSettingFeedBackOnLineActivity.this
									.startActivity(intent);

							// Returning true stops this WebView from navigating, so the list stays
							// in place behind the detail screen.
							return true;
						}
					}

					// A detail link that has no usable id falls back to default loading in this
					// WebView.
					return super.shouldOverrideUrlLoading(view, url);

				}

				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Reset before showing progress so that a fresh load starts from the loading
				// state.
				isWebLoadError = false;
				showProgressBar();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 加载出错时保留错误提示
				if(!isWebLoadError)
					closeProgressBar();

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// 显示点击刷新页面
				
				isWebLoadError = true;
				// Switches the overlay to the refresh prompt; it stays there until the next
				// onPageStarted.
				errorProgressBar();
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// DAYNIGHT_MODE -1 maps to night mode 1; any other value maps to 0.
			if (Utility.DAYNIGHT_MODE == -1) {
				NightMode = 1;
			} else
				NightMode = 0;

			// The list is loaded only when both the id and the name are present; otherwise the
			// WebView and overlay stay as they were.
			if (custId != 0 && !CommonUtils.isNull(name)) {

				// Only the account name is URL-encoded (UTF-8, so "a b" becomes "a+b"); uid and
				// productId are appended as they are.
				String messageUrl = "http://m.feedback.example/feedback/messages.php?uid="
						+ custId
						+ "&account="
						+ URLEncoder.encode(name, "UTF-8")
						+ "&productId="
						+ Utility.PRODUCTID + "&nightMode=" + NightMode;

				// Runs on every resume, so returning from the detail screen reloads the list.
				webView.loadUrl(messageUrl);
				LogUtils.d(TAG, messageUrl);
			}

		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this path is not expected to
			// run.
			e.printStackTrace();
		}

	}

	@Override
	public String getCurrentUI() {
		return ReferValue.Feedback;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new MainSystemSettingFeedBackOnLineActivityEventImpl();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;

	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	
	/**
	 * Loading state: layout, spinner and background are shown and the refresh icon is hidden; the
	 * null check skips calls made before the views are assigned.
	 */
	public void showProgressBar(){
		if(mNetWorkErrorRefreshLayout!=null){
			mNetWorkErrorRefreshLayout.setVisibility(View.VISIBLE);
			mNetWorkProgressBar.setVisibility(View.VISIBLE);
			mNetWorkProgressBackgorund.setVisibility(View.VISIBLE);
			mNetWorkErrorRefresh.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Hides every overlay part after a successful load.
	 */
	public void closeProgressBar(){
		if(mNetWorkErrorRefreshLayout!=null){
			mNetWorkErrorRefreshLayout.setVisibility(View.GONE);
			mNetWorkProgressBar.setVisibility(View.GONE);
			mNetWorkProgressBackgorund.setVisibility(View.GONE);
			mNetWorkErrorRefresh.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Error state: the layout and refresh icon are shown and the spinner and background are
	 * hidden.
	 */
	public void errorProgressBar(){
		if(mNetWorkErrorRefreshLayout!=null){
			mNetWorkErrorRefreshLayout.setVisibility(View.VISIBLE);
			mNetWorkProgressBar.setVisibility(View.GONE);
			mNetWorkProgressBackgorund.setVisibility(View.GONE);
			mNetWorkErrorRefresh.setVisibility(View.VISIBLE);
		}
	}
	
}
