/*
 * Fills the room's recorded-videos list from a matching server response and opens the recorder
 * center for a tapped video. onDataReceiveHandle stores the entries from the first response
 * element and binds a new item adapter set to PAGE_RECORDER, so rows show each video's main image.
 * onItemClick reads the same stored list by position. This activity is not finished after
 * launching.
 */
package com.britenor.mobile.activity.event.impl;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.mobile.lib.common.CommonUtils;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainLiveVideoRoomSubVideosActivity;
import com.britenor.mobile.activity.MainRecorderVideoRoomCenterActivity;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextDataSubList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;

public class MainLiveVideoRoomSubVideosEventImpl implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private MainLiveVideoRoomSubVideosActivity objOwner;
	private ListView listView;

	private ArrayList<BTRoomListContextDataSubList> requestDataList;

	private MainLiveVideoRoomSubVideoesItemsAdapter liveVideoListAdapter;

	public MainLiveVideoRoomSubVideosEventImpl(
			MainLiveVideoRoomSubVideosActivity obj) {
		this.objOwner = obj;
	}

	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,
			String id, int state, ArrayList<?> dataList) {
		System.out.println("dataList =" + dataList);
		// Non-200 states and null or empty lists skip binding, but the progress bar is still
		// hidden below.
		if (state == 200 && dataList != null && !dataList.isEmpty()) {
			if (id.indexOf(String
					.valueOf(R.string.BT_COMMAND_GET_ROOM_VIDEOS)) != -1) {
				this.listView = (ListView) objOwner.getViewHashMapObj().get(
						"MainLiveRoomVideosListView");
                listView.setOnItemClickListener(this);
				BTRoomListContextData resData = (BTRoomListContextData) dataList
						.get(0);
				if (requestDataList != null) {
					requestDataList.clear();
				}

				this.requestDataList = resData.getRoomListContextDataSubList();
				this.liveVideoListAdapter = new MainLiveVideoRoomSubVideoesItemsAdapter(objOwner,
                        requestDataList);
				// Set before setAdapter, so the first rows drawn already use the main image.
				liveVideoListAdapter.setBindPage(MainLiveVideoRoomSubVideoesItemsAdapter.PAGE_RECORDER);
				listView.setAdapter(liveVideoListAdapter);
			}
		}
		objOwner.showNetWorkLoadingProgressBar(false);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Does nothing until data has arrived; position indexes the stored list directly.
		if (requestDataList != null && requestDataList.size() > 0) {
			BTRoomListContextDataSubList entity = requestDataList.get(position);
			String RoomVideoId = String.valueOf(entity.getRoomVideoID());
			if (!CommonUtils.isNull(RoomVideoId)) {
				// The video id is passed as a string through the activity's static start helper.
				MainRecorderVideoRoomCenterActivity.start(objOwner, RoomVideoId);
			}
		}
	}
}
