/*
 * Shows the signed-in user's collected videos in a pull-to-refresh list. The shared base activity
 * is configured through overridden hooks: the layout name, the view keys to register, the event
 * handler object, and a first-page request built in initLayoutViewDataRequest. setViewsProperty
 * pushes this activity onto ActivityStack, colours and titles the action bar, runs the base setup,
 * then wires the list in initLayout. The handler from setEventHandlerInterface is used both as
 * refresh listener and item-click listener. The loading bar is switched on when the request is
 * built and switched off only through showNetWorkLoadingProgressBar(false).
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
import com.britenor.mobile.activity.event.impl.MainSettingMyCollectionActivityEventImpl;
import com.britenor.mobile.activity.event.impl.Resolve.BTCollectionRoomVideoListResponseDataResolver;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @MainSettingMyCollectionActivity
 * @描述 用户收藏视频列表Activity类
 */
public class MainSettingMyCollectionActivity extends SystemCustomActionBarCommonActivity
{

	private static String TAG = "MainSettingMyCollectionActivity";

	/****** VIEW DEFINE BEGIN ******/

	// 用户手动刷新(上拉刷新,或下拉刷新)View
	private PullToRefreshListView mMainCollectionListView;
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
		return "bt_main_setting_my_collection_context_activity_layout";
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
		setCustomActionBarTitle(getResources().getString(R.string.bt_custom_sub_tile_my_collection));
		// initLayout runs only after the base setup returns, and it looks up views under the same
		// keys that SetViewOnClickListener returns.
		super.setViewsProperty();
		initLayout();

	}

	@Override
	public String SetViewOnClickListener()
	{
		/**
		 * 添加监听控件事件.
		 */


		return "MainSettingMyCollectionPullToRefreshListView,NetWorkLoadingProgressBar";

	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		// initLayout casts getEventHandlerInterface() to OnRefreshListener and to
		// OnItemClickListener, so the handler must implement both or a ClassCastException is
		// thrown there.
		return new MainSettingMyCollectionActivityEventImpl(this);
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

		// The spinner is shown as the request is built. This needs initLayout to have assigned
		// mNetWorkLoadingProgressBar first, or it throws NullPointerException.
		showNetWorkLoadingProgressBar(true);

		HttpRequestContent requestContent = new HttpRequestContent();

		requestContent.setIntentAction(this.toString());
		// The request ID is the integer string-resource ID written as decimal text, the same
		// resource passed to getCommandRequestUrl below.
		requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_COLLECTION_ROOM_VIDEO_LIST));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
		ArrayList<String> params = new ArrayList<String>();
		params.add("method=CollectionRoomVideoList");
		params.add("token=" + APPGlobal.getToken());
		// Only the first page of 20 items is requested here.
		params.add("page=" + "1");
		params.add("pageSize=" + "20");
		// The referring screen from fromUI is sent under the ReferValue.TAG key.
		params.add(ReferValue.TAG + "=" + fromUI);
		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(
				R.string.BT_COMMAND_COLLECTION_ROOM_VIDEO_LIST, params));
		// The resolver is passed as a class, not an instance.
		requestContent.setResponseDataResolver(BTCollectionRoomVideoListResponseDataResolver.class);

		// 日志中隐藏token
		LogUtils.d(TAG, "用户已经购买的服务列表" + " requestContent is :"
				+ String.valueOf(requestContent.getRequestUrl()).replaceAll("token=[^&]*", "token=***"));

		// For the log, the masking turns "page=1&token=abc&pageSize=20" into
		// "page=1&token=***&pageSize=20". A null URL is logged as "null".
		return requestContent;
	}

	@Override
	public boolean isMainActivity()
	{
		return false;
	}

	@Override
	public String getCurrentUI() {
		return ReferValue.CollectVideo;
	}

	public void showNetWorkLoadingProgressBar(boolean isShow)
	{

		// GONE also gives up the bar's layout space, which INVISIBLE would keep.
		if (isShow)
		{
			mNetWorkLoadingProgressBar.setVisibility(android.view.View.VISIBLE);
		}
		else
		{
			mNetWorkLoadingProgressBar.setVisibility(android.view.View.GONE);

		}

	}

	private void initLayout()
	{

		mNetWorkLoadingProgressBar = (ProgressBar) getViewHashMapObj().get("NetWorkLoadingProgressBar");

		mMainCollectionListView = (PullToRefreshListView) getViewHashMapObj().get(
				"MainSettingMyCollectionPullToRefreshListView");

		mMainCollectionListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) getEventHandlerInterface());

		// BOTH turns on pull-down and pull-up, and both go to the refresh listener set above.
		mMainCollectionListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);

		mMainCollectionListView.setOnItemClickListener((AdapterView.OnItemClickListener) getEventHandlerInterface());

	}

}
