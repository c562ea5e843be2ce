/*
 * Drives the paged list of followed live rooms in its owner fragment. A pull from the top resets
 * to page 1. A pull from the bottom asks for the next page while currentPage is below pageCount.
 * Both go through sendRoomListRequest. Replies arrive in onDataReceiveHandle, which replaces the
 * rows on page 1, appends them on later pages, updates pageCount and refreshes the adapter, or
 * steps currentPage back when a later page fails. The page number is raised before its request is
 * sent and corrected only when the reply comes in. Tapping a row opens that room's live view.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.mobile.lib.activity.basic.SystemBasicFragmentActivity;
import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainFocusCenterSubAllLiveVideoFragment;
import com.britenor.mobile.activity.MainFragmentActivity;
import com.britenor.mobile.activity.MainLiveVideoRoomCenterActivity;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowRoomListContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowRoomListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowRoomListResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainFocusCenterSubAllLiveVideoFragmentEventHandler extends
		SystemBasicFragmentEventHandler implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>{
	private static String TAG = "MainFocusCenterSubAllLiveVideoFragmentEventHandler";
	
	/**
	 * Only assigned in onDataReceiveHandle, so it stays null until the first reply; the delayed
	 * callback in onRefreshComplete checks for that.
	 */
	private PullToRefreshListView listView;
	
	private boolean isRequestMore = false;
	// 当前页码
	private int currentPage = 1;
	/**
	 * Total pages from the last non-empty reply. Starting at 1 means a pull-up before any reply
	 * finds 1 < 1 false and only shows the end-of-list toast.
	 */
	private int pageCount = 1;
	// 每页数据条数
	private int listCountOfEveryPage = 20;
	/**
	 * Built on the first refresh and reused after that; later refreshes only give it new rows
	 * through setDatas.
	 */
	private FocusLiveVideoItemsAdapter focusLiveVideoItemsAdapter;
	/**
	 * Rows shown in the list, null until the first non-empty reply; later pages are appended to
	 * it.
	 */
	private ArrayList<BTFollowRoomListContextDataSubList> requestDataList;
	
	/**
	 * Taken again from getOwnerFragment at the start of onDataReceiveHandle before it is used.
	 */
	private MainFocusCenterSubAllLiveVideoFragment objOwner = (MainFocusCenterSubAllLiveVideoFragment) this
			.getOwnerFragment();

	/** Set back to 1 when the fragment asks for page 1 again, so that its reply replaces the rows. */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,
			String id, int state, ArrayList<?> dataList) {
		objOwner = (MainFocusCenterSubAllLiveVideoFragment) this
				.getOwnerFragment();
		objOwner.showNetWorkLoadingProgressBar(false);
		listView = (PullToRefreshListView) this.getOwnerFragment()
				.getViewHashMapObj()
				.get("MainFocusAllLiveVideoPullToRefreshListView");
		// The request id sent in sendRoomListRequest is the resource id as text, so a reply is
		// matched by finding that text in id; state 200 is the only success case.
		if (state == 200 &&
				id.indexOf(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_LIST)) != -1)
		{
			// The resolver set in sendRoomListRequest makes the first element of dataList a
			// BTFollowRoomListContextData.
			BTFollowRoomListContextData resData = (BTFollowRoomListContextData)dataList.get(0);

			// An empty page shows the message layout; an empty later page leaves the list and
			// pageCount as they were, an empty page 1 empties the list. The delayed
			// onRefreshComplete from sendRoomListRequest still ends the spinner.
			if (resData.getFollowRoomListListContextDataSubList().size() > 0) {
				((View) hashMapObj.get("MainFocusMessageLayout")).setVisibility(View.GONE);
				pageCount = resData.getPageInfo().getTotalPage();
				// Page 1 replaces the rows with the reply's own list; any other page appends, e.g.
				// pages 1 and 2 of ten rooms each give twenty rows.
				if(currentPage == 1)
				{
					if(requestDataList != null)
						requestDataList.clear();				
					
					requestDataList = resData.getFollowRoomListListContextDataSubList();
				}
				else
					requestDataList.addAll(resData.getFollowRoomListListContextDataSubList());
				refreshListView();
			}
			else {
				((View) hashMapObj.get("MainFocusMessageLayout")).setVisibility(View.VISIBLE);
				if (currentPage == 1 && requestDataList != null) {
					requestDataList.clear();
					pageCount = 1;
					refreshListView();
				}
			}
		}
		else if (currentPage > 1 && id != null &&
				id.indexOf(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_LIST)) != -1)
		{
			// A load-more that did not succeed puts the page number back, so the next pull-up
			// asks for the same page again.
			currentPage--;
		}
	}
	
	/**
	 * Leaves this list for the main home screen by calling switchMainHome on the owner activity;
	 * the arguments are not read.
	 */
	public void onClickAddMyFocusRoom(View view,HashMap hashMapObj){
		((MainFragmentActivity)this.getOwnerActivity()).switchMainHome();
	}
	
	private void refreshListView() {
		// Ends the pull spinner at once when rows arrive, ahead of the delayed call queued when
		// the request was sent.
		listView.onRefreshComplete();
		LiveVideoListContentRefresh(listView);
	}
	
	private void LiveVideoListContentRefresh(final PullToRefreshListView listView){
		// The first call builds the adapter and binds the click listener; later calls only hand
		// over the current requestDataList.
		if(focusLiveVideoItemsAdapter == null){
			focusLiveVideoItemsAdapter = new FocusLiveVideoItemsAdapter(objOwner.getActivity(), requestDataList);
			listView.setAdapter(focusLiveVideoItemsAdapter);
			listView.setOnItemClickListener(this);
		}else{
			focusLiveVideoItemsAdapter.setDatas(requestDataList);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(requestDataList != null && requestDataList.size() > 0){
			// position is one ahead of the list index, so position 1 reads the first room at index
			// 0.
			BTFollowRoomListContextDataSubList mBTFollowRoomListContext = requestDataList.get(position - 1);	
			
			String LiveRoomId  = String.valueOf(mBTFollowRoomListContext.getRoomID());
			if(!CommonUtils.isNull(LiveRoomId)){
				// The room id goes to the live room screen under the "LiveRoomId" extra, and the
				// screen opens with a right-in, left-out slide.
				Intent intent = new Intent();
				intent.putExtra("LiveRoomId", LiveRoomId);
				intent.setClass((Context)this.getOwnerActivity(), MainLiveVideoRoomCenterActivity.class);
				((Context)this.getOwnerActivity()).startActivity(intent);
				((SystemBasicFragmentActivity)this.getOwnerActivity()).overridePendingTransition(R.anim.overlay_right_in, R.anim.overlay_left_out);
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {		
		PullToRefreshListView newsListView = (PullToRefreshListView) this
				.getOwnerFragment()
				.getViewHashMapObj()
				.get("MainFocusAllLiveVideoPullToRefreshListView");

		// PULL_FROM_START is a pull from the top, which reloads page 1; any other mode is a pull
		// from the bottom, which loads the next page.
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
			// Worked case: with pageCount 3 and currentPage 2, a pull-up fetches page 3; the next
			// pull-up finds 3 < 3 false, ends the spinner and shows the end-of-list toast without
			// a request.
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
	 * The background step does nothing; the task only moves the request to onPostExecute, which
	 * runs on the UI thread.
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
			// currentPage is raised before the request, and onDataReceiveHandle lowers it again if
			// that page's reply fails.
			currentPage++;
			sendRoomListRequest(currentPage);			
			super.onPostExecute(result);
		}
	}
	
	private void sendRoomListRequest(int pageIndex){
		HttpRequestContent requestContent = new HttpRequestContent();
		MainFocusCenterSubAllLiveVideoFragment ownerFragment = (MainFocusCenterSubAllLiveVideoFragment) getOwnerFragment();
		requestContent.setIntentAction(MainFocusCenterSubAllLiveVideoFragment.myIntentAction);
		requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_LIST));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
		
		ArrayList<String> params = new ArrayList<String>();
		params.add("method=FollowRoomList");
		params.add("page="+ pageIndex);
		// The server is asked for ten rows a page; totalPage in the reply sets how far pull-ups
		// can go.
		params.add("pageSize=10");
		params.add("token=" + APPGlobal.getToken());
		params.add(ReferValue.TAG+"="+this.getOwnerFragment().fromUI);
		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_FOLLOW_ROOM_LIST,
				params));
		// The resolver class turns the reply into the data that onDataReceiveHandle reads from
		// dataList.
		requestContent.setResponseDataResolver(BTFollowRoomListResponseDataResolver.class);
		
		this.getOwnerFragment().sendHttpRequestData(requestContent);
		
		// The spinner end is queued right after sending, so it stops after 300 ms whether or not a
		// reply has come in.
		this.onRefreshComplete();
	}
	
	// 延迟300毫秒后结束列表的刷新状态
	private void onRefreshComplete() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// listView is null until the first reply, so a refresh ended before then does
				// nothing.
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
		}, 300);
	}
}
