/*
 * Drives the online feedback form. The user picks a problem type from a popup, types a question
 * and submits it along with device and app details. onClickSubmite checks login, content, length
 * and type in that order and filters emoji. sendFeedBackInfo then posts everything as a parameter
 * map, and a progress dialog is shown. onDataReceiveHandle closes the dialog and, for this
 * command's replies, passes to the activity's getData whether the server answered "1".
 */
package com.britenor.mobile.activity.event.impl;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.android.mobile.lib.activity.basic.SystemBasicActionBarActivity;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainSystemSettingFeedbackOnlineSubmitFeedbackActivity;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.Util;
import com.britenor.mobile.activity.common.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 在线反馈
 *  
 */
public class MainSystemSettingFeedbackOnlineSubmitFeedbackActivityEventImpl {

	/**
	 * Set on each reply callback; nothing else in this class reads it.
	 */
	private MainSystemSettingFeedbackOnlineSubmitFeedbackActivity activity;

	private String content;

	public MainSystemSettingFeedbackOnlineSubmitFeedbackActivityEventImpl() {

	}

	public void onDataReceiveHandle(HashMap<String, Object> paramHashMapObj,
			String paramIntentAction, int paramCallBack,
			ArrayList<?> objDataList) {

		activity = (MainSystemSettingFeedbackOnlineSubmitFeedbackActivity) paramHashMapObj
				.get("ActivityIdentifyContant ");
		activity.closeDialog(0);
		// Only callbacks whose intent action contains the decimal text of the online-feedback
		// command's resource id reach getData. Other callbacks just close the dialog.
		if (paramIntentAction.indexOf(String
				.valueOf(R.string.COMMAND_FEEDBACK_ONLINE)) != -1) {
			// getData(true) happens only when the first item is exactly "1". A null or empty list,
			// a first item that CommonUtils.isNull rejects, or any other text give getData(false).
			if (objDataList == null || objDataList.size() == 0) {
				activity.getData(false);
			} else {
				String result = (String) objDataList.get(0);
				if (CommonUtils.isNull(result)) {
					activity.getData(false);
				} else if ("1".equals(result)) {
					activity.getData(true);
				} else {
					activity.getData(false);
				}
			}
		}
	}

	public void onClickBackBtn(View paramObj,
			HashMap paramHashMapObj) {
		SystemBasicActionBarActivity objActivity = (SystemBasicActionBarActivity) paramHashMapObj
				.get("ActivityIdentifyContant ");
		objActivity.finishActivity();
	}

	// 问题反馈类型选择
	public void onClickFeedBackTypeLinear(View paramObj,
			HashMap paramHashMapObj) {
		MainSystemSettingFeedbackOnlineSubmitFeedbackActivity objActivity = (MainSystemSettingFeedbackOnlineSubmitFeedbackActivity) paramHashMapObj
				.get("ActivityIdentifyContant ");
		// The activity is both the list's owner and the popup's last argument. onClickSubmite will
		// not send until the activity's selectedTypes is non-null.
		objActivity.showPopListMenu(paramObj, "问题反馈类型", objActivity.types, objActivity);
	}

	public void onClickSubmite(View paramObj,
			HashMap paramHashMapObj) {
		MainSystemSettingFeedbackOnlineSubmitFeedbackActivity objActivity = (MainSystemSettingFeedbackOnlineSubmitFeedbackActivity) paramHashMapObj
				.get("ActivityIdentifyContant ");
		content = objActivity.editText.getText().toString();

		// The checks run in a fixed order, so a logged-out user sees the login toast even with
		// empty content or no type chosen.
		if (objActivity.custId == 0 || CommonUtils.isNull(objActivity.name)) {
			Toast.makeText(objActivity, "请先登录", Toast.LENGTH_SHORT).show();
		} else if (CommonUtils.isNull(content)) {
			Toast.makeText(objActivity, "请输入问题内容", Toast.LENGTH_SHORT).show();
		} else if (content.length() > 500) {
			Toast.makeText(objActivity, "超过500字", Toast.LENGTH_SHORT).show();
		} else if (CommonUtils.isNull(objActivity.selectedTypes)) {
			Toast.makeText(objActivity, "请选择一个问题类型", Toast.LENGTH_SHORT).show();
		} else {

			content = Util.filterEmoji(content);
			// custId becomes text by concatenation, so 42 is sent as "42". The email argument is
			// always an empty string.
			sendFeedBackInfo(objActivity, objActivity.custId + "",
					objActivity.name, objActivity.selectedTypes, content, "");
			objActivity.showDialog(0);
		}
	}

	private void sendFeedBackInfo(
			MainSystemSettingFeedbackOnlineSubmitFeedbackActivity objActivity,
			String uId, String name, String questionType, String content,
			String email) {
		HttpRequestContent objRequestContent = new HttpRequestContent();

		// 设置IntentAction值为当前的toString的内容
		objRequestContent.setIntentAction(objActivity.toString());
		// 设置IntentAction的ID
		objRequestContent.setRequestID(String
				.valueOf(R.string.COMMAND_FEEDBACK_ONLINE));
		objRequestContent.setRequestType(1);
		objRequestContent.setRefreshRequest(false);
		objRequestContent.setRequestUrl(HttpRequstCommandConstructor
				.getUrl(R.string.COMMAND_FEEDBACK_ONLINE));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uId);
		params.put("account", name);
		params.put("questionType", questionType);
		params.put("content", content);
		// deviceId and device both carry Utility.DEVICE. The other Utility values are read from
		// static fields at send time, and os is the Android release string.
		params.put("deviceId", Utility.DEVICE);
		params.put("email", email);
		params.put("productId", Utility.PRODUCTID);
		params.put("versionName", Utility.VERSIONNAME);
		params.put("device", Utility.DEVICE);
		params.put("os", Build.VERSION.RELEASE);
		params.put("networkType", Utility.netWorkType);
		params.put("channel", Utility.CHANNEL);
		params.put("area", Utility.area);
		params.put("ip", Utility.ip);
		objRequestContent.setParamMap(params);
		objRequestContent.setResponseDataResolver(null);

		LogUtils.e(this.toString(), " send initLayoutViewDataRequest...."
				+ objRequestContent.getRequestUrl());
		objActivity.sendHttpRequest(objRequestContent);
	}
}
