/*
 * Lists the other rooms of a lecture. `newIntent` puts the lecture id into the intent,
 * `getInitIntent` reads it back, and `setViewsProperty` registers the activity on the activity
 * stack, styles the action bar and locates the progress bar. `initLayoutViewDataRequest` shows
 * that progress bar and builds a `GetLectureRooms` request. The request carries the lecture id,
 * token and source UI, and its response goes to `BTRoomListResponseDataResolver`. The progress bar
 * is set only in `initLayout`, so that method must run before the request is built.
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
import com.britenor.mobile.activity.event.impl.MainLiveVideoRoomSubOtherRoomEventImpl;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListResponseDataResolver;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播间  其他房间的信息
 *
 */
public class MainLiveVideoRoomSubOtherRoomActivity extends  SystemCustomActionBarCommonActivity {
    private String mLectureId = null;
    private static String TAG  = "MainLiveVideoRoomSubOtherRoomActivity";
    private ProgressBar mNetWorkLoadingProgressBar;

    public static Intent newIntent(Context context, String lectureId){
        // The extra key "LectureId" must match the key read in `getInitIntent`.
        return new Intent(context, MainLiveVideoRoomSubOtherRoomActivity.class)
                .putExtra("LectureId", lectureId);
    }

    @Override
    public int setWindowFeature() {
        return 0;
    }

    @Override
    public String setLayoutName() {
        return "main_live_video_room_sub_other_room_activity_layout";
    }

    @Override
    public void getInitIntent() {
        // If there is no intent or no extra, `mLectureId` stays null, and string concatenation
        // then sends the text "null" as the `lectureID` parameter.
        if (getIntent() != null){
            mLectureId = getIntent().getStringExtra("LectureId");
        }
    }

    @Override
    public void setViewsProperty() {
        ActivityStack.get().push(this);
        setActionBarBackground(R.color.color_c1_0078D2);
        setCustomActionBarTitle(getResources().getString(R.string.bt_custom_sub_tile_other_room));

        // `initLayout` runs after the base setup because it reads the view map returned by
        // `getViewHashMapObj`.
        super.setViewsProperty();
        initLayout();
    }

    @Override
    public String SetViewOnClickListener() {
        return null;
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return new MainLiveVideoRoomSubOtherRoomEventImpl(this);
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
    public HttpRequestContent initLayoutViewDataRequest(HashMap<String, Object> tempViewHashMapObj) {
        // Throws if `initLayout` has not yet set the progress bar.
        showNetWorkLoadingProgressBar(true);
        HttpRequestContent requestContent = new HttpRequestContent();
        // The intent action is this instance's `toString`, which differs for each activity
        // instance.
        requestContent.setIntentAction(this.toString());
        // The request id is the numeric string resource id written as decimal text, the same
        // resource id that selects the command URL below.
        requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_GET_LIVE_ROOM_OTHER_ROOM));
        requestContent.setRequestType(0);
        requestContent.setRefreshRequest(false);

        ArrayList<String> paramList = new ArrayList<String>();
        paramList.add("method=GetLectureRooms");
        paramList.add("lectureID=" + mLectureId);
        paramList.add("token=" + APPGlobal.getToken());
        // Sends the name of the screen this activity was opened from under the shared
        // `ReferValue.TAG` key.
        paramList.add(ReferValue.TAG + "=" + this.fromUI);

        requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_GET_LIVE_ROOM_OTHER_ROOM, paramList));
        requestContent.setResponseDataResolver(BTRoomListResponseDataResolver.class);
        LogUtils.d(TAG,"获取直播间其他房间 requestContent is :" +requestContent.getRequestUrl());

        return requestContent;
    }

    @Override
    public boolean isMainActivity() {
        return false;
    }

    @Override
    public String getCurrentUI() {
        return ReferValue.OtherRoom;
    }

    /**
     * 显示网络加载ProgressBar
     */
    public void showNetWorkLoadingProgressBar(boolean isShow)
    {
        // GONE removes the bar from layout rather than just hiding it, so the rest of the screen
        // can take its space.
        if(isShow)
        {
            mNetWorkLoadingProgressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            mNetWorkLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化界面布局
     */
    private void initLayout()
    {
        mNetWorkLoadingProgressBar = (ProgressBar) getViewHashMapObj().get("NetWorkLoadingProgressBar");
    }
}
