/*
 * Loads the followed rooms' forecast list page by page into a pull-to-refresh list, and opens a
 * room when a row is tapped. A pull from the top resets to page 1, and a pull from the bottom asks
 * for the next page. Both go through an AsyncTask whose onPostExecute sets currentPage and calls
 * sendRoomListRequest. The reply comes back through onDataReceiveHandle, which replaces or extends
 * requestDataList and hands it to the adapter. currentPage and pageCount are shared between these
 * steps and decide whether another page may be requested.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobile.lib.activity.basic.SystemBasicFragmentActivity;
import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainFocusCenterSubAllGuideFragment;
import com.britenor.mobile.activity.MainFragmentActivity;
import com.britenor.mobile.activity.MainLiveVideoRoomCenterActivity;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetFollowFreeOrVipRoomForecastListContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetFollowFreeOrVipRoomForecastListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetFollowFreeOrVipRoomForecastListResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainFocusCenterSubAllGuideFragmentEventHandler extends SystemBasicFragmentEventHandler implements AdapterView.OnItemClickListener,
PullToRefreshBase.OnRefreshListener<ListView>{

	private MainFocusCenterSubAllGuideFragment objOwner;
	private PullToRefreshListView listView;
	private FocusForecastVideoItemsAdapter focusForecastVideoItemsAdapter;
	/**
	 * Becomes the first page's list object from the response; later pages are appended to it, and
	 * the adapter is handed this same list.
	 */
	private ArrayList<BTGetFollowFreeOrVipRoomForecastListContextDataSubList> requestDataList;
	
	private boolean isRequestMore = false;
	private int currentPage = 1;
	/**
	 * Every non-empty response sets this to one past the current page, so pulling up requests the
	 * next page until a page comes back empty; then the list-complete toast is shown.
	 */
	private int pageCount = 1;
	private int listCountOfEveryPage = 20;
	
	public MainFocusCenterSubAllGuideFragmentEventHandler()
	{
		super();
		objOwner = ((MainFocusCenterSubAllGuideFragment)getOwnerFragment());
	}
	
	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,String requestID, int responseCode, ArrayList<?> arrayList) {

		objOwner = ((MainFocusCenterSubAllGuideFragment) getOwnerFragment());
		objOwner.showNetWorkLoadingProgressBar(false);
		listView = (PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainFocusAllGuideVideoPullToRefreshListView");
		if(responseCode == 200){
			// Replies are matched by checking that the request ID contains the string form of the
			// command's resource id, the same string that sendRoomListRequest sets.
			if (requestID.indexOf(String.valueOf(R.string.BT_COMMAND_GET_FOLLOW_ROOM_FORECAST_LIST)) != -1)
			{
				BTGetFollowFreeOrVipRoomForecastListContextData resData = (BTGetFollowFreeOrVipRoomForecastListContextData)arrayList.get(0);
				if(resData.getGetFollowFreeOrVipRoomForecastListContextDataSubList().size() > 0)
				{
					((View)hashMapObj.get("LayoutNoData")).setVisibility(View.GONE);
					// Worked example: page 1 returns rows, so pageCount becomes 2, and a pull-up
					// finds 1 < 2 and asks for page 2. If page 2 also has rows, pageCount becomes
					// 3. If page 2 is empty, pageCount stays 2 and the next pull-up gets the
					// complete toast.
					pageCount = currentPage + 1;
					if(currentPage==1){
						// The old list is cleared before the reference is swapped, which also
						// empties the list the adapter was still holding.
						if(requestDataList!=null){
							requestDataList.clear();
						}
						requestDataList =  resData.getGetFollowFreeOrVipRoomForecastListContextDataSubList();
					}else{
						requestDataList.addAll(resData.getGetFollowFreeOrVipRoomForecastListContextDataSubList());
					}
				}else{
					// An empty later page leaves the rows already shown untouched; only page 1
					// shows the no-data layout with the server's message.
					if(currentPage==1){
						if(requestDataList!=null){
							requestDataList.clear();
						}
						((View)hashMapObj.get("LayoutNoData")).setVisibility(View.VISIBLE);
						((TextView)hashMapObj.get("NoData")).setText(resData.getMsg());
					}
				}
				// Runs for both empty and non-empty replies to this command, so the list is
				// redrawn and the refresh indicator closed in both cases.
				refreshListView();
			}
		}else if(currentPage > 1 && requestID != null && requestID.indexOf(String.valueOf(R.string.BT_COMMAND_GET_FOLLOW_ROOM_FORECAST_LIST)) != -1){
			// A failed load-more gives its page back, so the next pull-up asks for it again.
			currentPage--;
		}
	}
	
	public void onClickGoToHome(View view, HashMap hashMapObj) {
		((MainFragmentActivity)getOwnerActivity()).switchMainHome(); 
	}	
	
	private void refreshListView(){
		listView.onRefreshComplete();
		LiveVideoListContentRefresh(listView);
	}
	
	private void LiveVideoListContentRefresh(PullToRefreshListView listView)
	{
		// The adapter is created on the first reply with the current list and bound once; later
		// replies only pass the list to setDatas, which redraws.
		if (focusForecastVideoItemsAdapter == null) {
			focusForecastVideoItemsAdapter = new FocusForecastVideoItemsAdapter(objOwner.getActivity(), requestDataList);
			listView.setAdapter(focusForecastVideoItemsAdapter);
			listView.setOnItemClickListener(this);
		} else {
			focusForecastVideoItemsAdapter.setDatas(requestDataList);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id)
	{
		if (requestDataList == null || requestDataList.size() <= 0)
			return;
		
		// position - 1: the pull-to-refresh header occupies the first row
		BTGetFollowFreeOrVipRoomForecastListContextDataSubList mBTFollowRoomForecastListContext = requestDataList.get(position - 1);
		// The room id goes as a string extra named LiveRoomId to the room activity, which opens
		// with a slide-in transition.
		String LiveRoomId = String.valueOf(mBTFollowRoomForecastListContext.getRoomID());
		if (CommonUtils.isNull(LiveRoomId))	return; 
		
		Intent intent = new Intent();
		intent.putExtra("LiveRoomId",LiveRoomId);
		intent.setClass((Context)getOwnerActivity(),
				MainLiveVideoRoomCenterActivity.class);
				((Context)getOwnerActivity()).startActivity(intent);
				((SystemBasicFragmentActivity)getOwnerActivity())
				.overridePendingTransition(R.anim.overlay_right_in, R.anim.overlay_left_out);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		PullToRefreshListView newsListView = (PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainFocusAllGuideVideoPullToRefreshListView");
		// PULL_FROM_START is a pull-down refresh that reloads page 1; any other mode is a
		// load-more from the bottom.
		if (newsListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {

			// Update the LastUpdatedLabel
			String simpleDateFormat = DateUtils.formatDateTime(
					(Context) getOwnerActivity(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					simpleDateFormat);

			new GetDataTask().execute();

		} else {

			// Update the LastUpdatedLabel
			String simpleDateFormat = DateUtils.formatDateTime(
					(Context) getOwnerActivity(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					simpleDateFormat);
			
			// More is fetched only while the last reply was a non-empty page; otherwise the
			// indicator is closed and the list-complete toast is shown.
			if(currentPage < pageCount) {
				new GetMoreDataTask().execute();
			} else {
				onRefreshComplete();
				ToastCommonUtils.sendToastMessage(((Context) getOwnerActivity()).getString(R.string.bt_main_home_live_video_list_complete), Toast.LENGTH_SHORT);
			}
		}
	}
	
	
	/**
	 * doInBackground does nothing; the work is in onPostExecute, which runs on the main thread, so
	 * currentPage is changed there without crossing threads.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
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
			// The page is incremented before the request; a failed reply takes it back in
			// onDataReceiveHandle.
			currentPage++;
			sendRoomListRequest(currentPage);
			super.onPostExecute(result);			
		}
	}
	
	/**
	 * Builds the GetFollowRoomForecastList request for the given page with ten rows per page, the
	 * login token and the owner fragment's refer tag. It sets the resolver that parses the reply
	 * and sends the request through the fragment; the reply arrives in onDataReceiveHandle.
	 */
	private void sendRoomListRequest(int pageIndex) {
		HttpRequestContent requestContent = new HttpRequestContent();
		MainFocusCenterSubAllGuideFragment ownerFragment = (MainFocusCenterSubAllGuideFragment)getOwnerFragment();
		requestContent.setIntentAction(MainFocusCenterSubAllGuideFragment.myIntentAction);
		requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_GET_FOLLOW_ROOM_FORECAST_LIST));
				requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
		
		ArrayList<String> params = new ArrayList<String>();
		params.add("method=GetFollowRoomForecastList");
		params.add("page=" + pageIndex);
		params.add("pageSize=10");
		params.add("token=" + APPGlobal.getToken());
		params.add(ReferValue.TAG + "=" + getOwnerFragment().fromUI);
		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_GET_FOLLOW_ROOM_FORECAST_LIST, params));
		requestContent.setResponseDataResolver(BTGetFollowFreeOrVipRoomForecastListResponseDataResolver.class);
	
		getOwnerFragment().sendHttpRequestData(requestContent);
		
		// The pull indicator is closed here after a short delay whatever the reply, so it also
		// closes when a request fails.
		onRefreshComplete();
	}
	
	private void onRefreshComplete() {

		// The Handler is created on the thread that calls this method, here onPostExecute or
		// onRefresh; the list view is looked up again when the 300 ms delay ends.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainFocusAllGuideVideoPullToRefreshListView")).onRefreshComplete();
			}
		}, 300);
	}
	
}
