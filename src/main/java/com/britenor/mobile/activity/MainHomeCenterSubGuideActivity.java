/*
 * Activity listing upcoming featured programmes in a pull-to-refresh list. setViewsProperty pushes
 * the activity onto the ActivityStack, sets the title, calls the superclass and then wires the
 * list views from the view map. initLayoutViewDataRequest builds the first-page forecast request
 * of 20 items. The event handler is built with this activity and serves as both refresh and
 * item-click listener.
 */
package com.britenor.mobile.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.SystemCustomActionBarCommonActivity;
import com.britenor.mobile.activity.event.impl.GuideVideoItemsAdapter;
import com.britenor.mobile.activity.event.impl.MainHomeCenterSubGuideActivityEventImpl;
import com.britenor.mobile.activity.event.impl.Resolve.BTWonderfulRoomForecastContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTWonderfulRoomForecastResponseDataResolver;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页精彩节目Activity
 * 
 */
public class MainHomeCenterSubGuideActivity extends
		SystemCustomActionBarCommonActivity {

	private static String TAG = "MainHomeCenterSubGuideActivity";
	
	/* 加载进度条 */
	private ProgressBar mNetWorkLoadingProgressBar;	
	/*精彩节目预告列表ListView*/
	private PullToRefreshListView mMainHomeGuideListView;
	private ArrayList<BTWonderfulRoomForecastContextDataSubList> requestDataList;
	private GuideVideoItemsAdapter liveVideoListAdapter;
	
	@Override
	public int setWindowFeature() {
		return 0;
	}

	@Override
	public String setLayoutName() {
		return "main_home_center_sub_guide_activity_layout";
	}
	
	@Override
	public void getInitIntent() {
	}
	
	@Override
	public void setViewsProperty() {
		// Records this activity on the shared ActivityStack.
		ActivityStack.get().push(MainHomeCenterSubGuideActivity.this);
		setCustomActionBarTitle(getResources().getString(R.string.bt_custom_sub_tile_guide));
		super.setViewsProperty();
		initLayout();
	}
	private void initLayout(){
		// These keys match the names returned by SetViewOnClickListener.
		mNetWorkLoadingProgressBar = (ProgressBar) getViewHashMapObj().get("NetWorkLoadingProgressBar");
		mMainHomeGuideListView = (PullToRefreshListView)getViewHashMapObj().get("MainHomeGuideVideoPullToRefreshListView");
		mMainHomeGuideListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) getEventHandlerInterface());
		mMainHomeGuideListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The handler must implement both OnRefreshListener and OnItemClickListener, or these
		// casts throw.
		mMainHomeGuideListView.setOnItemClickListener((AdapterView.OnItemClickListener)getEventHandlerInterface());
	}

	@Override
	public String SetViewOnClickListener() {
		return "MainHomeGuideVideoPullToRefreshListView,NetWorkLoadingProgressBar";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// Unlike the fragment variant, the handler is given this activity.
		return new MainHomeCenterSubGuideActivityEventImpl(this);
	}
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	/** 初始化请求数据 */
	@Override
	public HttpRequestContent initLayoutViewDataRequest(
			HashMap<String, Object> viewHashMapObj) {
		// No timeout is set here, so the bar stays visible until
		// showNetWorkLoadingProgressBar(false) is called.
		showNetWorkLoadingProgressBar(true);
		HttpRequestContent mHttpRequestContentRequestAccountInfo = new HttpRequestContent();
		// The intent action is this object's toString() rather than a fixed constant.
		mHttpRequestContentRequestAccountInfo.setIntentAction(this.toString());
		mHttpRequestContentRequestAccountInfo.setRequestID(String.valueOf(R.string.BT_COMMAND_WONDERFUL_ROOM_FORECAST));
		mHttpRequestContentRequestAccountInfo.setRequestType(0);
		mHttpRequestContentRequestAccountInfo.setRefreshRequest(false);
		ArrayList<String> parmasList = new ArrayList<String>();
		parmasList.add("method=WonderfulRoomForecast");
		// Requests page 1 with 20 items per page.
		parmasList.add("page=1");
		parmasList.add("pageSize=20");
		parmasList.add("token=" + APPGlobal.getToken());
		parmasList.add(ReferValue.TAG + "=" + fromUI);
		String loginCommand = HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_WONDERFUL_ROOM_FORECAST, parmasList);
		mHttpRequestContentRequestAccountInfo.setRequestUrl(loginCommand);
		// The reply is parsed by the forecast resolver.
		mHttpRequestContentRequestAccountInfo.setResponseDataResolver(BTWonderfulRoomForecastResponseDataResolver.class);
		LogUtils.d(TAG, "获取首页精彩节目预告列表 requestContent is :" + mHttpRequestContentRequestAccountInfo.getRequestUrl());
		return mHttpRequestContentRequestAccountInfo;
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
    
	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public String getCurrentUI() {
		return ReferValue.TrailerList;
	}
}
