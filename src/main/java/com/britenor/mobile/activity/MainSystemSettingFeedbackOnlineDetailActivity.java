/*
 * Shows one feedback thread in a WebView and lets the logged-in user post a reply to it.
 * setViewsProperty takes the feedback id and the thread URL from the launching intent and the user
 * name and id from shared preferences, then wires the views. onResume loads the thread URL. A
 * submit click validates the input, sends a reply request built by sendFeedBackReplyInfo, and
 * shows dialog 0. getData(boolean) receives the outcome, then reloads and clears the form on
 * success or shows a toast on failure. Page callbacks drive the same overlay states as the list
 * screen, with isWebLoadError keeping the error prompt after a failed load.
 */
package com.britenor.mobile.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.SharedPreferencesManager;
import com.britenor.mobile.activity.common.SystemCustomActionBarCommonActivity;
import com.britenor.mobile.activity.common.Util;
import com.britenor.mobile.activity.event.impl.MainSystemSettingFeedbackOnlineDetailActivityEventImpl;
import com.britenor.mobile.activity.global.ReferValue;

import java.util.HashMap;

public class MainSystemSettingFeedbackOnlineDetailActivity extends
		SystemCustomActionBarCommonActivity {

	private ImageView back;
	private Button submite;
	public EditText editText;
	private WebView webView;

	/**
	 * User id and name come from preferences; an id of 0 or an empty name blocks submitting.
	 */
	public long custId;
	public String name;
	/**
	 * After a submit click this holds the text taken from editText, with emoji filtered out.
	 */
	public String content;
	public String feedBackId;
	/**
	 * Full detail URL passed by the list screen; onResume reloads it each time.
	 */
	private String feedbackDetailUrl;
	
	/**
	 * Set in onReceivedError and cleared in onPageStarted so that onPageFinished can tell a failed
	 * load from a good one.
	 */
	private boolean isWebLoadError=false;

	private LinearLayout mNetWorkErrorRefreshLayout;
	private ImageView mNetWorkProgressBackgorund;
	private ImageView mNetWorkErrorRefresh;
	private ProgressBar mNetWorkProgressBar;

	@Override
	public String setLayoutName() {
		return "main_system_setting_feedback_online_detail_activity_layout";
	}

	@Override
	public void getInitIntent() {
	}

	@Override
	public String SetViewOnClickListener() {
		return "FeedbackItemsWebView,content,backBtn,submite,NetWorkErrorRefresh,NetWorkErrorRefreshLayout,NetWorkProgressBar,NetWorkProgressBackgorund";
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		setActionbarSubTitle(R.string.main_setting_system_feedback_tiltle_online);
		mNetWorkProgressBar = (ProgressBar) getViewHashMapObj().get(
				"NetWorkProgressBar");
		mNetWorkErrorRefresh = (ImageView) getViewHashMapObj().get(
				"NetWorkErrorRefresh");
		mNetWorkErrorRefreshLayout = (LinearLayout) getViewHashMapObj()
				.get("NetWorkErrorRefreshLayout");
		mNetWorkProgressBackgorund = (ImageView) getViewHashMapObj().get(
				"NetWorkProgressBackgorund");
		// All overlay parts start hidden until the first page load begins.
		mNetWorkErrorRefreshLayout.setVisibility(View.GONE);
		mNetWorkProgressBar.setVisibility(View.GONE);
		mNetWorkProgressBackgorund.setVisibility(View.GONE);
		mNetWorkErrorRefresh.setVisibility(View.GONE);

		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.readSharedPreferences(this, "user_infohunt");
		name = sm.getUserName();
		custId = sm.getUserID();

		submite = (Button) getViewHashMapObj().get("submite");
		back = (ImageView) getViewHashMapObj().get("backBtn");
		editText = (EditText) getViewHashMapObj().get("content");

		// Back and submit are wired to clickListener directly; their ids also appear in the
		// SetViewOnClickListener list.
		back.setOnClickListener(clickListener);
		submite.setOnClickListener(clickListener);

		// Both extras are written by the list screen when a detail link with a feedbackId is
		// tapped.
		feedBackId = getIntent().getStringExtra("feedbackId");
		feedbackDetailUrl = getIntent().getStringExtra("feedbackDetailUrl");

		webView = (WebView) getViewHashMapObj().get("FeedbackItemsWebView");

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Default handling keeps every navigation inside this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
				isWebLoadError=false;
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
				isWebLoadError= true;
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

		// Runs on every resume, so the thread is refreshed whenever the screen comes back to the
		// front.
		webView.loadUrl(feedbackDetailUrl);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Only backBtn and submite are handled; any other id falls through to default.
			switch (arg0.getId()) {
			case R.id.backBtn:
				MainSystemSettingFeedbackOnlineDetailActivity.this.finish();
				break;
			case R.id.submite:
				content = editText.getText().toString();
				// The checks run in order: login, then empty text, then length, and each failure
				// shows one toast and stops.
				if (custId == 0 || CommonUtils.isNull(name)) {
					Toast.makeText(
							MainSystemSettingFeedbackOnlineDetailActivity.this,
							"请先登录", Toast.LENGTH_SHORT).show();

					return;
				}

				if (CommonUtils.isNull(content)) {
					Toast.makeText(
							MainSystemSettingFeedbackOnlineDetailActivity.this,
							"请输入问题内容", Toast.LENGTH_SHORT).show();
					return;
				}

				// The 500-char limit counts UTF-16 units and is checked before filterEmoji, so a
				// text of 500 or fewer units can still shrink after filtering.
				if (content.length() > 500) {
					Toast.makeText(
							MainSystemSettingFeedbackOnlineDetailActivity.this,
							"超过500字", Toast.LENGTH_SHORT).show();

					return;
				}

				content = Util.filterEmoji(content);	

				// The reply is sent with the id from the intent and the account name; custId
				// itself is not sent.
				sendFeedBackReplyInfo(feedBackId, name, content);

				// The dialog is shown right after the request is handed to sendHttpRequest.
				showDialog(0);

				break;

			default:
				break;

			}

		}
	};

	@Override
	public String getCurrentUI() {
		return ReferValue.Feedback;
	}

	private void sendFeedBackReplyInfo(String feedBackId, String name,
			String content) {

		HttpRequestContent requestContent = new HttpRequestContent();
		// Tags the request with this instance's toString(), the same string used as the log tag
		// below.
		requestContent.setIntentAction(this.toString());
		requestContent.setRequestID(String
				.valueOf(R.string.COMMAND_FEEDBACK_REPLY));
		requestContent.setRequestType(1);
		requestContent.setRefreshRequest(false);
		requestContent.setRequestUrl(HttpRequstCommandConstructor
				.getUrl(R.string.COMMAND_FEEDBACK_REPLY));

		// Request parameters: feedbackId, content, and account, which holds the user name.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("feedbackId", feedBackId);
		paramMap.put("content", content);
		paramMap.put("account", name);

		requestContent.setParamMap(paramMap);
		// No response resolver is attached to this request.
		requestContent.setResponseDataResolver(null);
		LogUtils.e(this.toString(),
				" send initLayoutViewDataRequest...."
						+ requestContent.getRequestUrl());
		sendHttpRequest(requestContent);
	}

	@Override
	public HttpRequestContent initLayoutViewDataRequest(
			HashMap<String, Object> tempViewHashMapObj) {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new MainSystemSettingFeedbackOnlineDetailActivityEventImpl();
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

	@SuppressLint("NewApi")
	public void getData(boolean sucess) {
		// Success: toast, hide the keyboard, reload the thread, clear the input, then scroll.
		if (sucess) {
			Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();

			// 隐藏虚拟键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			View focusView = getCurrentFocus();
			// With no focused view there is no window token, and the keyboard is left as it is.
			if (focusView != null)
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);

			webView.reload();

			editText.setText("");

			try {
				// Scroll target is content height times scale; for example, 2000 content px at
				// scale 1.5 gives 3000. It is read before the reload finishes, so it uses the
				// current page. Any exception is only printed and does not undo the success steps.
				webView.setScrollY((int) ((webView.getContentHeight() * webView
						.getScale())));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else
			Toast.makeText(this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Loading state: layout, spinner and background are shown and the refresh icon is hidden; the
	 * null check skips calls made before the views are assigned.
	 */
	public void showProgressBar() {
		if (mNetWorkErrorRefreshLayout != null) {
			mNetWorkErrorRefreshLayout.setVisibility(View.VISIBLE);
			mNetWorkProgressBar.setVisibility(View.VISIBLE);
			mNetWorkProgressBackgorund.setVisibility(View.VISIBLE);
			mNetWorkErrorRefresh.setVisibility(View.GONE);
		}

	}

	/**
	 * Hides every overlay part after a successful load.
	 */
	public void closeProgressBar() {
		if (mNetWorkErrorRefreshLayout != null) {
			mNetWorkErrorRefreshLayout.setVisibility(View.GONE);
			mNetWorkProgressBar.setVisibility(View.GONE);
			mNetWorkProgressBackgorund.setVisibility(View.GONE);
			mNetWorkErrorRefresh.setVisibility(View.GONE);
		}
	}

	/**
	 * Error state: the layout and refresh icon are shown and the spinner and background are
	 * hidden, until the next onPageStarted.
	 */
	public void errorProgressBar() {
		if (mNetWorkErrorRefreshLayout != null) {
			mNetWorkErrorRefreshLayout.setVisibility(View.VISIBLE);
			mNetWorkProgressBar.setVisibility(View.GONE);
			mNetWorkProgressBackgorund.setVisibility(View.GONE);
			mNetWorkErrorRefresh.setVisibility(View.VISIBLE);
		}

	}

}
