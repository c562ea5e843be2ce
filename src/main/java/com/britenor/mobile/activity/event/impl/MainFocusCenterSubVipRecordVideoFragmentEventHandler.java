/*
 * Loads a paged list of the followed rooms' VIP recorded videos into a pull-to-refresh list, and
 * opens a video room when a row is tapped. A pull-down resets to page 1. A pull-up asks for the
 * next page only while currentPage is below pageCount. Both go through an AsyncTask whose
 * onPostExecute, on the UI thread, sends the HTTP request through the owner fragment. The reply
 * comes back to onDataReceiveHandle, which replaces or appends requestDataList, takes pageCount
 * from the page info and gives the rows to one adapter. currentPage, pageCount and requestDataList
 * are shared by these paths, so the page number must be set before each request is sent.
 */
package com.britenor.mobile.activity.event.impl;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainFocusCenterSubVipRecordVideoFragment;
import com.britenor.mobile.activity.MainRecorderVideoRoomCenterActivity;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowFreeOrVipRoomVideoListResponseDataResolver;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextDataSubList;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description:关注中心订阅老师录播
 * 
 */
public class MainFocusCenterSubVipRecordVideoFragmentEventHandler extends
		SystemBasicFragmentEventHandler implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ListView>{

	private MainFocusCenterSubVipRecordVideoFragment objOwner;
	private boolean isRequestMore = false;
	/**
	 * Page numbers start at 1. Pull-down resets this to 1 and pull-up adds one before each
	 * request, so it names the page last requested; a failed load-more takes the one back.
	 */
	private int currentPage = 1;//每次请求加载更多，当前页加一
	/**
	 * Total pages from the last non-empty reply. For example, with currentPage 3 and pageCount 3,
	 * a pull-up sends nothing and shows the end-of-list toast.
	 */
	private int pageCount = 1;
	/**
	 * Sent as the pageSize parameter of each request.
	 */
	private int listCountOfEveryPage = 20;//配置每页显示20条数据
	private FocusRecorderVideoItemAdapter focusRecorderVideoItemAdapter;
	private PullToRefreshListView listView;
	/**
	 * Rows now shown. A page 1 reply puts its own list object here, and later pages are appended
	 * to it. A later page needs a page 1 reply to have arrived first.
	 */
	private ArrayList<BTRoomListContextDataSubList> requestDataList;
	
	public MainFocusCenterSubVipRecordVideoFragmentEventHandler() {
		super(); 
		objOwner = (MainFocusCenterSubVipRecordVideoFragment) getOwnerFragment();
	}

	/** Set back to 1 when the fragment asks for page 1 again, so that its reply replaces the rows. */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,
			String id, int state, ArrayList<?> dataList) {
		objOwner = (MainFocusCenterSubVipRecordVideoFragment) getOwnerFragment();
		objOwner.showNetWorkLoadingProgressBar(false);
		// This is the only place the listView field is assigned. refreshListView uses it.
		listView = (PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainFocusVipRecordVideoPullToRefreshListView");

		// Only a 200 state is parsed. The first element of dataList is expected to be the
		// BTRoomListContextData built by the resolver set in sendRoomListRequest.
		if (state == 200) {
			// Matches the request ID set in sendRoomListRequest. indexOf lets the id carry other
			// text around that number.
			if (id.indexOf(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_VIP_VIDEO_LIST)) != -1) {
				BTRoomListContextData resData = (BTRoomListContextData) dataList.get(0);
				// An empty later page changes nothing. An empty page 1 clears the list and resets
				// pageCount.
				if(resData.getRoomListContextDataSubList().size()>0){
					pageCount = resData.getPageInfo().getTotalPage();
					if(currentPage==1){
						// Empties the old list object, which the adapter may still hold, before
						// the reply's list takes its place.
						if(requestDataList!=null){
							requestDataList.clear();
						}
						requestDataList = resData.getRoomListContextDataSubList();
					}else{
						requestDataList.addAll(resData.getRoomListContextDataSubList());
					}
					refreshListView();
				}else if(currentPage==1){
					pageCount = 1;
					requestDataList = resData.getRoomListContextDataSubList();
					refreshListView();
				}
			}
		}else if(currentPage>1 && id!=null && id.indexOf(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_VIP_VIDEO_LIST)) != -1){
			// A failed load-more gives its page back, so the next pull-up asks for it again.
			currentPage--;
		}
	}
	
	/**
	 * 刷新数据
	 */
	private void refreshListView() {
		// Stops the pull indicator before the rows are swapped.
		listView.onRefreshComplete();
		LiveVideoListContentRefresh(listView);//刷新数据后，重新设置数据源 adapter
	}
	
	private void LiveVideoListContentRefresh(PullToRefreshListView listView)
	{
		// The adapter and the click listener are set up once, on the first reply. Later replies
		// only hand the current list to setDatas.
		if(focusRecorderVideoItemAdapter == null)
		{
			focusRecorderVideoItemAdapter = new FocusRecorderVideoItemAdapter(objOwner.getActivity(),requestDataList);
			listView.setAdapter(focusRecorderVideoItemAdapter);
			listView.setOnItemClickListener(this);
		}else{
			focusRecorderVideoItemAdapter.setDatas(requestDataList);
		}

	}
	
	/**
	 * 处理item点击逻辑
	 * @param view
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (requestDataList == null || requestDataList.isEmpty()) {
			return;
		}
		// Header rows shift adapter positions. For example, with one header, position 3 maps to
		// index 2 of requestDataList.
		int i = position - ((ListView)parent).getHeaderViewsCount();
		BTRoomListContextDataSubList mBTRoomListContextData = requestDataList.get(i);
		// Rows without a positive video ID do not open a room.
		if(mBTRoomListContextData==null ||mBTRoomListContextData.getRoomVideoID()<=0){
			return;
		}
		String RoomVideoId = String.valueOf(mBTRoomListContextData.getRoomVideoID());
		if (CommonUtils.isNull(RoomVideoId)) {
			return;
		}
		MainRecorderVideoRoomCenterActivity.start((Activity)getOwnerActivity(), RoomVideoId);

	}
	

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		PullToRefreshListView newsListView = (PullToRefreshListView)getOwnerFragment().getViewHashMapObj().get("MainFocusVipRecordVideoPullToRefreshListView");
		// The pull direction decides the request: from the start is a refresh, otherwise it is a
		// load-more.
		if (newsListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {//此时是下拉刷新
			// Do work to refresh the list here.
			String label = DateUtils.formatDateTime((Context) getOwnerActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					label);
			new GetDataTask().execute();
		}else{
			String label = DateUtils.formatDateTime((Context) getOwnerActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					label);
			if( currentPage < pageCount){
				new GetMoreDataTask().execute();
			}else{
				// No pages remain, so no request is sent. The indicator is closed here so that it
				// does not keep spinning.
				onRefreshComplete();
				ToastCommonUtils.sendToastMessage(((Context) getOwnerActivity())
						.getString(R.string.bt_main_home_live_video_list_complete), 0);
			}
		}
		
	}
	
	/**
	 * 异步线程获取数据下拉数据
	 *
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {

			// Simulates a background job.

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Going back to page 1 makes onDataReceiveHandle replace the rows instead of appending
			// to them.
			currentPage=1;
			sendRoomListRequest(currentPage);
			super.onPostExecute(result);
		}

	}
	
	/**
	 * 异步线程获取数据上拉加载更多
	 *
	 */
	private class GetMoreDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {

			// Simulates a background job.

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Moves to the next page before the request. For example, after page 1 this asks for
			// page 2, and a failed reply takes it back to 1.
			currentPage++;
			sendRoomListRequest(currentPage);
			super.onPostExecute(result);
		}

	}
		
	/**
	 * 发送网络请求关注房间的录播视频列表
	 */
	private void sendRoomListRequest(int currentPage) {
		
		HttpRequestContent requestContent = new HttpRequestContent();
		
		MainFocusCenterSubVipRecordVideoFragment ownerFragment = (MainFocusCenterSubVipRecordVideoFragment)getOwnerFragment();
		requestContent.setIntentAction(MainFocusCenterSubVipRecordVideoFragment.myIntentAction);
		requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_VIP_VIDEO_LIST));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
			
		ArrayList<String> params = new ArrayList<String>();
		params.add("method=FollowRoomVipVideoList");
		params.add("page="+currentPage);
		params.add("pageSize="+listCountOfEveryPage);
		params.add("token="+APPGlobal.getToken());
		// Passes the owner fragment's fromUI value under the ReferValue.TAG key.
		params.add(ReferValue.TAG + "=" + getOwnerFragment().fromUI);

		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_FOLLOW_ROOM_VIP_VIDEO_LIST,params));
		requestContent.setResponseDataResolver(BTFollowFreeOrVipRoomVideoListResponseDataResolver.class);
		getOwnerFragment().sendHttpRequestData(requestContent);
		// Closes the indicator once the request is sent, without waiting for the reply.
		onRefreshComplete();
	}
	
	private void onRefreshComplete(){
		final PullToRefreshListView refreshListView = (PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainFocusVipRecordVideoPullToRefreshListView");
		// The Handler uses the Looper of the calling thread. Every caller here runs on the UI
		// thread, so the indicator closes there 300 ms later.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				refreshListView.onRefreshComplete();
			}
		}, 300);
	}
	
}
