/*
 * Runs the paged list of recorded videos from followed rooms in its owner fragment, with the same
 * flow as the live list. A pull from the top resets currentPage to 1, and a pull from the bottom
 * raises it while it is below pageCount. sendRoomListRequest then sends that page.
 * onDataReceiveHandle replaces or appends rows, updates pageCount and the adapter, and lowers
 * currentPage again when a later page fails. Tapping a row with a positive video id opens the
 * recorded video room for it.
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
import android.widget.Toast;

import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainFocusCenterSubAllRecordVideoFragment;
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

public class MainFocusCenterSubAllRecordVideoFragmentEventHandler extends
		SystemBasicFragmentEventHandler implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>{
	
	/**
	 * Set only when a reply arrives, so it is null before the first one.
	 */
	private PullToRefreshListView listView;
	
	private boolean isRequestMore = false;
	// 当前页码
	private int currentPage = 1;
	/**
	 * Taken from totalPage of the last non-empty reply; at its start value of 1 a pull-up makes no
	 * request.
	 */
	private int pageCount = 1;
	// 每页数据条数
	private int listCountOfEveryPage = 20;
	/**
	 * Created by the first refresh and then only fed new rows through setDatas.
	 */
	private FocusRecorderVideoItemAdapter focusRecorderVideoItemAdapter;
	/**
	 * Null until the first non-empty reply; page 1 replaces it and later pages append to it.
	 */
	private ArrayList<BTRoomListContextDataSubList> requestDataList;
	
	private MainFocusCenterSubAllRecordVideoFragment objOwner = (MainFocusCenterSubAllRecordVideoFragment)getOwnerFragment();

	/** Set back to 1 when the fragment asks for page 1 again, so that its reply replaces the rows. */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,
			String id, int state, ArrayList<?> dataList) {
		objOwner = (MainFocusCenterSubAllRecordVideoFragment)this.getOwnerFragment();
		objOwner.showNetWorkLoadingProgressBar(false);
		listView = (PullToRefreshListView) this
				.getOwnerFragment()
				.getViewHashMapObj()
				.get("MainFocusAllRecordVideoPullToRefreshListView");
		// A reply belongs here when id contains the text of the video list command id that
		// sendRoomListRequest sets; only state 200 counts as success.
		if (state == 200 && 
				id.indexOf(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_VIDEO_LIST)) != -1)
		{
			// The first element is the parsed reply, shaped by the resolver set in
			// sendRoomListRequest.
			BTRoomListContextData resData = (BTRoomListContextData)dataList.get(0);

			// An empty later page changes nothing here and shows no message; an empty page 1 empties
			// the list. The spinner is still ended by the delayed onRefreshComplete.
			if (resData.getRoomListContextDataSubList().size() > 0) {
				pageCount = resData.getPageInfo().getTotalPage();
				// E.g. twenty videos on page 1 then twenty on page 2 leave forty rows; a new page
				// 1 starts over from its own list.
				if(currentPage == 1)
				{
					if(requestDataList != null)
						requestDataList.clear();					
					requestDataList = resData.getRoomListContextDataSubList();
				}
				else
					requestDataList.addAll(resData.getRoomListContextDataSubList());
				refreshListView();
			} else if (currentPage == 1 && requestDataList != null) {
				requestDataList.clear();
				pageCount = 1;
				refreshListView();
			}
		}
		else if (id != null && id.indexOf(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_VIDEO_LIST)) != -1
				&& currentPage > 1)
		{
			currentPage--;
		}
	}
	
	private void refreshListView() {
		// The spinner stops as soon as rows are applied, before the delayed stop queued at send
		// time.
		listView.onRefreshComplete();
		LiveVideoListContentRefresh(listView);
	}
	
	private void LiveVideoListContentRefresh(final PullToRefreshListView listView){
		if(focusRecorderVideoItemAdapter == null){
			focusRecorderVideoItemAdapter = new FocusRecorderVideoItemAdapter(objOwner.getActivity(), requestDataList);
			listView.setAdapter(focusRecorderVideoItemAdapter);
			listView.setOnItemClickListener(this);
		}else{
			focusRecorderVideoItemAdapter.setDatas(requestDataList);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows are subtracted so position maps to an index in requestDataList; with one
		// header, position 1 reads index 0.
		int i = position - ((ListView) parent).getHeaderViewsCount();
		BTRoomListContextDataSubList mBTRoomListContextData = requestDataList
				.get(i);	

		// Only rows with a video id above 0 open the recorded video room, through its start method
		// with the id as text.
		if (mBTRoomListContextData != null && mBTRoomListContextData.getRoomVideoID() > 0) {
			String RoomVideoId = String.valueOf(mBTRoomListContextData.getRoomVideoID());
			if(!CommonUtils.isNull(RoomVideoId))
				MainRecorderVideoRoomCenterActivity.start((Activity)this.getOwnerActivity(), RoomVideoId);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {		
		PullToRefreshListView newsListView = (PullToRefreshListView) this
				.getOwnerFragment()
				.getViewHashMapObj()
				.get("MainFocusAllRecordVideoPullToRefreshListView");

		// A pull from the top reloads page 1; a pull from the bottom asks for the next page.
		if (newsListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			String label = DateUtils.formatDateTime(
					(Context) this.getOwnerActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// Do work to refresh the list here.
			new GetDataTask().execute();
		} else {

			String label = DateUtils.formatDateTime(
					(Context) this.getOwnerActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			// With pageCount 2 and currentPage 2 no request is sent: the spinner is ended and the
			// end-of-list toast is shown.
			if (currentPage < pageCount) {
				new GetMoreDataTask().execute();
			} else {
				onRefreshComplete();
				ToastCommonUtils.sendToastMessage(((Context) this
						.getOwnerActivity())
						.getString(R.string.bt_main_home_live_video_list_complete),
						Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * Empty background work; onPostExecute sends the page 1 request on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			// 添加的是第一页的内容，所以pageIndex应该是1，而且每次下拉刷新之前都应重置为第一页
			currentPage = 1;
			sendRoomListRequest(currentPage);
			super.onPostExecute(result);
		}
	}

	private class GetMoreDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			// Raised before sending; a failed reply for this command lowers it back in
			// onDataReceiveHandle.
			currentPage++;
			sendRoomListRequest(currentPage);			
			super.onPostExecute(result);
		}
	}
	
	private void sendRoomListRequest(int pageIndex){
		HttpRequestContent requestContent = new HttpRequestContent();
		MainFocusCenterSubAllRecordVideoFragment ownerFragment = (MainFocusCenterSubAllRecordVideoFragment) getOwnerFragment();
		requestContent.setIntentAction(MainFocusCenterSubAllRecordVideoFragment.myIntentAction);
		requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_VIDEO_LIST));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
		
		ArrayList<String> params = new ArrayList<String>();
		params.add("method=FollowRoomVideoList");
		params.add("page="+ pageIndex);
		// Twenty rows are asked for per page.
		params.add("pageSize=20");
		params.add("token=" + APPGlobal.getToken());
		params.add(ReferValue.TAG+"="+this.getOwnerFragment().fromUI);
		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_FOLLOW_ROOM_VIDEO_LIST,
				params));
		// This resolver turns the reply into the BTRoomListContextData that onDataReceiveHandle
		// casts.
		requestContent.setResponseDataResolver(BTFollowFreeOrVipRoomVideoListResponseDataResolver.class);
		
		this.getOwnerFragment().sendHttpRequestData(requestContent);
		
		// Queues the spinner stop 300 ms later, whether the reply has come back or not.
		this.onRefreshComplete();
	}
	
	// 延迟300毫秒后结束列表的刷新状态
	private void onRefreshComplete() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips the stop when no reply has yet set listView.
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
		}, 300);
	}
}
