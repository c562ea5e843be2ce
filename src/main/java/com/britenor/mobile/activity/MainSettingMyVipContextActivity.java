/*
 * Lists the services the user has paid for in a pull-to-refresh list. Overridden hooks give the
 * base activity a layout name, view keys, an event handler and one request, and the base activity
 * runs them. setViewsProperty pushes this activity onto ActivityStack, sets the title, runs the
 * base setup, then initLayout finds the list and the loading bar. The event handler is given to
 * the list as both refresh and item-click listener. Unlike its sibling screens, this request sends
 * a fixed type and no paging parameters, and no action bar background colour is set here.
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
import com.britenor.mobile.activity.event.impl.MyVipItemsAdapter;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetUserPaidServiceContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetUserPaidServiceResponseDataResolver;
import com.britenor.mobile.activity.event.impl.mainSettingMyVipContextActivityEventImpl;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @MainSettingMyVipContextActivity
 * @描述 用户已购买服务列表Activity类
 */
public class MainSettingMyVipContextActivity extends SystemCustomActionBarCommonActivity
{
	private static String TAG = "MainSettingMyVipContextActivity";

	/****** VIEW DEFINE BEGIN ******/

	// 用户手动刷新(上拉刷新,或下拉刷新)View
	private PullToRefreshListView mMyVipListView;
	// 网络取数据等待框 View
	private ProgressBar mNetWorkLoadingProgressBar;

	/****** VIEW DEFINE END ******/

	/****** ADAPTER DEFINE BEGIN ******/

	private MyVipItemsAdapter myVipItemsAdapter;

	/****** ADAPTER DEFINE END ******/

	// 存放请求的返回数据对象列表;
	private ArrayList<BTGetUserPaidServiceContextDataSubList> requestDataList;

	@Override
	public int setWindowFeature()
	{
		return 0;
	}

	@Override
	public String setLayoutName()
	{
		return "bt_main_setting_my_vip_context_activity_layout";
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
		setCustomActionBarTitle(getResources().getString(R.string.bt_custom_sub_tile_my_vip));
		// The base setup runs before initLayout, which reads views under the keys that
		// SetViewOnClickListener returns.
		super.setViewsProperty();
		initLayout();

	}

	@Override
	public String SetViewOnClickListener()
	{
		/**
		 * 添加监听控件事件.
		 */


		return "MainSettingMyVipPullToRefreshListView,NetWorkLoadingProgressBar";

	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		// initLayout casts this handler to OnRefreshListener and OnItemClickListener, so it must
		// implement both or a ClassCastException is thrown.
		return new mainSettingMyVipContextActivityEventImpl(this);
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

		// This needs mNetWorkLoadingProgressBar to have been set by initLayout, or it throws
		// NullPointerException.
		showNetWorkLoadingProgressBar(true);

		HttpRequestContent requestContent = new HttpRequestContent();

		requestContent.setIntentAction(this.toString());
		// The request ID is the decimal text of the BT_COMMAND_GET_USER_PAID_SERVICE resource ID,
		// the same one used for the URL.
		requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_GET_USER_PAID_SERVICE));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
		ArrayList<String> params = new ArrayList<String>();
		params.add("method=GetUserPaidService");
		params.add("token=" + APPGlobal.getToken());
		// Sends type=8 as given, with no page or pageSize parameter.
		params.add("type=" + "8");
		// Adds the referring screen from fromUI under ReferValue.TAG.
		params.add(ReferValue.TAG + "=" + fromUI);
		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(
				R.string.BT_COMMAND_GET_USER_PAID_SERVICE, params));
		// The resolver class that will parse this response is registered here.
		requestContent.setResponseDataResolver(BTGetUserPaidServiceResponseDataResolver.class);

		// 日志中隐藏token
		LogUtils.d(TAG, "用户已经购买的服务列表" + " requestContent is :"
				+ String.valueOf(requestContent.getRequestUrl()).replaceAll("token=[^&]*", "token=***"));

		// Before logging, everything after "token=" up to the next "&" is masked, so
		// "token=abc&type=8" is logged as "token=***&type=8".
		return requestContent;
	}

	@Override
	public boolean isMainActivity()
	{
		return false;
	}

	@Override
	public String getCurrentUI() {
		// This screen's own identifier is VipBuyed.
		return ReferValue.VipBuyed;
	}

	public void showNetWorkLoadingProgressBar(boolean isShow)
	{

		// true makes the bar VISIBLE; false makes it GONE, so it no longer takes layout space.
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

		mMyVipListView = (PullToRefreshListView) getViewHashMapObj().get("MainSettingMyVipPullToRefreshListView");

		// The cast throws ClassCastException unless the event handler implements
		// OnRefreshListener.
		mMyVipListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) getEventHandlerInterface());

		// BOTH lets pull-down and pull-up each call the refresh listener.
		mMyVipListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);

		// The same handler object also receives item clicks.
		mMyVipListView.setOnItemClickListener((AdapterView.OnItemClickListener) getEventHandlerInterface());

	}

}
