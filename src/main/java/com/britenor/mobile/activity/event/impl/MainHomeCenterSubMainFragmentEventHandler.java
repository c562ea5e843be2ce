package com.britenor.mobile.activity.event.impl;

import android.app.Activity;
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
import com.britenor.mobile.activity.MainHomeCenterSubMainFragment;
import com.britenor.mobile.activity.MainLiveVideoRoomCenterActivity;
import com.britenor.mobile.activity.MainRecorderVideoRoomCenterActivity;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页直播列表: pull-down reloads page 1, pull-up appends the next page while pages remain, and a
 * tap opens the live room (objType 1 live, 3 forecast) or the recorded video (objType 2).
 */
public class MainHomeCenterSubMainFragmentEventHandler extends SystemBasicFragmentEventHandler implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private MainHomeCenterSubMainFragment objOwner;
	private PullToRefreshListView listView;
	// 当前页码
	private int currentPage = 1;
	private int pageCount = 1;
	// 每页数据条数, the same as the fragment's first request
	private int listCountOfEveryPage = 10;
	private LiveVideoItemsAdapter liveVideoListAdapter;
	private ArrayList<BTRoomListContextDataSubList> requestDataList;

	/**
	 * The rooms loaded so far, null until the first room list arrives. The fragment keeps retrying
	 * its first request while this is null or empty.
	 */
	public ArrayList<BTRoomListContextDataSubList> getRequestDataList() {
		return requestDataList;
	}

	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj, String id, int state, ArrayList<?> dataList) {
		objOwner = (MainHomeCenterSubMainFragment) getOwnerFragment();
		objOwner.showNetWorkLoadingProgressBar(false);
		listView = (PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainHomeLiveVideoPullToRefreshListView");
		if (state == 200 && id.indexOf(String.valueOf(R.string.BT_COMMAND_ROOM_LIST)) != -1) {
			BTRoomListContextData resData = (BTRoomListContextData) dataList.get(0);
			// A reply without data has no page info and no rooms; the list stays as it was.
			if (resData.getRoomListContextDataSubList() != null) {
				pageCount = resData.getPageInfo().getTotalPage();
				// Page 1 replaces the list, later pages append to it.
				if (currentPage == 1) {
					requestDataList = resData.getRoomListContextDataSubList();
				} else {
					requestDataList.addAll(resData.getRoomListContextDataSubList());
				}
				refreshListView();
			}
		} else if (currentPage > 1 && id != null && id.indexOf(String.valueOf(R.string.BT_COMMAND_ROOM_LIST)) != -1) {
			// A failed load-more gives its page back, so the next pull-up asks for it again.
			currentPage--;
		}
	}

	private void refreshListView() {
		listView.onRefreshComplete();
		LiveVideoListContentRefresh(listView);
	}

	/**
	 * The adapter is bound once; later responses hand it the current list.
	 */
	private void LiveVideoListContentRefresh(PullToRefreshListView listView) {
		if (liveVideoListAdapter == null) {
			liveVideoListAdapter = new LiveVideoItemsAdapter(objOwner.getActivity(), requestDataList);
			listView.setAdapter(liveVideoListAdapter);
		} else {
			liveVideoListAdapter.setDatas(requestDataList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh header counts as a row, so it is taken off the position.
		position = position - ((ListView) parent).getHeaderViewsCount();
		if (requestDataList != null) {
			BTRoomListContextDataSubList mLiveVideoDataContext = requestDataList.get(position);
			int type = mLiveVideoDataContext.getObjType();
			// Types 1 (live) and 3 (forecast) open the live room, type 2 the recorded video.
			if (type == 1 || type == 3) {
				String LiveRoomId = String.valueOf(mLiveVideoDataContext.getRoomID());
				if (!CommonUtils.isNull(LiveRoomId)) {
					Intent intent = new Intent();
					intent.putExtra("LiveRoomId", LiveRoomId);
					intent.setClass((Context) getOwnerActivity(), MainLiveVideoRoomCenterActivity.class);
					((Context) getOwnerActivity()).startActivity(intent);
					((SystemBasicFragmentActivity) getOwnerActivity()).overridePendingTransition(R.anim.overlay_right_in, R.anim.overlay_left_out);
				}
			} else if (type == 2) {
				String RoomVideoId = String.valueOf(mLiveVideoDataContext.getRoomVideoID());
				if (!CommonUtils.isNull(RoomVideoId)) {
					MainRecorderVideoRoomCenterActivity.start((Activity) getOwnerActivity(), RoomVideoId);
				}
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		PullToRefreshListView newsListView = (PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainHomeLiveVideoPullToRefreshListView");
		String label = DateUtils.formatDateTime((Context) getOwnerActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (newsListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			new GetDataTask().execute();
		} else {
			// More pages are requested only while currentPage is below the server's total.
			if (currentPage < pageCount) {
				new GetMoreDataTask().execute();
			} else {
				onRefreshComplete();
				ToastCommonUtils.sendToastMessage(((Context) getOwnerActivity()).getString(R.string.bt_main_home_live_video_list_complete), Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Resets to page 1 and sends the request on the main thread.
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

	/**
	 * Advances the page before requesting it, so the response is appended.
	 */
	private class GetMoreDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			currentPage++;
			sendRoomListRequest(currentPage);
			super.onPostExecute(result);
		}
	}

	private void sendRoomListRequest(int pageIndex) {
		HttpRequestContent requestContent = new HttpRequestContent();
		requestContent.setIntentAction(getOwnerFragment().toString());
		requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_ROOM_LIST));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
		ArrayList<String> params = new ArrayList<String>();
		params.add("method=RoomList");
		params.add("page=" + pageIndex);
		params.add("pageSize=" + listCountOfEveryPage);
		params.add("token=" + APPGlobal.getToken());
		params.add(ReferValue.TAG + "=" + getOwnerFragment().fromUI);
		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_ROOM_LIST, params));
		requestContent.setResponseDataResolver(BTRoomListResponseDataResolver.class);
		getOwnerFragment().sendHttpRequestData(requestContent);
		// The pull indicator is closed 300 ms after sending, not when the data arrives.
		onRefreshComplete();
	}

	private void onRefreshComplete() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((PullToRefreshListView) getOwnerFragment().getViewHashMapObj().get("MainHomeLiveVideoPullToRefreshListView")).onRefreshComplete();
			}
		}, 300);
	}
}
