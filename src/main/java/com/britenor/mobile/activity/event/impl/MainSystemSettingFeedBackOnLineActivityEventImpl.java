/*
 * Handles clicks on an online feedback screen. The back button closes the activity, submit opens
 * the feedback-submission activity, and refresh reloads the feedback web view and hides the
 * network-error views. The activity and views are fetched from the passed HashMap by string key,
 * and the activity key ends with a space.
 */
package com.britenor.mobile.activity.event.impl;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.mobile.lib.activity.basic.SystemBasicActionBarActivity;
import com.britenor.mobile.activity.MainSystemSettingFeedbackOnlineSubmitFeedbackActivity;
import com.britenor.mobile.activity.common.SystemCustomActionBarCommonActivity;

import java.util.HashMap;

public class MainSystemSettingFeedBackOnLineActivityEventImpl {

	/**
	 * 返回键
	 * 
	 * @param view
	 * @param hashMapObj
	 */
	public void onClickBackBtn(View view, HashMap hashMapObj) {
		SystemBasicActionBarActivity objActivity = (SystemBasicActionBarActivity)hashMapObj.get("ActivityIdentifyContant ");
		objActivity.finishActivity();
	}
	
	/**
	 * 反馈提交
	 * 
	 * @param view
	 * @param hashMapObj
	 */
	public void onClickSubmite(View view, HashMap hashMapObj) {
		SystemBasicActionBarActivity objActivity = (SystemBasicActionBarActivity)hashMapObj.get("ActivityIdentifyContant ");
		((SystemCustomActionBarCommonActivity)objActivity).startActivityCommon(objActivity, MainSystemSettingFeedbackOnlineSubmitFeedbackActivity.class);
	}
	
	public void onClickNetWorkErrorRefresh(View view, HashMap hashMapObj){
		WebView mLoginWebView = (WebView)hashMapObj.get("FeedbackItemsWebView");
		
		// Reloads the page the web view already holds; the error views are hidden right away,
		// without waiting for the load to finish.
		mLoginWebView.reload();

		((ImageView)hashMapObj.get("NetWorkErrorRefresh")).setVisibility(View.GONE);
		((LinearLayout)hashMapObj.get("NetWorkErrorRefreshLayout")).setVisibility(View.GONE);
	}
}
