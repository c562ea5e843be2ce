/*
 * Shows a pull-to-refresh list of rooms fetched with the RoomList command, and shows a progress
 * bar while the first request runs. The base class drives setup: it takes the layout name, the
 * view names and the request built by initLayoutViewDataRequest, and passes a map of views to
 * initLayoutViewObjectProperty. The MainHomeCenterSubMainFragmentEventHandler created here
 * receives the list's refresh and item-click events, and its getRequestDataList is treated as the
 * loaded rooms. While that list is empty after onResume, a retry loop on refreshHandler re-sends
 * the first request every 3 seconds until data arrives or the retry budget runs out, and onPause
 * cancels the loop.
 */
package com.britenor.mobile.activity;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.event.impl.LiveVideoItemsAdapter;
import com.britenor.mobile.activity.event.impl.MainHomeCenterSubMainFragmentEventHandler;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainHomeCenterSubMainFragment extends SystemBasicFragment{
    
	private static String TAG = "MainHomeCenterSubMainFragment";
	
	/**
	 * 页面上下拉组件
	 */
	private PullToRefreshListView mMainHomeLiveListView;
	
	private LiveVideoItemsAdapter liveVideoListAdapter;
	
	/**
	 * 网络请求加载框
	 */
	private ProgressBar mNetWorkLoadingProgressBar;
	
	private ArrayList<BTRoomListContextDataSubList> requestDataList;
	
	private MainHomeCenterSubMainFragmentEventHandler handler;
	
	private int requestTimes = 0;
	
	private Handler refreshHandler = null;
	
	@Override
	public String setLayoutName() {
		return "main_home_center_sub_main_fragment_layout";	
	}

	@Override
	public String initViewOnClickListener() {
		// These names match the keys that initLayoutViewObjectProperty reads from its view map.
		return "MainHomeLiveVideoPullToRefreshListView,NetWorkLoadingProgressBar";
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
	public void doOnPauseInCacheState(){
		showNetWorkLoadingProgressBar(false);
	}

	@Override
	public HttpRequestContent initLayoutViewDataRequest(HashMap<String, Object> tempViewHashMapObj) {
		// The bar hides itself after 5 seconds even if the response has not arrived yet; see
		// showNetWorkLoadingProgressBar.
		showNetWorkLoadingProgressBar(true);
		HttpRequestContent requestContent = new HttpRequestContent();
		requestContent.setIntentAction(this.toString());
		requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_ROOM_LIST));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
		ArrayList<String> params=new ArrayList<String>();
		// Always the first page of 10 rooms, with the current token and fromUI under the
		// ReferValue.TAG key.
		params.add("method=RoomList");
		params.add("page=1");
		params.add("pageSize=10");
		params.add("token="+APPGlobal.getToken());
		params.add(ReferValue.TAG + "=" + fromUI);
		
		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_ROOM_LIST, params));
		requestContent.setResponseDataResolver(BTRoomListResponseDataResolver.class);
		return requestContent;
	}

	@Override
	public void setActionBarLayoutView(FragmentActivity ownerActivity) {
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each resume gives recursiveLoad a fresh retry budget.
		requestTimes = 0;
		MainHomeCenterSubMainFragmentEventHandler  handler = (MainHomeCenterSubMainFragmentEventHandler)getEventHandlerInterface();
		// Retries start only when the handler is missing or has no rooms, so a list filled on an
		// earlier visit is kept as it is.
		if (handler == null || handler.getRequestDataList() == null || handler.getRequestDataList().size() == 0) {
			recursiveLoad();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (refreshHandler != null) {
			// Drops pending retry runnables so no request is sent while paused; onResume restarts
			// the loop if the list is still empty.
			refreshHandler.removeCallbacksAndMessages(null);
		}
	}
	
	private void recursiveLoad() {
		// Worked count: across calls requestTimes goes from 0 up to 6, so one resume schedules at
		// most six delayed checks, each 3 seconds after the previous one ran.
		if (requestTimes <= 5) {
			requestTimes ++;
			if (refreshHandler == null) {
				refreshHandler = new Handler();
			}
			refreshHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MainHomeCenterSubMainFragmentEventHandler  handler = (MainHomeCenterSubMainFragmentEventHandler)getEventHandlerInterface();
					// Data may have arrived during the delay; only a still-empty list sends
					// another request and schedules the next check.
					if (handler == null || handler.getRequestDataList() == null || handler.getRequestDataList().size() == 0) {
						sendInitHttpRequestData();
						recursiveLoad();
					}
				}
			}, 3000);
		}
	}
	
	@Override
	public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj) {
		
		mNetWorkLoadingProgressBar = (ProgressBar)tempViewHashMapObj.get("NetWorkLoadingProgressBar");
		
		mMainHomeLiveListView = (PullToRefreshListView)tempViewHashMapObj.get("MainHomeLiveVideoPullToRefreshListView");
		// The event handler must implement both the refresh and the item-click listener
		// interfaces, or these casts throw ClassCastException; Mode.BOTH lets the list be pulled
		// from the top and from the bottom.
		mMainHomeLiveListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) getEventHandlerInterface());
		mMainHomeLiveListView.setMode(PullToRefreshBase.Mode.BOTH);
		mMainHomeLiveListView.setOnItemClickListener((AdapterView.OnItemClickListener)getEventHandlerInterface());
	}
		
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Kept in the field as well as returned to the base class.
		handler = new MainHomeCenterSubMainFragmentEventHandler();
		return handler;
	}
	
	@Override
	public String getCurrentUI() {
		return ReferValue.Home;
	}

	public void showNetWorkLoadingProgressBar(boolean isShow){
		if (isShow){
			mNetWorkLoadingProgressBar.setVisibility(View.VISIBLE);
			// This uses a new Handler on each call rather than refreshHandler, so onPause does not
			// cancel the auto-hide, and each show schedules its own hide after 5 seconds.
			new android.os.Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					showNetWorkLoadingProgressBar(false);
				}
			}, 5000);
		}else{
			mNetWorkLoadingProgressBar.setVisibility(View.GONE);
		}
	}
}
