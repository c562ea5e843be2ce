/*
 * Drives a pull-to-refresh list of VIP room forecasts inside its owning fragment. A pull from the
 * top asks the server for page 1, and a pull from the bottom asks for the next page; both go
 * through sendRoomListRequest and the owner fragment's HTTP sender. Replies come back in
 * onDataReceiveHandle, which replaces or extends requestDataList and hands it to the list adapter.
 * currentPage and pageCount are the shared state: currentPage is the page last asked for, and
 * pageCount decides whether a pull-up sends a request or only shows the list-complete toast.
 * Tapping a row opens the live room activity for that row's room id.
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

import com.android.mobile.lib.activity.basic.SystemBasicFragmentActivity;
import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainFocusCenterSubVipGuideFragment;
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

public class MainFocusCenterSubVipGuideFragmentEventHandler extends
		SystemBasicFragmentEventHandler implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private boolean isRequestMore = false;
	private MainFocusCenterSubVipGuideFragment objOwner;

	public MainFocusCenterSubVipGuideFragmentEventHandler() {
		super();
		// onDataReceiveHandle fetches the owner fragment again at its start, and
		// LiveVideoListContentRefresh uses that later value.
		objOwner = (MainFocusCenterSubVipGuideFragment) this.getOwnerFragment();
	}

	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,
			String id, int state, ArrayList<?> dataList) {
		objOwner = (MainFocusCenterSubVipGuideFragment) this.getOwnerFragment();
		// The progress bar is hidden on every reply, whatever its state or id.
		objOwner.showNetWorkLoadingProgressBar(false);
		// listView is read from the fragment's view map on each reply, so refreshListView binds to
		// the current view.
		listView = (PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainFocusVipGuideVideoPullToRefreshListView");
		// The id check matches when the command's resource id, as decimal text, appears anywhere
		// in id; sendRoomListRequest sets the request id to that same text.
		if (state == 200
				&& id.indexOf(String
						.valueOf(R.string.BT_COMMAND_GET_FOLLOW_VIP_ROOM_FORECAST_LIST)) != -1) {
			// Only the first element of dataList is read; it carries the status message and the
			// page of rows.
			BTGetFollowFreeOrVipRoomForecastListContextData resData = (BTGetFollowFreeOrVipRoomForecastListContextData) dataList
					.get(0);
			if (resData.getGetFollowFreeOrVipRoomForecastListContextDataSubList().size() > 0) {
				((View) hashMapObj.get("LayoutNoData")).setVisibility(View.GONE);
				
				// The reply has no page info: every non-empty page lets a pull-up ask for the
				// next one, until a page comes back empty and the list-complete toast is shown.
				pageCount = currentPage + 1;
				// Page 1 replaces the rows: the old list is emptied and the field then points at
				// the reply's own list, which later pages append to. Example: page 1 gives 10
				// rows, page 2 gives 10 more, and requestDataList holds 20.
				if (currentPage == 1) {
					if (requestDataList != null) {
						requestDataList.clear();
					}
					requestDataList = resData
							.getGetFollowFreeOrVipRoomForecastListContextDataSubList();
				} else {
					requestDataList.addAll(resData.getGetFollowFreeOrVipRoomForecastListContextDataSubList());
				}
				
				
			} else {
					// An empty later page leaves the rows and the no-data layout as they are, and
					// pageCount, still equal to currentPage, stops further pull-ups.
					if (currentPage == 1) {
						if (requestDataList != null) {
							requestDataList.clear();
						}
						((View) hashMapObj.get("LayoutNoData"))
								.setVisibility(View.VISIBLE);
						((TextView) hashMapObj.get("NoData")).setText(resData.getMsg());
					}
			}
			// Runs for every successful reply, empty or not, so the adapter always gets the
			// current list.
			refreshListView();
		} else if (currentPage > 1 && id.indexOf(String.valueOf(R.string.BT_COMMAND_GET_FOLLOW_VIP_ROOM_FORECAST_LIST)) != -1) {
			// A load-more that did not succeed puts the page number back, so the next pull-up
			// asks for the same page again.
			currentPage--;
		}
	}

	/**
	 * 观看免费和会员直播视频页面 -点击 跳转到HOME
	 */
	public void onClickGoToHome(View view, HashMap hashMapObj) {
		((MainFragmentActivity) this.getOwnerActivity()).switchMainHome();
	}

	private PullToRefreshListView listView;
	private FocusForecastVideoItemsAdapter focusForecastVideoItemsAdapter;
	private ArrayList<BTGetFollowFreeOrVipRoomForecastListContextDataSubList> requestDataList;
	/**
	 * Page number last sent. GetDataTask sets it to 1, GetMoreDataTask raises it before sending,
	 * and a failed load-more lowers it again.
	 */
	private int currentPage = 1;
	 /**
	  * A pull-up sends a request only while currentPage is below this. Example: after a non-empty
	  * reply to page 2 it is 3, so the next pull-up asks for page 3.
	  */
	 private int pageCount  = 1;
	 private int listCountOfEveryPage = 20;
    private void refreshListView(){
    	LiveVideoListContentRefresh(listView);
    }
    
    /**
     * 直播间列表刷新
     */
	private void LiveVideoListContentRefresh(PullToRefreshListView listView) {
		// The first call builds the adapter over requestDataList and routes row taps to this
		// handler; later calls only pass the current list to setDatas.
		if (focusForecastVideoItemsAdapter == null) {
			// -----------------------直播间列表添加数据列表---------------------------
			focusForecastVideoItemsAdapter = new FocusForecastVideoItemsAdapter(
					objOwner.getActivity(), requestDataList);
			listView.setAdapter(focusForecastVideoItemsAdapter);
			listView.setOnItemClickListener( this);
		} else {
			focusForecastVideoItemsAdapter.setDatas(requestDataList);
		}
	}
	
	/**
     * 点击某个直播间列表
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(requestDataList != null && requestDataList.size() > 0){
			// The tapped position is one above the list index, so position 1 reads requestDataList
			// index 0.
			BTGetFollowFreeOrVipRoomForecastListContextDataSubList mBTFollowRoomForecastListContext = requestDataList.get(position - 1);
			String LiveRoomId = String
					.valueOf(mBTFollowRoomForecastListContext.getRoomID());
			// The activity starts only when CommonUtils.isNull rejects the room id text; the id
			// travels as the LiveRoomId extra, with a slide transition.
			if (!CommonUtils.isNull(LiveRoomId)) {
				Intent intent = new Intent();
				// -----------------------设置直播间请求参数------------------------
				intent.putExtra("LiveRoomId", LiveRoomId);

				intent.setClass((Context) getOwnerActivity(), MainLiveVideoRoomCenterActivity.class);
				((Context) getOwnerActivity()).startActivity(intent);
				
				((SystemBasicFragmentActivity)getOwnerActivity())
		         .overridePendingTransition(R.anim.overlay_right_in, R.anim.overlay_left_out);
			}
		}
	}
	
	
	/**
     * 刷新
     */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		PullToRefreshListView newsListView = (PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainFocusVipGuideVideoPullToRefreshListView");
       // A pull from the top reloads from page 1. A pull from the bottom loads the next page, or
       // ends the refresh and shows the list-complete toast once currentPage has reached
       // pageCount. Both branches stamp the last-updated label with the current date and time.
       if(newsListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
    	   String label = DateUtils.formatDateTime((Context) getOwnerActivity(), System.currentTimeMillis(),
                   DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                       refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
           new GetDataTask().execute();
       }else{
    	   String label = DateUtils.formatDateTime((Context) getOwnerActivity(), System.currentTimeMillis(),
                   DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                       refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
           if(currentPage < pageCount){
           new GetMoreDataTask().execute();
           }else{
        	   onRefreshComplete();
        	   ToastCommonUtils.sendToastMessage(((Context) getOwnerActivity()).getString(R.string.bt_main_home_live_video_list_complete), 0);
           }
       }
	}

	/**
	 * Builds the request for one page and hands it to the owner fragment; the reply is parsed by
	 * the named resolver and delivered to onDataReceiveHandle under the same request id. tag is
	 * the page number, sent with a page size of 10, the user token and the fragment's fromUI
	 * value.
	 */
	private void sendRoomListRequest(int tag) {
			HttpRequestContent requestContent = new HttpRequestContent();
			MainFocusCenterSubVipGuideFragment  ownerFragment = (MainFocusCenterSubVipGuideFragment) getOwnerFragment();
			requestContent
					.setIntentAction(MainFocusCenterSubVipGuideFragment.myIntentAction);
			requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_GET_FOLLOW_VIP_ROOM_FORECAST_LIST));
			requestContent.setRequestType(0);
			requestContent.setRefreshRequest(false);
			ArrayList<String> params = new ArrayList<String>();
			params.add("method=GetFollowVipRoomForecastList");
			params.add("page=" + tag);
			params.add("pageSize=10");
			params.add("token=" + APPGlobal.getToken());
			params.add(ReferValue.TAG + "=" + this.getOwnerFragment().fromUI);
			requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_GET_FOLLOW_VIP_ROOM_FORECAST_LIST, params));
			
			 requestContent.setResponseDataResolver(BTGetFollowFreeOrVipRoomForecastListResponseDataResolver.class);	
			 getOwnerFragment().sendHttpRequestData(requestContent);
			 // The refresh indicator is closed 300 ms after sending, not when the reply arrives.
			 onRefreshComplete();
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		 @Override  
	        protected String[] doInBackground(Void... params) {  
	            // No background work; the request is sent from onPostExecute.
	              return null;
	        }  
	  
	        @Override  
	        protected void onPostExecute(String[] result) {  
	            // The page is reset before sending, so onDataReceiveHandle treats the reply as
	            // page 1 and replaces the rows.
	            currentPage = 1;
	            sendRoomListRequest(currentPage);
	            super.onPostExecute(result);  
	          
	        }  
	  
	}

	private class GetMoreDataTask extends AsyncTask<Void, Void, String[]> {
		 @Override  
	        protected String[] doInBackground(Void... params) {  
	            // No background work; the request is sent from onPostExecute.
	              return null;
	        }  
	  
	        @Override  
	        protected void onPostExecute(String[] result) {  
	        	// Raised before sending, so the request and the later reply both use the new page
	        	// number.
	        	currentPage++;
	            sendRoomListRequest(currentPage);
	            super.onPostExecute(result);  
	          
	        } 
	}
	
	  private void onRefreshComplete() {  
	        // listView is read again from the view map. onRefreshComplete on it is then posted
	        // with a 300 ms delay through a Handler bound to the calling thread's looper; the
	        // callers here run on the main thread, from onRefresh or onPostExecute.
	        listView = (PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainFocusVipGuideVideoPullToRefreshListView");
	        new Handler().postDelayed(new Runnable() {  
	            @Override  
	            public void run() {  
	                    // Call onRefreshComplete when the list has been refreshed.  
	            	listView.onRefreshComplete();  
	            }  
	        }, 300);  
	    }
}
