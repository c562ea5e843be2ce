/*
 * Runs a pull-to-refresh list of the user's followed VIP rooms inside its owning fragment. A pull
 * from the top requests page 1, a pull from the bottom requests the next page, and replies arrive
 * in onDataReceiveHandle. Page 1 replaces requestDataList, later pages extend it, and the list is
 * then pushed into the adapter. currentPage, pageCount and the listView field are shared by the
 * pull handlers, the request builder and the reply handler; pageCount comes from the server's
 * total page count. Tapping a row with a positive room id opens the live room activity.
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

import com.android.mobile.lib.activity.basic.SystemBasicFragmentActivity;
import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainFocusCenterSubVipLiveVideoFragment;
import com.britenor.mobile.activity.MainFragmentActivity;
import com.britenor.mobile.activity.MainLiveVideoRoomCenterActivity;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowRoomVipListContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowRoomListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowRoomVipListResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainFocusCenterSubVipLiveVideoFragmentEventHandler extends
		SystemBasicFragmentEventHandler implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>{
	private MainFocusCenterSubVipLiveVideoFragment objOwner ;
	 public MainFocusCenterSubVipLiveVideoFragmentEventHandler(){
		 super();
		 // onDataReceiveHandle fetches the owner fragment again before any list work, and
		 // LiveVideoListContentRefresh uses that later value.
		 objOwner = (MainFocusCenterSubVipLiveVideoFragment)this.getOwnerFragment();
	 }

	/** Set back to 1 when the fragment asks for page 1 again, so that its reply replaces the rows. */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,
			String id, int state, ArrayList<?> dataList) {
		objOwner = (MainFocusCenterSubVipLiveVideoFragment)this.getOwnerFragment();
		// The progress bar is hidden on every reply. listView is read from the view map, so
		// refreshListView and the delayed onRefreshComplete use the current view.
		objOwner.showNetWorkLoadingProgressBar(false);
		listView = (PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainFocusVipLiveVideoPullToRefreshListView");
		// Example: a pull-up raised currentPage from 2 to 3 and the reply failed, so currentPage
		// returns to 2. A failure on page 1 leaves it at 1.
		if (state != 200 && currentPage > 1
				&& id.indexOf(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_VIP_LIST)) != -1) {
			currentPage--;
		}
		// Only a 200 response whose id contains this command's resource id as text is handled.
		// Anything else only steps the page counter back, so the same page is requested again.
		if (state == 200
				&& id.indexOf(String
						.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_VIP_LIST)) != -1) {
			// Only the first element of dataList is read; it holds the rows and the page info.
			BTFollowRoomVipListContextData resData = (BTFollowRoomVipListContextData) dataList
					.get(0);
			if (resData.getFollowRoomVipListListContextDataList().size() > 0) {
				// pageCount is the server's total. With a total of 4, pull-ups send pages 2, 3 and
				// 4; at currentPage 4 the next pull-up shows the list-complete toast.
				pageCount = resData.getPageInfo().getTotalPage();
				// Page 1 empties the old list and then points the field at the reply's list, which
				// later pages append to.
				if (currentPage == 1) {
					if (requestDataList != null) {
						requestDataList.clear();
					}
					requestDataList = resData.getFollowRoomVipListListContextDataList();
				} else {
					requestDataList.addAll(resData.getFollowRoomVipListListContextDataList());
				}
				// The list is refreshed when the page has rows. An empty page on any page number
				// shows the message layout; an empty page 1 also empties the list.
				refreshListView();
			} else {
				((View) hashMapObj.get("MainFocusMessageLayout")).setVisibility(View.VISIBLE);
				// An empty page 1 with a list already held also resets pageCount to 1, so pull-ups
				// stop. An empty page with no list yet leaves the adapter untouched.
				if (currentPage == 1 && requestDataList != null) {
					requestDataList.clear();
					pageCount = 1;
					refreshListView();
				}
			}			
		}
	}
	
	public void onClickAddMyFocusRoom(View view, HashMap hashMapObj) {
		((MainFragmentActivity) this.getOwnerActivity()).switchMainHome();
	}
	
	private PullToRefreshListView listView;
	private FocusVipLiveVideoItemsAdapter focusVipLiveVideoItemsAdapter;
	/**
	 * Rows shown by the adapter; the field stays null until the first non-empty reply.
	 */
	private ArrayList<BTFollowRoomListContextDataSubList> requestDataList;
	 /**
	  * Total pages from the last non-empty reply, or 1 after an empty page 1; pull-ups request
	  * more only while currentPage is below it.
	  */
	 private int pageCount  = 1;
	 /**
	  * Page last requested. It is set to 1 by GetDataTask or setCurrentPage, raised by
	  * GetMoreDataTask, and lowered after a failed load-more.
	  */
	 private int currentPage = 1;
	 private int listCountOfEveryPage = 20;
    private void refreshListView(){
    	// The pull indicator is closed at once when rows arrive, before the adapter is updated.
    	listView.onRefreshComplete();
    	LiveVideoListContentRefresh(listView);
    }
	private void LiveVideoListContentRefresh(PullToRefreshListView listView) {
		// The first call creates the adapter over requestDataList and routes row taps here; later
		// calls hand the current list to setDatas.
		if (focusVipLiveVideoItemsAdapter == null) {
			// 直播间列表添加数据列表
			focusVipLiveVideoItemsAdapter = new FocusVipLiveVideoItemsAdapter(
					objOwner.getActivity(), requestDataList);
			listView.setAdapter(focusVipLiveVideoItemsAdapter);
			listView.setOnItemClickListener(this);
		} else {
			focusVipLiveVideoItemsAdapter.setDatas(requestDataList);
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
			BTFollowRoomListContextDataSubList mLiveVideoDataContext = requestDataList.get(position -1);
			// Rows without a positive room id are ignored. Otherwise the id is passed as the
			// LiveRoomId string extra, with a slide transition.
			if (mLiveVideoDataContext.getRoomID() > 0) {
				Intent intent = new Intent();
				intent.putExtra("LiveRoomId", String.valueOf(mLiveVideoDataContext.getRoomID()));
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
		PullToRefreshListView newsListView = (PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainFocusVipLiveVideoPullToRefreshListView");
		// Kept in the field so the delayed onRefreshComplete, which does not read the view map,
		// closes this view.
		listView = newsListView;
       // A top pull reloads page 1. A bottom pull loads the next page, or ends the refresh and
       // shows the list-complete toast once currentPage reaches pageCount. Both set the
       // last-updated label to the current date and time.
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
	 * Builds one request for page tab under the fragment's custom intent action, with a page size
	 * of 20, the user token and the fragment's fromUI value. The reply is parsed by the named
	 * resolver and reaches onDataReceiveHandle with this command's id.
	 */
	private void sendRoomListRequest(int tab) {
		HttpRequestContent requestContent = new HttpRequestContent();
		requestContent.setIntentAction(this.getOwnerFragment().getCustomIntentAction());

		requestContent.setRequestID(String
				.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_VIP_LIST));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);

		ArrayList<String> params = new ArrayList<String>();
		params.add("method=FollowRoomVipList");
		params.add("page=" + tab);
        params.add("pageSize=20");
		params.add("token=" + APPGlobal.getToken());
		params.add(ReferValue.TAG + "=" + this.getOwnerFragment().fromUI);
		requestContent.setRequestUrl(HttpRequstCommandConstructor
				.getCommandRequestUrl(R.string.BT_COMMAND_FOLLOW_ROOM_VIP_LIST, params));

		requestContent
				.setResponseDataResolver(BTFollowRoomVipListResponseDataResolver.class);

		this.getOwnerFragment().sendHttpRequestData(requestContent);
		// The indicator is also closed 300 ms after sending, so it stops even when no reply
		// arrives.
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
	            // Reset before sending, so the reply is handled as page 1 and replaces the rows.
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
	        	// Raised before sending so the reply is appended as this page; onDataReceiveHandle
	        	// lowers it again if the reply fails.
	        	currentPage++;
	            sendRoomListRequest(currentPage);
	            super.onPostExecute(result);  
	          
	        } 
	}
	
	  private void onRefreshComplete() {  
	        // Posts listView.onRefreshComplete with a 300 ms delay on the calling thread's looper.
	        // It uses whatever view the listView field holds when the runnable runs.
	        new Handler().postDelayed(new Runnable() {  
	            @Override  
	            public void run() {  
	                    // Call onRefreshComplete when the list has been refreshed.  
	            	listView.onRefreshComplete();  
	            }  
	        }, 300);  
	    }
}
