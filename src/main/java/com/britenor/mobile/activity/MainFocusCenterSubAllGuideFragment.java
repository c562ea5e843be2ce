/*
 * Shows the signed-in user's followed-room forecast list in a pull-to-refresh list, or a
 * not-logged-in panel when Account.isLoginAndEffective() is false. initLayoutViewObjectProperty
 * binds views from the view map and registers with the APPGlobal subject, and onDestroy
 * unregisters. initLayoutViewDataRequest supplies the first request, and a subscribe message with
 * tag 0 re-runs the login check through setActionBarLayoutView. Every request comes from
 * getFollowForecastList, which also turns on the progress bar, and the bar turns itself off five
 * seconds later. Pull gestures and item taps go to MainFocusCenterSubAllGuideFragmentEventHandler.
 */
package com.britenor.mobile.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.event.impl.FocusForecastVideoItemsAdapter;
import com.britenor.mobile.activity.event.impl.MainFocusCenterSubAllGuideFragmentEventHandler;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetFollowFreeOrVipRoomForecastListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetFollowFreeOrVipRoomForecastListResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.notice.Subscriber;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainFocusCenterSubAllGuideFragment extends SystemBasicFragment implements Subscriber {

	/**
	 * Set on every request as its intent action and passed to setCustomIntentAction; the two
	 * sibling fragments in this package hold the same text.
	 */
	public static String myIntentAction = "MainFocusCenterSubAllFragment";
	private static String TAG = "MainFocusCenterSubAllGuideFragment";
	private PullToRefreshListView mMainHomeGuideListView;
	private FocusForecastVideoItemsAdapter focusForecastVideoItemsAdapter;
	private boolean isInit = true;
	private ArrayList<BTGetFollowFreeOrVipRoomForecastListContextDataSubList> requestDataList;
	/**
	 * 当前网络加载进度条
	 */
	private ProgressBar mNetWorkLoadingProgressBar;
	@Override
	public String setLayoutName() {

		return "main_focus_center_sub_all_guide_fragment_layout";
	}

	@Override
	public String initViewOnClickListener() {

		// Comma-separated view names; the keys read back from the view map in
		// initLayoutViewObjectProperty come from this list.
		return "MainFocusAllGuideVideoPullToRefreshListView,NetWorkLoadingProgressBar,GoToHome";
	}

	@Override
	public void onDestroy() {
		APPGlobal.getSubject().unRegister(this);
		super.onDestroy();
	}

	@Override
	public void onSubscribeReceived(int subscribeTag, Message msg) {
		// Tag 0 is the only tag acted on, and any other tag is ignored. Passing null is harmless
		// because setActionBarLayoutView never reads its parameter.
		if (subscribeTag == 0) {
			setActionBarLayoutView(null);
		}
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean setDefaultInitRequestData() {

		return true;
	}

	@Override
	public boolean isSupportCache() {
		return true;
	}

	@Override
	public String getFragmentTitle() {
		return null;
	}

	@Override
	public int getFragmentIcon() {
		return 0;
	}

	@Override
	public HttpRequestContent initLayoutViewDataRequest(
			HashMap<String, Object> tempViewHashMapObj) {
		// Stays null while the user is logged out, so no request is returned then; when logged in,
		// getFollowForecastList has already shown the progress bar before the request is returned.
		HttpRequestContent httpRequestContent = null;
		if (Account.isLoginAndEffective()) {
			getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.GONE);
			httpRequestContent = getFollowForecastList();

		} else {
			getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.VISIBLE);
			showNetWorkLoadingProgressBar(false);
		}

		return httpRequestContent;
	}

	@Override
	public void setActionBarLayoutView(FragmentActivity fragmentActivity) {

		// mNetWorkLoadingProgressBar is only assigned in initLayoutViewObjectProperty, so a call
		// that comes before the views are bound, such as an early tag 0 message, does nothing.
		if (mNetWorkLoadingProgressBar != null) {
			if (Account.isLoginAndEffective()) {
				getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.GONE);
				// Here the request is sent directly, whereas initLayoutViewDataRequest only
				// returns it.
				sendHttpRequestData(getFollowForecastList());
				mMainHomeGuideListView.setVisibility(View.VISIBLE);
			} else {
				getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.VISIBLE);
				showNetWorkLoadingProgressBar(false);
				mMainHomeGuideListView.setVisibility(View.GONE);
				((View) getViewHashMapObj().get("LayoutNoData")).setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void initLayoutViewObjectProperty(
			HashMap<String, Object> tempViewHashMapObj) {
		// Registration here pairs with unRegister in onDestroy, so tag 0 messages reach this
		// fragment only between those two calls.
		APPGlobal.getSubject().register(this);
		mNetWorkLoadingProgressBar = (ProgressBar) tempViewHashMapObj.get("NetWorkLoadingProgressBar");
		setCustomIntentAction(myIntentAction);
		mMainHomeGuideListView = (PullToRefreshListView) tempViewHashMapObj.get("MainFocusAllGuideVideoPullToRefreshListView");
		// The event handler must implement both OnRefreshListener and OnItemClickListener, or
		// these casts throw ClassCastException; Mode.BOTH allows pulling from the top and from the
		// bottom of the list.
		mMainHomeGuideListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) getEventHandlerInterface());
		mMainHomeGuideListView.setMode(PullToRefreshBase.Mode.BOTH);
		mMainHomeGuideListView.setOnItemClickListener((AdapterView.OnItemClickListener) getEventHandlerInterface());
	}


	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		return new MainFocusCenterSubAllGuideFragmentEventHandler();
	}

	@Override
	public String getCurrentUI() {
		return ReferValue.FollowAllTrailer;
	}

	/**
	 * 显示加载进度
	 *
	 * @param isShow
	 */
	public void showNetWorkLoadingProgressBar(boolean isShow) {
		if (isShow) {

			mNetWorkLoadingProgressBar.setVisibility(View.VISIBLE);
			// 5 秒后自动隐藏进度条
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showNetWorkLoadingProgressBar(false);

				}
			}, 5000);
		} else {
			mNetWorkLoadingProgressBar.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取关注的预告列表
	 */
	public HttpRequestContent getFollowForecastList() {
		// Showing the bar is a side effect of building the request, so every caller starts the
		// loading indicator.
		showNetWorkLoadingProgressBar(true);
		HttpRequestContent httpRequestContent = new HttpRequestContent();
		httpRequestContent.setIntentAction(myIntentAction);
		// The ID is the numeric resource id written as decimal text, not the text of the string
		// resource.
		httpRequestContent.setRequestID(String
				.valueOf(R.string.BT_COMMAND_GET_FOLLOW_ROOM_FORECAST_LIST));
		httpRequestContent.setRequestType(0);
		httpRequestContent.setRefreshRequest(false);
		ArrayList<String> urldata = new ArrayList<String>();
		urldata.add("method=GetFollowRoomForecastList");
		// Always asks for page 1 with 10 items, because this method takes no page argument.
		urldata.add("page=1");
		urldata.add("pageSize=10");
		urldata.add("token=" + APPGlobal.getToken());

		httpRequestContent.setRequestUrl(HttpRequstCommandConstructor
				.getCommandRequestUrl(
						R.string.BT_COMMAND_GET_FOLLOW_ROOM_FORECAST_LIST,
						urldata));
		httpRequestContent
				.setResponseDataResolver(BTGetFollowFreeOrVipRoomForecastListResponseDataResolver.class);
		LogUtils.d(TAG, "获取关注的免费房间预告列表 requestContent is :"
				+ httpRequestContent.getRequestUrl());
		return httpRequestContent;
	}

}
