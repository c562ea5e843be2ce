package com.britenor.mobile.activity.event.impl;

import com.android.mobile.lib.common.LogUtils;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainLiveVideoRoomCenterActivity;
import com.britenor.mobile.activity.common.ComSharedPreferencesManager;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetGiftListContextData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播间Activity事件处理: takes the gift list that the activity requests at start and keeps its
 * raw text in the preferences, where the room fragment's gift panel reads it.
 */
public class MainLiveVideoRoomCenterActivityEventImpl {

	private static String TAG = "MainLiveVideoRoomCenterActivityEventImpl";

	private MainLiveVideoRoomCenterActivity mOwerActivity;

	public MainLiveVideoRoomCenterActivityEventImpl(MainLiveVideoRoomCenterActivity activity) {
		mOwerActivity = activity;
	}

	/**
	 * handle received response data
	 */
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj, String id, int state, ArrayList<?> dataList) {
		if (state == 200 && id.indexOf(String.valueOf(R.string.BT_COMMAND_GET_GIFT_LIST)) != -1) {
			BTGetGiftListContextData resData = (BTGetGiftListContextData) dataList.get(0);
			// Only a reply that holds a gift list replaces the stored one.
			if (resData.getGetGiftListContextDataSubList() != null) {
				ComSharedPreferencesManager.writeSharedPreferences(mOwerActivity, ComSharedPreferencesManager.Gift_List_Key, resData.string);
				LogUtils.d(TAG, "gift list saved: " + resData.getGetGiftListContextDataSubList().size());
			}
		}
	}
}
