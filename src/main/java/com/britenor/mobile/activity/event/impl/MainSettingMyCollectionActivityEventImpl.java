/*
 * Drives the paged list of collected rooms and videos on the my-collection screen. A pull from the
 * start resets currentPage to 1 and requests that page. A pull from the end requests currentPage +
 * 1 while currentPage is below pageCount, and otherwise shows a list-complete toast. Each request
 * is sent through the owner activity, and its response comes back through onDataReceiveHandle.
 * That method replaces the list on page 1, appends on later pages, creates the adapter once and
 * afterwards hands it the new list. Taps on rows open a live room or a recorded video, chosen by
 * the item's type.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainLiveVideoRoomCenterActivity;
import com.britenor.mobile.activity.MainRecorderVideoRoomCenterActivity;
import com.britenor.mobile.activity.MainSettingMyCollectionActivity;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.event.impl.Resolve.BTCollectionRoomVideoListResponseDataResolver;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextDataSubList;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainSettingMyCollectionActivityEventImpl implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * The owner activity supplies the view map, the no-data views, string resources, intents and
	 * the request sender.
	 */
	private MainSettingMyCollectionActivity owerObj;
	private boolean isRequestMore = false;
	/**
	 * Page last requested: set to 1 by GetDataTask, raised by GetMoreDataTask before sending, and
	 * lowered by one when a load-more response fails.
	 */
	private int currentPage = 1;
	/**
	 * Total pages from the latest response's page info. For example, on page 2 of 3 a pull from
	 * the end loads page 3, while on page 3 of 3 it shows the toast instead.
	 */
	private int pageCount = 1;
	private int listCountOfEveryPage = 20;

	private PullToRefreshListView listView;
	private ArrayList<BTRoomListContextDataSubList> requestDataList;
	private LiveVideoItemsAdapter roomCollectionVideoListAdapter;

	public MainSettingMyCollectionActivityEventImpl(
			MainSettingMyCollectionActivity obj) {
		this.owerObj = obj;
	}

	/**
	 * Runs for every network response. Only a 200 whose id contains the collection-list command id
	 * updates the list; a non-200 collection-list response steps a load-more page back, and any
	 * other response only hides the progress bar.
	 */
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,
			String id, int state, ArrayList<?> dataList) {

		owerObj.showNetWorkLoadingProgressBar(false);

		// Re-read from the map on every response, so refreshListView and onRefreshComplete act on
		// the view currently in use.
		listView = (PullToRefreshListView) hashMapObj
				.get("MainSettingMyCollectionPullToRefreshListView");

		// Example: a failed load-more for page 3 sets currentPage back to 2, so the next pull from
		// the end asks for page 3 again.
		if (state != 200 && currentPage > 1 && id != null
				&& id.indexOf(String
						.valueOf(R.string.BT_COMMAND_COLLECTION_ROOM_VIDEO_LIST)) != -1) {
			currentPage = currentPage - 1;
		}

		if (state == 200
				&& id.indexOf(String
						.valueOf(R.string.BT_COMMAND_COLLECTION_ROOM_VIDEO_LIST)) != -1) {

			// The resolver's parsed result is read as the first element of dataList.
			BTRoomListContextData resData = (BTRoomListContextData) dataList
					.get(0);
			if (resData.getPageInfo() != null) {
				pageCount = resData.getPageInfo().getTotalPage();
			}
			if (currentPage == 1) {
				if (requestDataList != null) {
					requestDataList.clear();
				}
				// On page 1 the response's own list object becomes requestDataList. Later pages
				// append to it, so a page above 1 needs an earlier page-1 response to have set it.
				requestDataList = resData.getRoomListContextDataSubList();

			} else {
				requestDataList.addAll(resData.getRoomListContextDataSubList());
			}

			if (requestDataList != null && !requestDataList.isEmpty()) {
				refreshListView();
			} else {

				// An empty or null result shows the no-data layout with its message, hides the
				// list and ends the pull indicator.
				owerObj.findViewById(R.id.LayoutNoData).setVisibility(View.VISIBLE);
				((TextView)owerObj.findViewById(R.id.NoData)).setText("您还没有收藏任何视频");

				listView.setVisibility(View.GONE);
				listView.onRefreshComplete();
			}
		}
	}

	private void refreshListView() {
		listView.setVisibility(View.VISIBLE);
		listView.onRefreshComplete();
		LiveVideoListContentRefresh(listView);
	}

	private void LiveVideoListContentRefresh(PullToRefreshListView listView) {

		// The adapter and the item click listener are set up on the first non-empty result. Later
		// results only pass the list to setDatas.
		if (roomCollectionVideoListAdapter == null) {

			roomCollectionVideoListAdapter = new LiveVideoItemsAdapter(
					owerObj, requestDataList);

			listView.setAdapter(roomCollectionVideoListAdapter);
			listView.setOnItemClickListener(this);

		} else {

			roomCollectionVideoListAdapter.setDatas(requestDataList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Header rows are counted in position, so they are subtracted; for example, position 3
		// with one header gives index 2. Out-of-range indexes, such as a tap on the header itself,
		// are ignored.
		int i = position - ((ListView) parent).getHeaderViewsCount();
		if (requestDataList == null || i < 0 || requestDataList.size() <= i) {
			return;
		}

		BTRoomListContextDataSubList mLiveVideoDataContext = requestDataList
				.get(i);

		if (mLiveVideoDataContext != null) {
			int type = mLiveVideoDataContext.getObjType();

			// Types 1 and 3 open the live room by room id, and type 2 opens the recorded video by
			// room-video id. Any other type does nothing.
			if (type == 1 || type == 3) {

				String LiveRoomId = String.valueOf(mLiveVideoDataContext
						.getRoomID());

				if (!CommonUtils.isNull(LiveRoomId)) {
					Intent intent = new Intent();
					intent.putExtra("LiveRoomId", LiveRoomId);
					intent.setClass(owerObj,
							MainLiveVideoRoomCenterActivity.class);
					owerObj.startActivity(intent);
					owerObj.overridePendingTransition(R.anim.overlay_right_in,
							R.anim.overlay_left_out);
				}

			} else if (type == 2) {
				String RoomVideoId = String.valueOf(mLiveVideoDataContext
						.getRoomVideoID());

				if (!CommonUtils.isNull(RoomVideoId)) {
					Intent intent = new Intent();
					intent.putExtra("RoomVideoId", RoomVideoId);
					intent.setClass(owerObj,
							MainRecorderVideoRoomCenterActivity.class);
					owerObj.startActivity(intent);

					owerObj.overridePendingTransition(R.anim.overlay_right_in,
							R.anim.overlay_left_out);
				}
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		PullToRefreshListView newsListView = (PullToRefreshListView) owerObj
				.getViewHashMapObj().get(
						"MainSettingMyCollectionPullToRefreshListView");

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
	 * The request id is the command resource id as text, which onDataReceiveHandle matches with
	 * indexOf to recognise the response. pageSize is the literal 20.
	 */
	private void sendCollectionRoomVideoRequest(int pageIndex) {
		HttpRequestContent requestContent = new HttpRequestContent();
		requestContent.setIntentAction(owerObj.toString());
		requestContent.setRequestID(String
				.valueOf(R.string.BT_COMMAND_COLLECTION_ROOM_VIDEO_LIST));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);

		ArrayList<String> params = new ArrayList<String>();

		StringBuilder methodBuilder = new StringBuilder();
		methodBuilder.append("method=CollectionRoomVideoList");
		params.add(methodBuilder.toString());

		params.add("token=" + APPGlobal.getToken());
		params.add("page=" + pageIndex);
		params.add("pageSize=20");

		params.add(ReferValue.TAG + "=" + owerObj.fromUI);

		requestContent
				.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(
						R.string.BT_COMMAND_COLLECTION_ROOM_VIDEO_LIST, params));
		requestContent
				.setResponseDataResolver(BTCollectionRoomVideoListResponseDataResolver.class);

		owerObj.sendHttpRequest(requestContent);

		// The pull indicator is closed 300 ms after sending, not when the response arrives, so it
		// closes even if no response comes back.
		onRefreshComplete();

	}

	/**
	 * doInBackground does no work; the page reset and the request both run in onPostExecute on the
	 * UI thread.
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
	 * Same pattern as GetDataTask, but it advances currentPage by one before requesting it.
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
	 * Falls back to the view map when no response has set listView yet. The Handler is bound to
	 * the calling thread's looper and ends the refresh after 300 ms.
	 */
	private void onRefreshComplete() {
		if (null == listView) {
			listView = (PullToRefreshListView) owerObj.getViewHashMapObj().get(
					"MainSettingMyCollectionPullToRefreshListView");
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 300);
	}
}
