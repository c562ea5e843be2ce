/*
 * Drives the feedback detail screen, where a logged-in user posts a reply to one feedback item.
 * onClickSubmite checks login and content and strips emoji. sendFeedBackReplyInfo then posts
 * feedbackId, content and account as a parameter map, and a progress dialog is shown.
 * onDataReceiveHandle closes the dialog and, for this command's replies, passes the server's
 * verdict to the activity's getData. onClickNetWorkErrorRefresh reloads the page's WebView and
 * hides the error views.
 */
package com.britenor.mobile.activity.event.impl;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainSystemSettingFeedbackOnlineDetailActivity;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 在线反馈详情页
 *  
 */
public class MainSystemSettingFeedbackOnlineDetailActivityEventImpl {

	/**
	 * Set on each reply callback; no other method in this class reads it.
	 */
	private MainSystemSettingFeedbackOnlineDetailActivity activity;
	private String content;
	public MainSystemSettingFeedbackOnlineDetailActivityEventImpl() {

	}

	public void onDataReceiveHandle(HashMap<String, Object> paramHashMapObj,
			String paramIntentAction, int paramCallBack,
			ArrayList<?> objDataList) {
		activity = (MainSystemSettingFeedbackOnlineDetailActivity) paramHashMapObj
				.get("ActivityIdentifyContant ");
		activity.closeDialog(0);
		// Only callbacks whose intent action contains the decimal text of the reply command's
		// resource id go further. Any other callback still closes the dialog but does nothing
		// else.
		if (paramIntentAction.indexOf(String
				.valueOf(R.string.COMMAND_FEEDBACK_REPLY)) != -1) {
			// getData(true) happens only when the first item is exactly "1". A null or empty list,
			// a first item that CommonUtils.isNull rejects, or any other text all give
			// getData(false).
			if (objDataList == null || objDataList.size() == 0) {
				activity.getData(false);
			} else {
				// The first item is cast to String, so the list must hold a String at index 0.
				String result = (String)objDataList.get(0);
				if(CommonUtils.isNull(result)) {
					activity.getData(false);
				}
				
				else if("1".equals(result)) {
					activity.getData(true);
				}
				else {
					activity.getData(false);
				}
			}
		}
	}

	public void onClickBackBtn(View paramObj,
			HashMap paramHashMapObj) {
		MainSystemSettingFeedbackOnlineDetailActivity objActivity = (MainSystemSettingFeedbackOnlineDetailActivity) paramHashMapObj
				.get("ActivityIdentifyContant ");

		objActivity.finishActivity();
	}

	public void onClickSubmite(View paramObj,
			HashMap paramHashMapObj) {

		MainSystemSettingFeedbackOnlineDetailActivity objActivity = (MainSystemSettingFeedbackOnlineDetailActivity) paramHashMapObj
				.get("ActivityIdentifyContant ");
		
		content = objActivity.editText.getText().toString();

		// Login is checked before anything else: a custId of 0 or no name is refused whatever was
		// typed.
		if (objActivity.custId == 0 || CommonUtils.isNull(objActivity.name)) {
			Toast.makeText(objActivity, "请先登录", Toast.LENGTH_SHORT).show();
		} else if (CommonUtils.isNull(content)) {
			Toast.makeText(objActivity, "请输入问题内容", Toast.LENGTH_SHORT).show();
		} else if (content.length() > 500) {
			Toast.makeText(objActivity, "超过500字", Toast.LENGTH_SHORT).show();
		} else {

			// The filtered text replaces the field and is what gets sent.
			content = Util.filterEmoji(content);
			sendFeedBackReplyInfo(objActivity, objActivity.feedBackId, objActivity.name, content);
			objActivity.showDialog(0);
		}
	}

	private void sendFeedBackReplyInfo(MainSystemSettingFeedbackOnlineDetailActivity objActivity,
			String feedBackId, String name,
			String content) {
		HttpRequestContent objRequestContent = new HttpRequestContent();

		// 设置IntentAction值为当前的toString的内容
		objRequestContent.setIntentAction(objActivity.toString());
		// 设置IntentAction的ID
		objRequestContent.setRequestID(String
				.valueOf(R.string.COMMAND_FEEDBACK_REPLY));
		objRequestContent.setRequestType(1);
		objRequestContent.setRefreshRequest(false);
		// Here the values travel in a parameter map instead of the URL query the plain feedback
		// form builds.
		objRequestContent.setRequestUrl(HttpRequstCommandConstructor
				.getUrl(R.string.COMMAND_FEEDBACK_REPLY));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("feedbackId", feedBackId);
		params.put("content", content);
		params.put("account", name);
		objRequestContent.setParamMap(params);
		objRequestContent.setResponseDataResolver(null);

		LogUtils.e(this.toString(), " send initLayoutViewDataRequest...."
				+ objRequestContent.getRequestUrl());
		objActivity.sendHttpRequest(objRequestContent);
	}

	public void onClickNetWorkErrorRefresh(View paramObj,
			HashMap paramHashMapObj) {
		// The map must hold the WebView and both error views under these keys. Both error views
		// are hidden right after the reload starts.
		WebView mLoginWebView = (WebView) paramHashMapObj
				.get("FeedbackItemsWebView");
		mLoginWebView.reload();
		((ImageView) paramHashMapObj.get("NetWorkErrorRefresh"))
				.setVisibility(View.GONE);
		((LinearLayout) paramHashMapObj.get("NetWorkErrorRefreshLayout"))
				.setVisibility(View.GONE);
	}
}
