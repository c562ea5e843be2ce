/*
 * Shows the live rooms the signed-in user follows in a pull-to-refresh list, or a not-logged-in
 * panel when Account.isLoginAndEffective() is false. initLayoutViewObjectProperty binds the
 * progress bar and list from the view map, hides the message layout and registers with the
 * APPGlobal subject, which onDestroy undoes. initLayoutViewDataRequest builds the first
 * FollowRoomList request through getFollowRoomList. A subscribe message with tag 0 re-checks login
 * in setActionBarLayoutView. When logged in, that check resets the event handler to page 1 and
 * reloads through sendInitHttpRequestData. List pulls and item taps are handled by
 * MainFocusCenterSubAllLiveVideoFragmentEventHandler.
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
import com.britenor.mobile.activity.event.impl.FocusLiveVideoItemsAdapter;
import com.britenor.mobile.activity.event.impl.MainFocusCenterSubAllLiveVideoFragmentEventHandler;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowRoomListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowRoomListResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.notice.Subscriber;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainFocusCenterSubAllLiveVideoFragment extends SystemBasicFragment implements Subscriber {

	/**
	 * Used as the intent action of each request and passed to setCustomIntentAction; the guide and
	 * record fragments in this package hold the same text.
	 */
	public static String myIntentAction = "MainFocusCenterSubAllFragment";
	/**
	 * 关注页面直播列表
	 */
	private PullToRefreshListView mMainHomeLiveListView;
	private FocusLiveVideoItemsAdapter focusLiveVideoItemsAdapter;
	private boolean isInit = true;
	private static String TAG = "MainFocusCenterSubAllLiveVideoFragment";
	private ArrayList<BTFollowRoomListContextDataSubList> requestDataList;
	/**
	 * 当前网络加载进度条
	 */
	private ProgressBar mNetWorkLoadingProgressBar;
	@Override
	public String setLayoutName() {

		return "main_focus_center_sub_all_live_video_fragment_layout";
	}

	@Override
	public String initViewOnClickListener() {

		// The names listed here include the keys later read from the view map, including
		// MainFocusMessageLayout, which initLayoutViewObjectProperty hides.
		return "MainFocusAllLiveVideoPullToRefreshListView,NetWorkLoadingProgressBar,MainFocusMessageLayout,AddMyFocusRoom";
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
		// Null is returned when the user is logged out, so no first request is built then; the
		// not-logged-in panel is shown and the progress bar hidden instead.
		HttpRequestContent httpRequestContent = null;
		if (Account.isLoginAndEffective()) {
			getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.GONE);
			httpRequestContent = getFollowRoomList();

		} else {
			getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.VISIBLE);
			showNetWorkLoadingProgressBar(false);
		}

		return httpRequestContent;
	}

	@Override
	public void setActionBarLayoutView(FragmentActivity fragmentActivity) {
		// The progress bar field is set only once views are bound, so this null check turns a tag
		// 0 message that arrives earlier into a no-op.
		if (mNetWorkLoadingProgressBar != null) {
			if (Account.isLoginAndEffective()) {
				getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.GONE);
				mMainHomeLiveListView.setVisibility(View.VISIBLE);
				// This goes through sendInitHttpRequestData rather than passing
				// getFollowRoomList() to sendHttpRequestData as the sibling tabs do. The handler
				// goes back to page 1 so that the reply replaces the rows.
				((MainFocusCenterSubAllLiveVideoFragmentEventHandler) getEventHandlerInterface()).setCurrentPage(1);
				sendInitHttpRequestData();
			} else {
				getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.VISIBLE);
				showNetWorkLoadingProgressBar(false);
				mMainHomeLiveListView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initLayoutViewObjectProperty(
			HashMap<String, Object> tempViewHashMapObj) {
		APPGlobal.getSubject().register(this);
		mNetWorkLoadingProgressBar = (ProgressBar) tempViewHashMapObj.get("NetWorkLoadingProgressBar");
		((View) tempViewHashMapObj.get("MainFocusMessageLayout")).setVisibility(View.GONE);
		setCustomIntentAction(myIntentAction);
		mMainHomeLiveListView = (PullToRefreshListView) tempViewHashMapObj.get("MainFocusAllLiveVideoPullToRefreshListView");

		// Both casts require the handler built in setEventHandlerInterface to implement
		// OnRefreshListener and OnItemClickListener, otherwise they throw ClassCastException;
		// Mode.BOTH enables pulling at both ends of the list.
		mMainHomeLiveListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) getEventHandlerInterface());
		mMainHomeLiveListView.setMode(PullToRefreshBase.Mode.BOTH);
		mMainHomeLiveListView.setOnItemClickListener((AdapterView.OnItemClickListener) getEventHandlerInterface());
	}

	@Override
	public void onDestroy() {
		// Undoes the register call in initLayoutViewObjectProperty before the base class tears the
		// fragment down.
		APPGlobal.getSubject().unRegister(this);
		super.onDestroy();
	}

	@Override
	public void onSubscribeReceived(int subscribeTag, Message msg) {
		// Only tag 0 triggers the login re-check; other tags are ignored, and the null argument is
		// never read.
		if (subscribeTag == 0) {
			setActionBarLayoutView(null);
		}
	}


	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		return new MainFocusCenterSubAllLiveVideoFragmentEventHandler();
	}

	@Override
	public String getCurrentUI() {
		return ReferValue.FollowAllLiving;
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
	 * 获取用户关注的全部房间列表
	 */
	private HttpRequestContent getFollowRoomList() {
		showNetWorkLoadingProgressBar(true);
		HttpRequestContent httpRequestContent = new HttpRequestContent();
		httpRequestContent.setIntentAction(myIntentAction);
		// The request ID is the integer resource id as decimal text, not the string it refers to.
		httpRequestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_LIST));
		httpRequestContent.setRequestType(0);
		httpRequestContent.setRefreshRequest(false);
		ArrayList<String> urldata = new ArrayList<String>();
		urldata.add("method=FollowRoomList");
		// Always page 1 with 10 rooms, whatever page the event handler is on.
		urldata.add("page=" + 1);
		urldata.add("pageSize=" + 10);
		urldata.add("token=" + APPGlobal.getToken());
		// Adds the caller tag, with ReferValue.TAG as the key and the inherited fromUI field as
		// the value.
		urldata.add(ReferValue.TAG + "=" + fromUI);
		httpRequestContent.setRequestUrl(HttpRequstCommandConstructor
				.getCommandRequestUrl(R.string.BT_COMMAND_FOLLOW_ROOM_LIST, urldata));
		httpRequestContent
				.setResponseDataResolver(BTFollowRoomListResponseDataResolver.class);
		LogUtils.d(TAG, "获取用户关注的全部房间列表 requestContent is :" + httpRequestContent.getRequestUrl());
		return httpRequestContent;
	}

}
