/*
 * Loads the user's notification settings for the do-not-disturb screen. Overridden hooks give the
 * base activity a layout name, three view keys, an event handler and one request. setViewsProperty
 * pushes this activity onto ActivityStack, styles the action bar, runs the base setup, and only
 * then fetches the loading bar from getViewHashMapObj(). There is no list wiring here; the two
 * other registered views are not referenced again in this class.
 */
package com.britenor.mobile.activity;

import android.widget.ProgressBar;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.SystemCustomActionBarCommonActivity;
import com.britenor.mobile.activity.event.impl.MainSettingNoDisturbActivityEventImpl;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetNotifySettingsListResponseDataResolver;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @MainSettingNoDisturbActivity
 * @描述 消息免打扰设置Activity类
 */
public class MainSettingNoDisturbActivity extends SystemCustomActionBarCommonActivity
{
	private static String TAG = "MainSettingNoDisturbActivity";

	/****** VIEW DEFINE BEGIN ******/

	// 网络取数据等待框 View
	private ProgressBar mNetWorkLoadingProgressBar;


	/****** VIEW DEFINE END ******/


	@Override
	public int setWindowFeature()
	{
		return 0;
	}

	@Override
	public String setLayoutName()
	{
		return "bt_main_system_setting_no_disturb_set_activity_layout";
	}

	@Override
	public void getInitIntent()
	{

	}

	@Override
	public void setViewsProperty()
	{
		// 把当前Activity页面压栈
		ActivityStack.get().push(this);
		setActionBarBackground(R.color.color_light_action_bar_red_bg);
		setCustomActionBarTitle(getResources().getString(R.string.bt_custom_sub_tile_my_no_disturb));
		super.setViewsProperty();
		// This is read right after the base setup. initLayoutViewDataRequest uses this field, so
		// calling it before this line throws NullPointerException.
		mNetWorkLoadingProgressBar = (ProgressBar) getViewHashMapObj().get("NetWorkLoadingProgressBar");

	}

	@Override
	public String SetViewOnClickListener()
	{
		/**
		 * 添加监听控件事件.
		 */


		return "SettingCloseAll,ItemSettingLayout,NetWorkLoadingProgressBar";

	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		// A new event handler bound to this activity. No cast is made here, unlike the list
		// screens.
		return new MainSettingNoDisturbActivityEventImpl(this);
	}

	@Override
	public boolean isRegisterReceiver()
	{
		return true;
	}

	@Override
	public boolean isNeedBindService()
	{
		return true;
	}

	@Override
	public HttpRequestContent initLayoutViewDataRequest(HashMap<String, Object> tempViewHashMapObj)
	{
		// The spinner is shown as the request is built. Hiding it is left to callers of
		// showNetWorkLoadingProgressBar(false).
		showNetWorkLoadingProgressBar(true);

		HttpRequestContent requestContent = new HttpRequestContent();

		requestContent.setIntentAction(this.toString());
		// The ID is the decimal text of the BT_COMMAND_GET_NOTIFY_SETTINGS_LIST resource ID, the
		// same one used to build the URL.
		requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_GET_NOTIFY_SETTINGS_LIST));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
		ArrayList<String> params = new ArrayList<String>();
		params.add("method=GetNotifySettingsList");
		params.add("token=" + APPGlobal.getToken());
		// Only method, token and the referring screen are sent, with no paging.
		params.add(ReferValue.TAG + "=" + fromUI);
		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(
				R.string.BT_COMMAND_GET_NOTIFY_SETTINGS_LIST, params));
		// The resolver class is registered for the response.
		requestContent.setResponseDataResolver(BTGetNotifySettingsListResponseDataResolver.class);

		// 日志中隐藏token
		LogUtils.d(TAG, "获取全部通知设置" + " requestContent is :"
				+ String.valueOf(requestContent.getRequestUrl()).replaceAll("token=[^&]*", "token=***"));

		// The logged URL has its token value masked, so "method=GetNotifySettingsList&token=abc"
		// is logged as "method=GetNotifySettingsList&token=***".
		return requestContent;

	}

	@Override
	public boolean isMainActivity()
	{
		return false;
	}

	@Override
	public String getCurrentUI() {
		return ReferValue.NotifySettings;
	}

	public void showNetWorkLoadingProgressBar(boolean isShow)
	{

		// VISIBLE shows the bar; GONE also removes its space from the layout.
		if (isShow)
		{
			mNetWorkLoadingProgressBar.setVisibility(android.view.View.VISIBLE);
		}
		else
		{
			mNetWorkLoadingProgressBar.setVisibility(android.view.View.GONE);

		}

	}

}
