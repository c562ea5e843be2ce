/*
 * An activity that lists the other videos of one room. The room id and name arrive as intent
 * extras written by newIntent and read back in getInitIntent under the same keys. setViewsProperty
 * registers the activity, sets the title, calls the parent and then caches the loading bar.
 * initLayoutViewDataRequest builds the GetRoomVideos HTTP request and turns the bar on. Event
 * handling goes to MainLiveVideoRoomSubVideosEventImpl. The loading bar field is assigned only in
 * initLayout, so showNetWorkLoadingProgressBar needs initLayout to have run first.
 */
package com.britenor.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.SystemCustomActionBarCommonActivity;
import com.britenor.mobile.activity.event.impl.MainLiveVideoRoomSubVideosEventImpl;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListResponseDataResolver;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;

import java.util.ArrayList;
import java.util.HashMap;

/*房间的视频介绍
 * */
public class MainLiveVideoRoomSubVideosActivity extends
		SystemCustomActionBarCommonActivity {
	private static String TAG = MainLiveVideoRoomSubVideosActivity.class
			.getSimpleName();
	private String mRoomId = null;
	private String mRoomName = null;
	private ProgressBar mNetWorkLoadingProgressBar;

	/**
	 * The keys "RoomId" and "roomName" differ in case and must match getInitIntent exactly, or the
	 * fields stay null.
	 */
	public static Intent newIntent(Context context, String RoomId,
			String RoomName) {
		return new Intent(context, MainLiveVideoRoomSubVideosActivity.class)
				.putExtra("RoomId", RoomId).putExtra("roomName", RoomName);
	}

	@Override
	public int setWindowFeature() {
		return 0;
	}

	@Override
	public String setLayoutName() {
		return "main_live_video_room_sub_videos_activity_layout";
	}

	@Override
	public void getInitIntent() {
		// If an extra is absent, its field stays null; the title then formats a null name as
		// "null", and the URL carries "roomID=null".
		if (getIntent() != null) {
			this.mRoomId = getIntent().getStringExtra("RoomId");
			this.mRoomName = getIntent().getStringExtra("roomName");
		}
	}

	@Override
	public void setViewsProperty() {
		// The activity is pushed onto the shared ActivityStack each time this method runs.
		ActivityStack.get().push(this);
		setActionBarBackground(R.color.color_c1_0078D2);
		setCustomActionBarTitle(String.format(
				getResources().getString(R.string.bt_custom_sub_tile_vidoes),
				mRoomName));
		// The parent call comes before initLayout, and the loading bar is looked up in the view
		// map only after it.
		super.setViewsProperty();
		initLayout();
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new MainLiveVideoRoomSubVideosEventImpl(this);
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public HttpRequestContent initLayoutViewDataRequest(
			HashMap<String, Object> tempViewHashMapObj) {
		// This dereferences the loading bar, so initLayout must already have assigned it.
		showNetWorkLoadingProgressBar(true);
		HttpRequestContent requestContent = new HttpRequestContent();
		requestContent.setIntentAction(toString());
		// The request id is the numeric resource id of BT_COMMAND_GET_ROOM_VIDEOS written as text,
		// the same id passed below to build the URL.
		requestContent.setRequestID(String
				.valueOf(R.string.BT_COMMAND_GET_ROOM_VIDEOS));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
		// Each parameter is one "key=value" string; for room id 42 the second entry is
		// "roomID=42".
		ArrayList<String> urlsArray = new ArrayList<String>();
		urlsArray.add("method=GetRoomVideos");
		urlsArray.add("roomID=" + this.mRoomId);
		urlsArray.add("token=" + APPGlobal.getToken());
		// The inherited fromUI value is sent under the ReferValue.TAG key.
		urlsArray.add(ReferValue.TAG + "=" + fromUI);
		requestContent.setRequestUrl(HttpRequstCommandConstructor
				.getCommandRequestUrl(R.string.BT_COMMAND_GET_ROOM_VIDEOS,
						urlsArray));
		// A resolver class, not an instance, is given for parsing the response.
		requestContent
				.setResponseDataResolver(BTRoomListResponseDataResolver.class);
		// The request URL carries the token, so only the room id is logged
		LogUtils.d(TAG, "获取当前房间的其他视频 roomID is :"
				+ this.mRoomId);
		return requestContent;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public String getCurrentUI() {
		return ReferValue.RoomVideo;
	}

	public void showNetWorkLoadingProgressBar(boolean isShow) {
		if (isShow) {
			mNetWorkLoadingProgressBar.setVisibility(View.VISIBLE);
		} else {
			// GONE also removes the bar's layout space, unlike INVISIBLE.
			mNetWorkLoadingProgressBar.setVisibility(View.GONE);
		}
	}

	private void initLayout() {
		// The view is fetched by the key "NetWorkLoadingProgressBar" and cast to ProgressBar.
		mNetWorkLoadingProgressBar = (ProgressBar) getViewHashMapObj().get(
				"NetWorkLoadingProgressBar");
	}
}
