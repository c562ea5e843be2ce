/*
 * Lists the user's notifications in a pull-to-refresh list. It uses the same pattern as the other
 * settings list screens: overridden hooks give the base activity a layout name, view keys, an
 * event handler and a first-page request. setViewsProperty pushes this activity onto
 * ActivityStack, styles the action bar, runs the base setup, then initLayout looks up the list and
 * the loading bar. initLayout attaches the adapter field and hands the event handler to the list
 * as both refresh and item-click listener. Building the request shows the loading bar; it is
 * hidden only through showNetWorkLoadingProgressBar(false).
 */
package com.britenor.mobile.activity;

import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.SystemCustomActionBarCommonActivity;
import com.britenor.mobile.activity.event.impl.MainSettingMyMessageActivityEventImpl;
import com.britenor.mobile.activity.event.impl.MyMessageItemAdapter;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetNotifyListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetNotifyListResponseDataResolver;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @MainSettingMyMessageActivity
 * @描述 我的消息列表Activity类
 */
public class MainSettingMyMessageActivity extends SystemCustomActionBarCommonActivity
{

	private static String TAG = "MainSettingMyMessageActivity";

	/****** VIEW DEFINE BEGIN ******/

	// 用户手动刷新(上拉刷新,或下拉刷新)View
	private PullToRefreshListView mMainMessageListView;
	// 网络取数据等待框 View
	private ProgressBar mNetWorkLoadingProgressBar;

	/****** VIEW DEFINE END ******/

	/****** ADAPTER DEFINE BEGIN ******/

	private MyMessageItemAdapter myMessageListAdapter;

	/****** ADAPTER DEFINE END ******/

	// 存放请求的返回数据对象列表;
	private ArrayList<BTGetNotifyListContextDataSubList> requestDataList;

	@Override
	public int setWindowFeature() {
		return 0;
	}

	@Override
	public String setLayoutName() {
		return "bt_main_setting_my_message_context_activity_layout";
	}

	@Override
	public void getInitIntent() {
	}

	@Override
	public void setViewsProperty() {

		// 把当前Activity页面压栈
		ActivityStack.get().push(this);
		setActionBarBackground(R.color.color_light_action_bar_red_bg);
		setCustomActionBarTitle(getResources().getString(R.string.bt_custom_sub_tile_my_message));
		// The base setup must come before initLayout, which reads views under the keys that
		// SetViewOnClickListener returns.
		super.setViewsProperty();
		initLayout();

	}

	@Override
	public String SetViewOnClickListener() {
		/**
		 * 添加监听控件事件.
		 */


		return "MainSettingMyMessagePullToRefreshListView,NetWorkLoadingProgressBar";

	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The object returned here is cast in initLayout to OnRefreshListener and
		// OnItemClickListener, so the handler must implement both interfaces.
		return new MainSettingMyMessageActivityEventImpl(this);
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
	public HttpRequestContent initLayoutViewDataRequest(HashMap<String, Object> tempViewHashMapObj) {

		// This relies on initLayout having set mNetWorkLoadingProgressBar; otherwise the call
		// throws NullPointerException.
		showNetWorkLoadingProgressBar(true);

		HttpRequestContent requestContent = new HttpRequestContent();

		requestContent.setIntentAction(this.toString());
		// The ID is the decimal text of the BT_GET_NOTIFY_LIST resource ID, the same resource used
		// to build the URL below.
		requestContent.setRequestID(String.valueOf(R.string.BT_GET_NOTIFY_LIST));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
		ArrayList<String> params = new ArrayList<String>();
		params.add("method=getNotifyList");
		params.add("token=" + APPGlobal.getToken());
		// Always page 1 with 20 per page.
		params.add("page=" + "1");
		params.add("pageSize=" + "20");
		// The screen this one was opened from, taken from fromUI and sent under ReferValue.TAG.
		params.add(ReferValue.TAG + "=" + fromUI);
		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(
				R.string.BT_GET_NOTIFY_LIST, params));
		// The resolver class is registered for parsing the response.
		requestContent.setResponseDataResolver(BTGetNotifyListResponseDataResolver.class);

		// 日志中隐藏token
		LogUtils.d(TAG, "用户已经购买的服务列表" + " requestContent is :"
				+ String.valueOf(requestContent.getRequestUrl()).replaceAll("token=[^&]*", "token=***"));

		// The log line masks the token value up to the next "&": "token=abc&page=1" is logged as
		// "token=***&page=1".
		return requestContent;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public String getCurrentUI() {
		// Identifies this screen as NoteList, for example when it is sent as fromUI by screens
		// opened from here.
		return ReferValue.NoteList;
	}


	public void showNetWorkLoadingProgressBar(boolean isShow) {

		// true shows the bar, false removes it from the layout with GONE.
		if (isShow) {
			mNetWorkLoadingProgressBar.setVisibility(android.view.View.VISIBLE);
		} else {
			mNetWorkLoadingProgressBar.setVisibility(android.view.View.GONE);

		}

	}

	private void initLayout() {
		mNetWorkLoadingProgressBar = (ProgressBar) getViewHashMapObj().get("NetWorkLoadingProgressBar");

		mMainMessageListView = (PullToRefreshListView) getViewHashMapObj().get(
				"MainSettingMyMessagePullToRefreshListView");

		// The cast throws ClassCastException unless the event handler implements
		// OnRefreshListener.
		mMainMessageListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) getEventHandlerInterface());

		// BOTH makes pull-down and pull-up each call the refresh listener.
		mMainMessageListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);

		mMainMessageListView.setAdapter(myMessageListAdapter);

		// The same handler object also takes item clicks.
		mMainMessageListView.setOnItemClickListener((AdapterView.OnItemClickListener) getEventHandlerInterface());
	}

}
