/*
 * Lists videos from rooms the signed-in user follows in a pull-to-refresh list, or shows a
 * not-logged-in panel when Account.isLoginAndEffective() is false. initLayoutViewObjectProperty
 * binds the progress bar and list and registers with the APPGlobal subject, and onDestroy
 * unregisters. initLayoutViewDataRequest returns the first FollowRoomVideoList request. A
 * subscribe message with tag 0 re-checks login in setActionBarLayoutView, which resets the event
 * handler to page 1 and sends a new request. getFollowRoomVideoList builds every request and shows
 * the progress bar, which hides itself after five seconds.
 * MainFocusCenterSubAllRecordVideoFragmentEventHandler receives list pulls and item taps.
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
import com.britenor.mobile.activity.event.impl.MainFocusCenterSubAllRecordVideoFragmentEventHandler;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowFreeOrVipRoomVideoListResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.notice.Subscriber;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainFocusCenterSubAllRecordVideoFragment extends SystemBasicFragment implements Subscriber {

	/**
	 * Used as each request's intent action and passed to setCustomIntentAction; the other two
	 * fragments in this package hold the same text.
	 */
	public static String myIntentAction = "MainFocusCenterSubAllFragment";
	private PullToRefreshListView mMainHomeLiveListView;
	private boolean isInit = true;
	private static String TAG = "MainFocusCenterSubAllRecordVideoFragment";
	/**
	 * 当前网络加载进度条
	 */
	private ProgressBar mNetWorkLoadingProgressBar;

	@Override
	public String setLayoutName() {

		return "main_focus_center_sub_all_record_video_fragment_layout";
	}

	@Override
	public String initViewOnClickListener() {

		return "MainFocusAllRecordVideoPullToRefreshListView,NetWorkLoadingProgressBar";
	}


	@Override
	public void onDestroy() {
		APPGlobal.getSubject().unRegister(this);
		super.onDestroy();
	}

	@Override
	public void onSubscribeReceived(int subscribeTag, Message msg) {
		// Only tag 0 is handled, by re-running the login check; setActionBarLayoutView ignores its
		// parameter, so null is passed.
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
		// Null is returned for a logged-out user, so there is no first request; when logged in,
		// the returned request has already shown the progress bar.
		HttpRequestContent httpRequestContent = null;
		if (Account.isLoginAndEffective()) {
			getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.GONE);
			httpRequestContent = getFollowRoomVideoList();

		} else {
			getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.VISIBLE);
			showNetWorkLoadingProgressBar(false);
		}

		return httpRequestContent;
	}

	@Override
	public void setActionBarLayoutView(FragmentActivity fragmentActivity) {
		// The bar field is assigned only in initLayoutViewObjectProperty, so before the views are
		// bound this whole method does nothing.
		if (mNetWorkLoadingProgressBar != null) {
			if (Account.isLoginAndEffective()) {
				getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.GONE);
				// Each login re-check sends a fresh page 1 request and shows the progress bar
				// again; the handler goes back to page 1 so that the reply replaces the rows.
				((MainFocusCenterSubAllRecordVideoFragmentEventHandler) getEventHandlerInterface()).setCurrentPage(1);
				sendHttpRequestData(getFollowRoomVideoList());
				mMainHomeLiveListView.setVisibility(View.VISIBLE);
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
		// Paired with unRegister in onDestroy, so tag 0 messages reach this fragment only while it
		// is registered.
		APPGlobal.getSubject().register(this);
		mNetWorkLoadingProgressBar = (ProgressBar) tempViewHashMapObj.get("NetWorkLoadingProgressBar");
		setCustomIntentAction(myIntentAction);
		mMainHomeLiveListView = (PullToRefreshListView) tempViewHashMapObj.get("MainFocusAllRecordVideoPullToRefreshListView");
		// The handler must implement OnRefreshListener and OnItemClickListener for these casts to
		// succeed; Mode.BOTH allows pulls from both the top and the bottom.
		mMainHomeLiveListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) getEventHandlerInterface());
		mMainHomeLiveListView.setMode(PullToRefreshBase.Mode.BOTH);
		mMainHomeLiveListView.setOnItemClickListener((AdapterView.OnItemClickListener) getEventHandlerInterface());
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		return new MainFocusCenterSubAllRecordVideoFragmentEventHandler();
	}

	@Override
	public String getCurrentUI() {
		return ReferValue.FollowAllVideo;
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
	 * 获取用户关注房间的视频列表
	 *
	 */
	private HttpRequestContent getFollowRoomVideoList() {
		showNetWorkLoadingProgressBar(true);
		HttpRequestContent httpRequestContent = new HttpRequestContent();
		httpRequestContent.setIntentAction(myIntentAction);
		// The numeric resource id becomes the request ID as decimal text; the string's content is
		// not used.
		httpRequestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_VIDEO_LIST));
		httpRequestContent.setRequestType(0);
		httpRequestContent.setRefreshRequest(false);
		ArrayList<String> urldata = new ArrayList<String>();
		urldata.add("method=FollowRoomVideoList");
		urldata.add("page=" + 1);
		// Page 1 with 20 items, twice the page size used by the two sibling fragments' requests.
		urldata.add("pageSize=" + 20);
		urldata.add("token=" + APPGlobal.getToken());
		// The caller tag is sent with ReferValue.TAG as the key and the inherited fromUI field as
		// the value.
		urldata.add(ReferValue.TAG + "=" + fromUI);

		httpRequestContent.setRequestUrl(HttpRequstCommandConstructor
				.getCommandRequestUrl(
						R.string.BT_COMMAND_FOLLOW_ROOM_VIDEO_LIST,
						urldata));
		httpRequestContent
				.setResponseDataResolver(BTFollowFreeOrVipRoomVideoListResponseDataResolver.class);
		LogUtils.d(TAG, "获取用户关注的全部房间列表 requestContent is :"
				+ httpRequestContent.getRequestUrl());
		return httpRequestContent;
	}

}
