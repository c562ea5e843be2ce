/*
 * Provides the feedback-center form with content, QQ, name and phone fields, plus a help page
 * shown in an embedded WebView. setViewsProperty registers the activity on ActivityStack, styles
 * the action bar, and looks up the fields from the view map. It then loads the help tip page. The
 * event handler from setEventHandlerInterface reads the form through the four public getters.
 * onResume and onPause make paired analytics and log-analysis calls.
 */
package com.britenor.mobile.activity;

import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.HXMISLogAnalysisUtils;
import com.britenor.mobile.activity.common.SystemCustomActionBarCommonActivity;
import com.britenor.mobile.activity.event.impl.MainSystemSettingFeedbackActivityEventImpl;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.tools.UITool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 
 * @Description:反馈中心
 */
public class MainSystemSettingFeedbackActivity extends
		SystemCustomActionBarCommonActivity {

	private static String TAG = "MainSystemSettingFeedbackActivity";

	/**
	 * Filled from the view-map keys "content", "QQ", "phone" and "name"; the getters read them and
	 * need setViewsProperty to have run first.
	 */
	private EditText contentEText, qqEText, nameEText, phoneEText;
	private Button submitBtn;

	@Override
	public int setWindowFeature() {
		return Window.FEATURE_ACTION_BAR;
	}

	@Override
	public String setLayoutName() {
		return "main_system_setting_feedback_no_login_activity_layout";
	}

	@Override
	public void getInitIntent() {

	}

	@Override
	public void setViewsProperty() {
		// title头信息

		ActivityStack.get().push(MainSystemSettingFeedbackActivity.this);

		setActionBarBackground(R.color.color_c1_0078D2);

		// 设置标题
		setCustomActionBarTitle(getResources().getString(
				R.string.feedback_center));

		super.setViewsProperty();
		contentEText = (EditText) getViewHashMapObj().get("content");
		qqEText = (EditText) getViewHashMapObj().get("QQ");
		phoneEText = (EditText) getViewHashMapObj().get("phone");
		nameEText = (EditText) getViewHashMapObj().get("name");

		submitBtn = (Button) getViewHashMapObj().get("confirm");
		// Hides the keyboard on entry and resizes the window when it opens, so the form stays
		// above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	
		WebView webv_helpUrl = (WebView) getViewHashMapObj().get("webv_helpUrl");
		// Every link clicked on the help page is loaded in this same WebView, and returning true
		// skips default handling.
		webv_helpUrl.setWebViewClient(new WebViewClient() {
			@Override
	         public boolean shouldOverrideUrlLoading(WebView view, String url) {
	          view.loadUrl(url);
	          return true;
	         }
	        });
		webv_helpUrl.getSettings().setJavaScriptEnabled(true);//js交互
		UITool.webViewEnabledPhone(webv_helpUrl, this);
		// JNetTool.URL_SUFFIX is appended as the whole query string after '?'.
		webv_helpUrl.loadUrl("http://www.help.example/fapp/help/tip?" + JNetTool.URL_SUFFIX);
	}

	@Override
	public String SetViewOnClickListener() {

		// Only the submit button, under the key "confirm", is registered for clicks.
		return "confirm";
	}

	@Override
	public HttpRequestContent initLayoutViewDataRequest(
			HashMap<String, Object> tempViewHashMapObj) {
		// Returns null, so this screen builds no initial data request.
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new MainSystemSettingFeedbackActivityEventImpl();
	}

	/**
	 * 
	 * @Title:getContent
	 * @Description: 获取内容
	 */
	public String getContent() {
		// Returns the raw field text, untrimmed; it is an empty string when nothing was typed.
		return contentEText.getText().toString();
	}

	/**
	 * 
	 * @Title:getQQ
	 * @Description 获取qq
	 */
	public String getQQ() {
		return qqEText.getText().toString();
	}

	/**
	 * 
	 * @Title:getName
	 * @Description 获取名称
	 */
	public String getName() {
		return nameEText.getText().toString();
	}

	/**
	 * 
	 * @Title:getPhone
	 * @Description 获取电话
	 */
	public String getPhone() {
		return phoneEText.getText().toString();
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

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls use the same TAG, and onPause closes what onResume opens.
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this);
		HXMISLogAnalysisUtils.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Mirrors the onResume calls in reverse order of setup.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		HXMISLogAnalysisUtils.onPause(this);
	}

	@Override
	public String getCurrentUI() {
		return ReferValue.Feedback;
	}
}
