/*
 * Fragment form of the featured-programme forecast list. It builds the same forecast request as
 * the activity but asks for a single item per page. initLayoutViewObjectProperty takes the
 * progress bar and list from the view map and attaches the event handler as refresh and item-click
 * listener. It does no action bar work.
 */
package com.britenor.mobile.activity;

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
import com.britenor.mobile.activity.event.impl.GuideVideoItemsAdapter;
import com.britenor.mobile.activity.event.impl.MainHomeCenterSubGuideFragmentEventHandler;
import com.britenor.mobile.activity.event.impl.Resolve.BTWonderfulRoomForecastContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTWonderfulRoomForecastResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 首页精彩节目Fragment
 *  
 * ***/
public class MainHomeCenterSubGuideFragment extends
		 SystemBasicFragment {

	private static String TAG = "MainHomeCenterSubGuideFragment";
	
	 /*加载进度条*/
   	private ProgressBar mNetWorkLoadingProgressBar;
   	/*精彩节目预告列表ListView*/
   	private PullToRefreshListView mMainHomeGuideListView;
	private ArrayList<BTWonderfulRoomForecastContextDataSubList> requestDataList;
	private GuideVideoItemsAdapter liveVideoListAdapter;
	
	@Override
	public String setLayoutName() {
		return "main_home_center_sub_guide_fragment_layout";
	}
	@Override
	public String initViewOnClickListener() {
		// These names are the keys initLayoutViewObjectProperty reads from tempViewHashMapObj.
		return "MainHomeGuideVideoPullToRefreshListView,NetWorkLoadingProgressBar";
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
		// No timeout is posted, so the bar stays until showNetWorkLoadingProgressBar(false) is
		// called.
		showNetWorkLoadingProgressBar(true);
		HttpRequestContent mHttpRequestContentRequestAccountInfo = new HttpRequestContent();
		// The intent action is this object's toString() string.
		mHttpRequestContentRequestAccountInfo.setIntentAction(this.toString());
		mHttpRequestContentRequestAccountInfo.setRequestID(String.valueOf(R.string.BT_COMMAND_WONDERFUL_ROOM_FORECAST));
		mHttpRequestContentRequestAccountInfo.setRequestType(0);
		mHttpRequestContentRequestAccountInfo.setRefreshRequest(false);
		ArrayList<String> parmasList = new ArrayList<String>();
		parmasList.add("method=WonderfulRoomForecast");
		parmasList.add("page=1");
		// pageSize is 1, so the first page holds at most one forecast item, against 20 in the
		// activity version.
		parmasList.add("pageSize=1");
		parmasList.add("token=" + APPGlobal.getToken());
		parmasList.add(ReferValue.TAG + "=" + fromUI);
		String loginCommand = HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_WONDERFUL_ROOM_FORECAST, parmasList);
		mHttpRequestContentRequestAccountInfo.setRequestUrl(loginCommand);
		mHttpRequestContentRequestAccountInfo.setResponseDataResolver(BTWonderfulRoomForecastResponseDataResolver.class);
		LogUtils.d(TAG, "获取首页精彩节目预告列表 requestContent is :" + mHttpRequestContentRequestAccountInfo.getRequestUrl());
		return mHttpRequestContentRequestAccountInfo;
	}

	@Override
	public void setActionBarLayoutView(FragmentActivity ownerActivity) {}

	@Override
	public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj) {
		mNetWorkLoadingProgressBar = (ProgressBar)tempViewHashMapObj.get("NetWorkLoadingProgressBar");
		mMainHomeGuideListView = (PullToRefreshListView)tempViewHashMapObj.get("MainHomeGuideVideoPullToRefreshListView");
		// The handler object must implement both listener interfaces or these casts throw.
		mMainHomeGuideListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) getEventHandlerInterface());
		mMainHomeGuideListView.setMode(PullToRefreshBase.Mode.BOTH);
		mMainHomeGuideListView.setOnItemClickListener((AdapterView.OnItemClickListener)getEventHandlerInterface());
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Built with no arguments, unlike the activity's handler, which receives its activity.
		return new MainHomeCenterSubGuideFragmentEventHandler();
	}
	@Override
	public String getCurrentUI() {
		return ReferValue.TrailerList;
	}
	
	/**
	 * 更改加载LOADING等待层的显示状态
	 * **/
    public void showNetWorkLoadingProgressBar(boolean isShow){
    	if(isShow){
    		mNetWorkLoadingProgressBar.setVisibility(View.VISIBLE);
    	}else{
    		mNetWorkLoadingProgressBar.setVisibility(View.GONE);
    	}
    }
}
