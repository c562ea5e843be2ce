/*
 * Fills the other-rooms list from a matching server response and opens the tapped room's live
 * center. The owner activity passes responses to onDataReceiveHandle, which finds the list view by
 * key, stores the room entries and binds a new OtherRoomItemsAdapter; onItemClick later indexes
 * that stored list.
 */
package com.britenor.mobile.activity.event.impl;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.mobile.lib.common.CommonUtils;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainLiveVideoRoomCenterActivity;
import com.britenor.mobile.activity.MainLiveVideoRoomSubOtherRoomActivity;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextDataSubList;
import com.britenor.mobile.activity.global.ActivityStack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;

public class MainLiveVideoRoomSubOtherRoomEventImpl implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Owning activity: the source of the view map and progress bar, and the Context for the
	 * adapter and intents.
	 */
	private MainLiveVideoRoomSubOtherRoomActivity objOwner;
	private ListView listView;

	private ArrayList<BTRoomListContextDataSubList> requestDataList;

	private OtherRoomItemsAdapter liveVideoListAdapter;

	public MainLiveVideoRoomSubOtherRoomEventImpl(
			MainLiveVideoRoomSubOtherRoomActivity obj) {
		this.objOwner = obj;
	}

	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,
			String id, int state, ArrayList<?> dataList) {
		System.out.println("dataList =" + dataList);
		// Only a 200 state with at least one element is bound; the progress bar is hidden in every
		// case.
		if (state == 200 && dataList != null && !dataList.isEmpty()) {
			// Matches when the decimal text of the resource constant appears anywhere in id.
			if (id.indexOf(String
					.valueOf(R.string.BT_COMMAND_GET_LIVE_ROOM_OTHER_ROOM)) != -1) {
				this.listView = (ListView) objOwner.getViewHashMapObj().get(
						"MainLiveRoomOtherRoomListView");
                listView.setOnItemClickListener(this);
				// Only the first element is read, as the wrapper holding the rooms.
				BTRoomListContextData resData = (BTRoomListContextData) dataList
						.get(0);
				if (requestDataList != null) {
					requestDataList.clear();
				}

				this.requestDataList = resData.getRoomListContextDataSubList();
				this.liveVideoListAdapter = new OtherRoomItemsAdapter(objOwner,
                        requestDataList);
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
		// Taps before any data arrives do nothing; position indexes the stored list directly.
		if (requestDataList != null && requestDataList.size() > 0) {
			BTRoomListContextDataSubList mBTWonderfulRoomForecastContext = requestDataList
					.get(position);
			String LiveRoomId = String.valueOf(
					mBTWonderfulRoomForecastContext.getRoomID());
			if (!CommonUtils.isNull(LiveRoomId)) {
				Intent intent = new Intent();
				intent.putExtra("LiveRoomId", LiveRoomId);
				intent.setClass(objOwner, MainLiveVideoRoomCenterActivity.class);
				objOwner.startActivity(intent);
				// Applied right after startActivity so that this launch uses these animations.
				objOwner.overridePendingTransition(R.anim.overlay_right_in,
						R.anim.overlay_left_out);
				// ActivityStack is asked to pop until the center activity class, and then this
				// screen finishes itself.
				ActivityStack.get().popUntilByClass(
						MainLiveVideoRoomCenterActivity.class);
				objOwner.finishActivity();
			}
		}
	}
}
