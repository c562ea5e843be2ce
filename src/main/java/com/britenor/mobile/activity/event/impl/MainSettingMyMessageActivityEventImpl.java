/*
 * Drives the paged notification list on the my-message screen and acts on the messages the user
 * opens. Pulling from the start resets currentPage to 1 and requests the notify list; pulling from
 * the end requests the next page while currentPage is below pageCount. Responses reach
 * onDataReceiveHandle, which replaces the list on page 1, appends on later pages and refreshes the
 * single adapter. A row tap or the adapter's custom button marks the message read in shared
 * preferences. It then opens a live room for object type 1, or shows the message in a dialog for
 * other types.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainLiveVideoRoomCenterActivity;
import com.britenor.mobile.activity.MainSettingMyMessageActivity;
import com.britenor.mobile.activity.common.CustomDialogUtils;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.SharedPreferencesManager;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetNotifyListContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetNotifyListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetNotifyListResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainSettingMyMessageActivityEventImpl implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		MyMessageItemAdapter.onCustomButtonClickedListener {

	/**
	 * The owner activity, used for the view map, shared preferences, dialogs, intents and sending
	 * requests.
	 */
	private MainSettingMyMessageActivity owerObj;
	private boolean isRequestMore = false;
	/**
	 * Page last requested: set to 1 by GetDataTask, raised by GetMoreDataTask before sending, and
	 * lowered on a failed load-more response.
	 */
	private int currentPage = 1;
	/**
	 * Total pages from the latest page info. For example, with currentPage 2 and pageCount 2, a
	 * pull from the end shows the list-complete toast instead of loading.
	 */
	private int pageCount = 1;
	private int listCountOfEveryPage = 20;

	private PullToRefreshListView listView;
	private ArrayList<BTGetNotifyListContextDataSubList> requestDataList;
	private MyMessageItemAdapter myMessageItemAdapter;
	
	public MainSettingMyMessageActivityEventImpl(
			MainSettingMyMessageActivity obj) {
		this.owerObj = obj;
	}

	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,
			String id, int state, ArrayList<?> dataList) {

		owerObj.showNetWorkLoadingProgressBar(false);

		// Re-read on each response, so later refresh calls use the view currently in the map.
		listView = (PullToRefreshListView) hashMapObj
				.get("MainSettingMyMessagePullToRefreshListView");

		// A non-200 response to a load-more gives its page number back, so the next load-more
		// asks for the same page again.
		if (state != 200 && currentPage > 1 && id != null
				&& id.indexOf(String
						.valueOf(R.string.BT_GET_NOTIFY_LIST)) != -1) {
			currentPage = currentPage - 1;
		}

		// Only a 200 response whose id contains the notify-list command id is handled. Any other
		// response only hides the progress bar and, after a load-more, restores the page number.
		if (state == 200
				&& id.indexOf(String
						.valueOf(R.string.BT_GET_NOTIFY_LIST)) != -1) {

			// The parsed result arrives as the first element of dataList.
			BTGetNotifyListContextData resData = (BTGetNotifyListContextData) dataList
					.get(0);
			if (resData.getPageInfo() != null) {
				pageCount = resData.getPageInfo().getTotalPage();
			}
			if (currentPage == 1) {
				if (requestDataList != null) {
					requestDataList.clear();
				}
				// Page 1 takes the response's list object itself. Later pages append to it, which
				// needs requestDataList to have been set by an earlier page-1 response.
				requestDataList = resData.getGetNotifyListContextDataSubList();

			} else {
				requestDataList.addAll(resData.getGetNotifyListContextDataSubList());
			}

			// Called for every handled response, including an empty page, because this screen has
			// no separate no-data view.
			refreshListView();
			
		}
	}

	private void refreshListView() {
		
		// Ends the pull indicator now, in addition to the delayed close scheduled when the request
		// was sent.
		listView.onRefreshComplete();
		LiveVideoListContentRefresh(listView);
	}

	private void LiveVideoListContentRefresh(PullToRefreshListView listView) {

		// The first call builds the adapter and registers this object for its custom button and
		// for row taps. Later calls pass the new list and tell the adapter to redraw.
		if (myMessageItemAdapter == null) {
			myMessageItemAdapter = new MyMessageItemAdapter(owerObj, requestDataList);
			myMessageItemAdapter.setOnCustomButtonClickedListener(this);

			listView.setAdapter(myMessageItemAdapter);
			listView.setOnItemClickListener(this);

		} else {
			myMessageItemAdapter.setRefreshData(requestDataList);
			myMessageItemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if(requestDataList != null && (requestDataList.size()>0)){
			// Subtracts one from position to skip a single leading row, so position 1 is the first
			// message; this needs position to be at least 1.
			BTGetNotifyListContextDataSubList data = requestDataList.get(position -1);
			// Type 1 is handled here directly: it marks the message read, redraws so the row shows
			// as read, and opens the live room by object id, without the empty-id check that
			// doMessageHandle does.
			if(data.getObjType() == 1){
				SharedPreferencesManager.writeSharedPreferencesWithReaded(owerObj, String.valueOf(data.getNotifyID()));
				myMessageItemAdapter.notifyDataSetChanged();
				Intent intent =new Intent();
				intent.putExtra("LiveRoomId", String.valueOf(data.getObjID()));
				intent.setClass(owerObj, MainLiveVideoRoomCenterActivity.class);
				owerObj.startActivity(intent);
				owerObj.overridePendingTransition(R.anim.overlay_right_in,R.anim.overlay_left_out);

			}else{
				// Other types go through doMessageHandle, which marks the message read and opens
				// the dialog.
				doMessageHandle(requestDataList.get(position -1));

			}
		}
	}
	
	@Override
	public void onButtonClickedHandler(View selectedView) {
				
		// The clicked view's tag must hold the message item; the cast fails on any other tag.
		doMessageHandle((BTGetNotifyListContextDataSubList)selectedView.getTag());
		
	}
	
	private void doMessageHandle(BTGetNotifyListContextDataSubList clickedMessage){
		
		// Kept as read: MyMessageItemAdapter dims the titles of these, shown again at once.
		SharedPreferencesManager.writeSharedPreferencesWithReaded(owerObj, String.valueOf(clickedMessage.getNotifyID()));
		myMessageItemAdapter.notifyDataSetChanged();
		// Debug toast showing the notify id and the object id.
		ToastCommonUtils.sendDebugToastMessage("====nofityId==="+clickedMessage.getNotifyID()+
				"==objId=="+clickedMessage.getObjID(), Toast.LENGTH_SHORT);
		
		// Type 1 opens the live room if the object id text is not empty. Every other type shows
		// the message's title and content.
		if(clickedMessage.getObjType() == 1){
			
			String LiveRoomId = String.valueOf(clickedMessage.getObjID());

			if (!CommonUtils.isNull(LiveRoomId)) {
				Intent intent = new Intent();
				intent.putExtra("LiveRoomId", LiveRoomId);
				intent.setClass(owerObj,MainLiveVideoRoomCenterActivity.class);
				owerObj.startActivity(intent);
				owerObj.overridePendingTransition(R.anim.overlay_right_in,
						R.anim.overlay_left_out);
			}
			
		}else{
			
			
			// Declared final so the positive listener can dismiss it. The negative button is
			// hidden, leaving only the positive button, which just closes the dialog.
			final CustomDialogUtils customDialog = new CustomDialogUtils(owerObj,
                    R.style.dialog, R.layout.bt_com_custom_dialog);
            customDialog.setTitle(clickedMessage.getTitle());
            customDialog.setContext(clickedMessage.getContent());
            customDialog.getNegativeButton().setVisibility(View.GONE);
            customDialog.getPositiveButton().setText("我知道了");
            customDialog.setOnPositiveListener(new android.view.View.OnClickListener() {
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });
            customDialog.show();
			
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		PullToRefreshListView newsListView = (PullToRefreshListView) owerObj
				.getViewHashMapObj().get(
						"MainSettingMyMessagePullToRefreshListView");
		
		
		// Both branches stamp the pull header with the current date and time before loading.
		if (newsListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			String label = DateUtils.formatDateTime(owerObj,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			new GetDataTask().execute();

		} else {

			String label = DateUtils.formatDateTime(owerObj,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			if (currentPage < pageCount) {

				new GetMoreDataTask().execute();
			} else {
				onRefreshComplete();

				ToastCommonUtils.sendToastMessage(owerObj
						.getString(R.string.bt_main_home_live_video_list_complete),
						Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Builds the getNotifyList request for the given page. The request id is the notify-list
	 * resource id as text, which onDataReceiveHandle matches with indexOf, and pageSize is the
	 * literal 20.
	 */
	private void sendCollectionRoomVideoRequest(int pageIndex) {
		HttpRequestContent requestContent = new HttpRequestContent();
		requestContent.setIntentAction(owerObj.toString());
		requestContent.setRequestID(String
				.valueOf(R.string.BT_GET_NOTIFY_LIST));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);

		ArrayList<String> params = new ArrayList<String>();

		StringBuilder methodBuilder = new StringBuilder();
		methodBuilder.append("method=getNotifyList");
		params.add(methodBuilder.toString());

		params.add("token=" + APPGlobal.getToken());
		params.add("page=" + pageIndex);
		params.add("pageSize=20");

		params.add(ReferValue.TAG + "=" + owerObj.fromUI);

		requestContent
				.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(
						R.string.BT_GET_NOTIFY_LIST, params));
		requestContent
				.setResponseDataResolver(BTGetNotifyListResponseDataResolver.class);

		owerObj.sendHttpRequest(requestContent);

		// Schedules the pull indicator to close 300 ms after sending, whether or not a response
		// comes.
		onRefreshComplete();

	}

	/**
	 * doInBackground is empty; resetting to page 1 and sending the request both run in
	 * onPostExecute on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			currentPage = 1;
			sendCollectionRoomVideoRequest(currentPage);

			super.onPostExecute(result);
		}
	}

	/**
	 * Like GetDataTask, but advances currentPage before requesting it; for example, 2 becomes 3
	 * and page=3 is sent.
	 */
	private class GetMoreDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			currentPage = currentPage + 1;
			sendCollectionRoomVideoRequest(currentPage);

			super.onPostExecute(result);
		}
	}

	/**
	 * Uses the view map if no response has set listView yet. The Handler posts to the calling
	 * thread's looper and ends the refresh after 300 ms.
	 */
	private void onRefreshComplete() {
		if (null == listView) {
			listView = (PullToRefreshListView) owerObj.getViewHashMapObj().get(
					"MainSettingMyMessagePullToRefreshListView");
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 300);
	}

}
