/*
 * Shows the VIP recorded videos of rooms the logged-in user follows in a pull-to-refresh list, or
 * a not-logged-in layout when the account is not logged in and effective.
 * initLayoutViewObjectProperty takes the views from the view map, attaches the event handler as
 * refresh and item-click listener, and registers with the global subject.
 * initLayoutViewDataRequest returns the first-page request, or null when logged out. A
 * login-change event re-runs setActionBarLayoutView, which sends the request itself. onDestroy
 * unregisters from the subject.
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
import com.britenor.mobile.activity.event.impl.FocusRecorderVideoItemAdapter;
import com.britenor.mobile.activity.event.impl.MainFocusCenterSubVipRecordVideoFragmentEventHandler;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowFreeOrVipRoomVideoListResponseDataResolver;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextDataSubList;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.notice.EventType;
import com.britenor.mobile.activity.notice.Subscriber;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 关注VIP录制视频Fragment
 *  
 * ***/
public class MainFocusCenterSubVipRecordVideoFragment extends
		 SystemBasicFragment implements Subscriber {

	private static String TAG = "MainFocusCenterSubVipRecordVideoFragment";
	/**
	 * The same string is passed to setCustomIntentAction and set on every request built here, so
	 * the request and the fragment share one intent action.
	 */
	public static String myIntentAction="MainFocusCenterSubVipFragment";
	
	 /*加载进度条*/
   	private ProgressBar mNetWorkLoadingProgressBar;
   	/*关注VIP录制视频展示列表ListView*/
   	private PullToRefreshListView mMainHomeLiveListView;
	private ArrayList<BTRoomListContextDataSubList> requestDataList;
	private FocusRecorderVideoItemAdapter focusRecorderVideoItemAdapter;
	
	@Override
	public String setLayoutName() {
		return "main_focus_center_sub_vip_record_video_fragment_layout";
	}
	@Override
	public String initViewOnClickListener() {
		// Comma-separated view names; they are the keys that initLayoutViewObjectProperty reads
		// from tempViewHashMapObj.
		return "MainFocusVipRecordVideoPullToRefreshListView,NetWorkLoadingProgressBar";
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
		HttpRequestContent mHttpRequestContent = null;
		// When logged out nothing is requested: the method returns null, shows the not-logged-in
		// layout and hides the progress bar.
		if(Account.isLoginAndEffective()){
			getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.GONE);
			mHttpRequestContent = getFollowRoomVipVideoList();
		}else{
			getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.VISIBLE);
			showNetWorkLoadingProgressBar(false);
		}
		return mHttpRequestContent;
	}

	@Override
	public void setActionBarLayoutView(FragmentActivity ownerActivity) {
		// The progress bar is assigned only in initLayoutViewObjectProperty, so before that this
		// method does nothing. The ownerActivity argument is never read, which lets
		// onSubscribeReceived pass null.
		if(mNetWorkLoadingProgressBar!=null){
			if(Account.isLoginAndEffective()){
				getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.GONE);
				// Here the request is sent directly, while initLayoutViewDataRequest only returns
				// it. The list is shown or hidden together with the not-logged-in layout. The
				// handler goes back to page 1 so that the reply replaces the rows.
				((MainFocusCenterSubVipRecordVideoFragmentEventHandler) getEventHandlerInterface()).setCurrentPage(1);
				sendHttpRequestData(getFollowRoomVipVideoList());
				mMainHomeLiveListView.setVisibility(View.VISIBLE);
			}else{
				getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.VISIBLE);
				showNetWorkLoadingProgressBar(false);
				mMainHomeLiveListView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Undoes the register call in initLayoutViewObjectProperty, so the subject stops
		// delivering events to a destroyed fragment.
		APPGlobal.getSubject().unRegister(this);
		super.onDestroy();
	}

	@Override
	public void onSubscribeReceived(int eventType, Message msg) {
		// Only login-change events are handled; every other event type is ignored.
		if(eventType==EventType.TYPE_LOGIN_CHANGED){
			setActionBarLayoutView(null);
		}
	}
	
	@Override
	public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj) {
		// Registering here makes onSubscribeReceived receive login-change events from the global
		// subject.
		APPGlobal.getSubject().register(this);
		mNetWorkLoadingProgressBar = (ProgressBar)tempViewHashMapObj.get("NetWorkLoadingProgressBar");
		setCustomIntentAction(myIntentAction);
		mMainHomeLiveListView = (PullToRefreshListView)tempViewHashMapObj.get("MainFocusVipRecordVideoPullToRefreshListView");
		// The same handler object serves as refresh listener and item-click listener, so it must
		// implement both interfaces or these casts throw.
		mMainHomeLiveListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) getEventHandlerInterface());
		// BOTH allows pulling from the top and from the bottom of the list.
		mMainHomeLiveListView.setMode(PullToRefreshBase.Mode.BOTH);
		mMainHomeLiveListView.setOnItemClickListener((AdapterView.OnItemClickListener)getEventHandlerInterface());
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new MainFocusCenterSubVipRecordVideoFragmentEventHandler();
	}

	@Override
	public String getCurrentUI() {
		return ReferValue.FollowVipVideo;
	}
	
	/**
	 * 更改加载LOADING等待层的显示状态
	 * **/
    public void showNetWorkLoadingProgressBar(boolean isShow){
    	if(isShow){
    		mNetWorkLoadingProgressBar.setVisibility(View.VISIBLE);
    		//添加加载超时处理
    		new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showNetWorkLoadingProgressBar(false);
				}
			}, 5000);
    	}else{
    		mNetWorkLoadingProgressBar.setVisibility(View.GONE);
    	}
    }
    
	/***
	 * 获取用户关注房间的VIP视频列表
	 * **/
	private HttpRequestContent getFollowRoomVipVideoList() {
		// Both callers get the progress bar shown as a side effect of building the request.
		showNetWorkLoadingProgressBar(true);
		HttpRequestContent mHttpRequestContent = new HttpRequestContent();
		mHttpRequestContent.setIntentAction(myIntentAction);
		// The request ID is the string resource's integer id written as text, not the string's
		// content.
		mHttpRequestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_VIP_VIDEO_LIST));
		mHttpRequestContent.setRequestType(0);
		mHttpRequestContent.setRefreshRequest(false);
		ArrayList<String> parmasList = new ArrayList<String>();
		parmasList.add("method=FollowRoomVipVideoList");
		// Always asks for page 1 with 20 items.
		parmasList.add("page=1");
		parmasList.add("pageSize=20");
		parmasList.add("token=" + APPGlobal.getToken());
		parmasList.add(ReferValue.TAG + "=" + fromUI);
		String command = HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_FOLLOW_ROOM_VIP_VIDEO_LIST, parmasList);
		mHttpRequestContent.setRequestUrl(command);
		// The reply is parsed by this resolver class.
		mHttpRequestContent.setResponseDataResolver(BTFollowFreeOrVipRoomVideoListResponseDataResolver.class);
		LogUtils.d(TAG, "获取用户关注的全部房间列表 requestContent is :" + mHttpRequestContent.getRequestUrl());
		return mHttpRequestContent;
	}
}
