/*
 * Drives the recorded-video room screen of MainRecorderVideoRoomCenterActivity by reacting to its
 * network responses and view clicks. The activity passes each response to onDataReceiveHandle
 * along with a map of its views, and the response id picks a branch. A video-info response starts
 * playback, fills the header, seeds the collect button and asks for the room's video list. A list
 * response fills the ListView, and tapping a row restarts the activity on that video. ownerObj,
 * collection and requestDataList are shared by the handlers; fullScreenChanged and
 * onClickAspectLayout switch layout, window flags, orientation and overlay visibility.
 */
package com.britenor.mobile.activity.event.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.android.volley.toolbox.NetworkImageView;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainRecorderVideoRoomCenterActivity;
import com.britenor.mobile.activity.MainSystemSettingFeedbackActivity;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.ImageUtil;
import com.britenor.mobile.activity.common.Util;
import com.britenor.mobile.activity.event.impl.Resolve.BTCollectionOrCancelRoomVideoResponseDataResolver;
import com.britenor.mobile.activity.event.impl.Resolve.BTComResponseContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetRoomVideoInfoContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.image.ImageLoader;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pili.pldroid.player.widget.AspectLayout;
import com.pili.pldroid.player.widget.MediaController;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also serves as the ListView's item click listener, registered when the first non-empty video
 * list arrives.
 */
public class MainRecorderVideoRoomCenterActivityEventImpl implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * ownerObj is assigned in onDataReceiveHandle and again by the click handlers that use it, so
     * a tap before the first response finds it too; the back button also copes with it unset.
     */
    private MainRecorderVideoRoomCenterActivity ownerObj;
    /**
     * Created once, on the first non-empty list response; later lists only swap its data through
     * setDatas.
     */
    private MainLiveVideoRoomSubVideoesItemsAdapter roomVideoListAdapter;
    /**
     * Holds the videos shown in the list; onItemClick indexes into it by row position, so it must
     * match what the adapter displays.
     */
    private ArrayList<BTRoomListContextDataSubList> requestDataList;
    private ListView listView;
    private static String TAG = "MainRecorderVideoRoomCenterActivityEventImpl";
    private String mUserName;
    private String mUserInfo;
    private String mVideoName;
    /**
     * Collect state of the current video: 0 means not collected and any other value means
     * collected. onClickLecturerCollection reads it to choose between the collect and cancel
     * requests.
     */
    private int collection;

    /**
     * Each request in this class sets its request ID to the decimal string of a resource id. A
     * response is routed by checking whether the returned id contains one of those strings. A
     * state of 200 fills the matching part of the screen, and any other state shows the
     * network-error layout.
     */
    public void onDataReceiveHandle(HashMap<String, Object> hashMapObj, String id, int state, ArrayList<?> dataList) {
        // The map key ends with a space, and every lookup in this class uses that same spelling,
        // so any new lookup must match it exactly.
        ownerObj = (MainRecorderVideoRoomCenterActivity) hashMapObj.get("ActivityIdentifyContant ");
        // Both progress indicators are dismissed before the state check, so success and failure
        // responses alike clear them.
        ownerObj.hideProgressBar();
        ownerObj.showNetWorkLoadingProgressBar(false);
        LinearLayout netWorkErrorRefreshLayout = (LinearLayout) hashMapObj.get("NetWorkErrorRefreshLayout");
        AspectLayout mAspectLayout = (AspectLayout) hashMapObj.get("AspectLayout");
        listView = (ListView) hashMapObj.get("RoomVideoPullToRefreshListView");
        if (state == 200) { // state 200 表示正常响应 显示布局
            // 判断是否为对应的请求ID
            if (id.indexOf(String.valueOf(R.string.BT_COMMAND_GET_ROOM_VIDEO_INFO)) != -1) {
                // 视频信息响应
                BTGetRoomVideoInfoContextData responseData = (BTGetRoomVideoInfoContextData) dataList
                        .get(0);
                String mediaUrl = responseData.getVideoStreamURL();
                LogUtils.d(TAG, "mediaUrl is :" + mediaUrl);
                // The list request depends only on the room id. A room id of 0 or less sends no
                // list request, and a missing stream URL does not stop the list request.
                int roomId = responseData.getRoomID();
                if (roomId > 0) {
                    requestRoomNormalVideos(roomId);
                }
                // Title, collect button, lecturer image and room name are only filled when there
                // is a stream URL; otherwise they keep their previous content.
                if (!CommonUtils.isNull(mediaUrl)) {
                    ownerObj.startVideoView(mediaUrl);
                    mVideoName = responseData.getVideoTitle();
                    ((TextView) hashMapObj.get("MainRecorderVideoTitle")).setText(mVideoName);
                    // The server's collection flag sets the button's starting state; later taps
                    // flip it through the collect and cancel responses.
                    collection = responseData.getCollection();
                    collectStatus(collection);
                    ImageLoader.get().displayImage(responseData.getRoomImage(), ((ImageView) hashMapObj.get("LecturerImage")), 0);
                    ((TextView) hashMapObj.get("RoomName")).setText(responseData.getRoomName());
                }
                responseData.toString();
                LogUtils.d(TAG, "response id is :" + id);
            } else if (id.indexOf(String.valueOf(R.string.BT_COMMAND_GET_ROOM_NORMAL_VIDEOS)) != -1) {
                // 房间视频列表响应
                BTRoomListContextData responseData = (BTRoomListContextData) dataList.get(0);
                ArrayList<BTRoomListContextDataSubList> resDataList = responseData.getRoomListContextDataSubList();
                // A null or empty list shows the RoomMessageInfo placeholder and hides the list,
                // leaving requestDataList and the adapter as they were.
                if (resDataList != null && resDataList.size() > 0) {
                    LogUtils.d("======requestList=======", "======requestList=======" + resDataList.size());
                    if (requestDataList != null) {requestDataList.clear();}
                    // The field must be replaced before LiveVideoListContentRefresh, because that
                    // method reads requestDataList rather than taking the new list.
                    requestDataList = resDataList;
                    LiveVideoListContentRefresh(listView);
                    ((TextView) hashMapObj.get("RoomMessageInfo")).setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    ((TextView) hashMapObj.get("RoomMessageInfo")).setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            } else if (id.indexOf(String.valueOf(R.string.BT_COMMAND_COLLECTION_ROOM_VIDEO)) != -1) {
                BTComResponseContextData data = (BTComResponseContextData) dataList.get(0);
                // Only a success code flips the button to collected, but the server message is
                // toasted either way, so a failure still shows feedback.
                if (data.getCode() == BTComResponseContextData.CODE_SUCCESS) {
                    collectStatus(1);
                }
                ToastCommonUtils.sendToastMessage(data.getMsg(), Toast.LENGTH_SHORT);
            } else if (id.indexOf(String.valueOf(R.string.BT_COMMAND_CANCEL_COLLECTION_ROOM_VIDEO)) != -1) {
                BTComResponseContextData data = (BTComResponseContextData) dataList.get(0);
                // On success the button returns to the uncollected state, and the next tap sends a
                // collect request again.
                if (data.getCode() == BTComResponseContextData.CODE_SUCCESS) {
                    collectStatus(0);
                }
                ToastCommonUtils.sendToastMessage(data.getMsg(), Toast.LENGTH_SHORT);
            }
            // Runs for every 200 response, whichever branch matched, so a collect reply also makes
            // the player area and bottom overlay visible.
            mAspectLayout.setVisibility(View.VISIBLE);
            ((LinearLayout) hashMapObj.get("MainRecorderVideoOverLayout")).setVisibility(View.VISIBLE);
            netWorkErrorRefreshLayout.setVisibility(View.GONE);
        } else {
            // 其他类型为请求失败 显示无网络的提示布局
            netWorkErrorRefreshLayout.setVisibility(View.VISIBLE);
            ((LinearLayout) hashMapObj.get("MainRecorderVideoOverLayout")).setVisibility(View.GONE);
        }
    }
    //异步加载图片
    private void loadImage(final String url, final Context context, final NetworkImageView viewImage) {
        // A Handler made this way posts to the calling thread's Looper, so the image load runs on
        // that thread 1000 ms later.
        Handler mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageUtil.loadNetImage(url, context, viewImage);
            }
        }, 1000);
    }

    /**
     * Asks for the room's video list. The reply returns through onDataReceiveHandle and is matched
     * by BT_COMMAND_GET_ROOM_NORMAL_VIDEOS, then parsed by BTRoomListResponseDataResolver.
     * ownerObj must already be set, as it is inside onDataReceiveHandle.
     */
    private void requestRoomNormalVideos(int roomId) {
        HttpRequestContent requestContent = new HttpRequestContent();
        // The three request builders here all use type 0, no refresh, and the activity's
        // toString() as the intent action; they differ only in ID, method parameter and resolver.
        requestContent.setIntentAction(ownerObj.toString());
        requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_GET_ROOM_NORMAL_VIDEOS));
        requestContent.setRequestType(0);
        requestContent.setRefreshRequest(false);
        ArrayList<String> params = new ArrayList<String>();
        params.add("method=GetRoomVideos");
        params.add("token=" + APPGlobal.getToken());
        params.add("roomID=" + roomId);
        // The fromUI value of the activity goes out under the ReferValue.TAG name with every
        // request.
        params.add(ReferValue.TAG + "=" + ownerObj.fromUI);
        requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_GET_ROOM_NORMAL_VIDEOS, params));
        requestContent.setResponseDataResolver(BTRoomListResponseDataResolver.class);
        LogUtils.d(TAG, "requestContent is :" + requestContent.getRequestUrl());
        ownerObj.sendHttpRequest(requestContent);
    }
    // 点击举报按钮
    public void onClickMainRecorderVideoReportBtn(View view, HashMap hashMapObj) {
        ((MainRecorderVideoRoomCenterActivity) hashMapObj.get("ActivityIdentifyContant "))
                .showReportPopWindow();

    }

    // 点击客服按钮
    public void onClickMainRecorderVideoServiceBtn(View view, HashMap hashMapObj) {
        // The activity comes from the map rather than ownerObj, so this handler works even before
        // any response has arrived.
        Activity activity = (Activity) hashMapObj.get("ActivityIdentifyContant ");
        Intent intent = new Intent(activity, MainSystemSettingFeedbackActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.overlay_right_in, R.anim.overlay_left_out);
    }

    // 点击返回按钮
    public void onClickMainRecorderVideoBackBtn(View view, HashMap hashMapObj) {
        // In landscape full screen, back first returns to portrait instead of leaving the screen;
        // a second press then reaches doClickBack.
        if (ownerObj != null && ownerObj.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            fullScreenChanged();
        } else {
            ((MainRecorderVideoRoomCenterActivity) hashMapObj.get("ActivityIdentifyContant "))
                    .doClickBack();
        }
    }

    // 点击收藏
    public void onClickLecturerCollection(View view, HashMap hashMapObj) {
        // ownerObj is refreshed here because both request builders and collectStatus dereference
        // it.
        ownerObj = (MainRecorderVideoRoomCenterActivity) hashMapObj.get("ActivityIdentifyContant ");
        // For example, collection 1 from the video-info response makes this tap send the cancel
        // request.
        if (collection == 0) {
            sendRequestCollection();
        } else {
            sendRequestCancleCollection();
        }

    }

    // 修改收藏状态
    private void collectStatus(int collection) {
        // Storing the new value here keeps the next tap choosing the opposite request.
        this.collection = collection;
        // Any nonzero value, not just 1, selects the collected look with the cancel title.
        if (collection == 0) {
            ((Button) ownerObj.getViewHashMapObj().get("LecturerCollection")).setText(
                    ownerObj.getResources().getString(R.string.bt_recorder_video_collection_title));
            ((Button) ownerObj.getViewHashMapObj().get("LecturerCollection"))
                    .setBackgroundResource(R.drawable.bt_main_setting_my_vip_color_red_background);
            ((Button) ownerObj.getViewHashMapObj().get("LecturerCollection")).setTextColor(ownerObj.getResources()
                    .getColor(R.color.color_c2_fe3c00));
        } else {
            ((Button) ownerObj.getViewHashMapObj().get("LecturerCollection")).setText(
                    ownerObj.getResources().getString(R.string.bt_recorder_video_cancel_collection_title));
            ((Button) ownerObj.getViewHashMapObj().get("LecturerCollection"))
                    .setBackgroundResource(R.drawable.bt_collected);
            ((Button) ownerObj.getViewHashMapObj().get("LecturerCollection"))
                    .setTextColor(ownerObj.getResources().getColor(R.color.color_c9_e1e2e4));
        }
    }

    //发送请求
    private void sendRequestCollection() {
        // 收藏 请求
        HttpRequestContent requestContent = new HttpRequestContent();
        requestContent.setIntentAction(ownerObj.toString());
        requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_COLLECTION_ROOM_VIDEO));
        requestContent.setRequestType(0);
        requestContent.setRefreshRequest(false);
        ArrayList<String> params = new ArrayList<String>();
        params.add("method=CollectionRoomVideo");
        params.add("token=" + APPGlobal.getToken());
        // The target video is the activity's current room video id, so the request always refers
        // to the video being played.
        params.add("roomVideoID=" + ownerObj.getRoomVideoId());
        params.add(ReferValue.TAG + "=" + ownerObj.fromUI);
        requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(
                R.string.BT_COMMAND_COLLECTION_ROOM_VIDEO, params));
        // Collect and cancel share one resolver; only the request ID separates their branches in
        // onDataReceiveHandle.
        requestContent.setResponseDataResolver(BTCollectionOrCancelRoomVideoResponseDataResolver.class);
        ownerObj.sendHttpRequest(requestContent);
    }

    //发送请求
    private void sendRequestCancleCollection() {
        // 取消收藏 请求
        HttpRequestContent requestContent = new HttpRequestContent();
        requestContent.setIntentAction(ownerObj.toString());
        requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_CANCEL_COLLECTION_ROOM_VIDEO));
        requestContent.setRequestType(0);
        requestContent.setRefreshRequest(false);
        ArrayList<String> params = new ArrayList<String>();
        // Sent with the same token, video id and source tag as the collect request, only with a
        // different method value.
        params.add("method=CancleCollectionRoomVideo");
        params.add("token=" + APPGlobal.getToken());
        params.add("roomVideoID=" + ownerObj.getRoomVideoId());
        params.add(ReferValue.TAG + "=" + ownerObj.fromUI);
        requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(
                R.string.BT_COMMAND_CANCEL_COLLECTION_ROOM_VIDEO, params));
        requestContent.setResponseDataResolver(BTCollectionOrCancelRoomVideoResponseDataResolver.class);
        ownerObj.sendHttpRequest(requestContent);
    }

    // 点击视频界面
    public void onClickAspectLayout(View view, HashMap hashMapObj) {
        // ownerObj is refreshed here because fullScreenChanged also calls this method with the
        // activity's view map.
        ownerObj = (MainRecorderVideoRoomCenterActivity) hashMapObj.get("ActivityIdentifyContant ");
        // 更改backbtn的显示及隐藏状态
        View mainLiveVideoBackBtn = (View) ownerObj.getViewHashMapObj().get(
                "MainRecorderVideoBackBtn");
        // Each tap flips the back button, bottom overlay, title and hint between GONE and VISIBLE,
        // so calling it twice restores the starting state.
        mainLiveVideoBackBtn.setVisibility(mainLiveVideoBackBtn.getVisibility() == View.GONE ? View.VISIBLE
                : View.GONE);

        // 更改底部栏显示及隐藏状态
        View mainLiveVideoOverLayout = (View) ownerObj.getViewHashMapObj().get(
                "MainRecorderVideoOverLayout");
        mainLiveVideoOverLayout.setVisibility(mainLiveVideoOverLayout.getVisibility() == View.GONE ? View.VISIBLE
                : View.GONE);

        // 更改上面标题显示及隐藏状态
        View mainLiveVideoTitle = (View) ownerObj.getViewHashMapObj().get(
                "MainRecorderVideoTitle");
        mainLiveVideoTitle
                .setVisibility(mainLiveVideoTitle.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

        // 更改提示的显示及隐藏状态，播放控制栏与提示相反
        View mainLiveHint = (View) ownerObj.getViewHashMapObj().get(
                "MainRecorderHint");
        // The hint is flipped first, and the player controller then takes the opposite state. For
        // example, a hint that was GONE becomes VISIBLE, which hides the controller.
        mainLiveHint
                .setVisibility(mainLiveHint.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        ((MediaController) ownerObj.getViewHashMapObj().get("VideoViewController"))
                .setVisibility(mainLiveHint.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
        View videoViewController = (View) ownerObj.getViewHashMapObj().get("VideoViewController");

    }

    // 点击全屏按钮
    public void onClickMainRecorderVideoFullScreenBtn(View view, HashMap hashMapObj) {
        // Shares fullScreenChanged with the back button, which uses it to leave landscape.
        ownerObj = (MainRecorderVideoRoomCenterActivity) hashMapObj.get("ActivityIdentifyContant ");
        fullScreenChanged();
    }

    // 全屏切换方法
    public void fullScreenChanged() {
        // The branch depends on the requested orientation, not the device's physical rotation, so
        // only this method's own setRequestedOrientation calls decide which way it toggles.
        RelativeLayout mainLiveVideoSubVideoViewLayout = ((RelativeLayout) ownerObj.getViewHashMapObj()
                .get("MainRecorderVideoSubVideoViewLayout"));
        // 切换到横屏全屏时
        if (ownerObj.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams mMainLiveVideoSubVideoViewLayoutParams = (RelativeLayout.LayoutParams) mainLiveVideoSubVideoViewLayout
                    .getLayoutParams();
            // Filling the parent in both directions lets the video container cover the whole
            // landscape screen.
            mMainLiveVideoSubVideoViewLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mMainLiveVideoSubVideoViewLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mainLiveVideoSubVideoViewLayout
                    .setLayoutParams(mMainLiveVideoSubVideoViewLayoutParams);
            // 设置全屏窗口标志
            WindowManager.LayoutParams params = ownerObj.getWindow().getAttributes();
            // FLAG_FULLSCREEN is set through the window attributes so the status bar is hidden
            // while in landscape.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ownerObj.getWindow().setAttributes(params);
            // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen's normal limits.
            ownerObj.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // Tells the activity the player is in full-screen mode; the portrait branch resets it
            // to false.
            ownerObj.setVideoViewFullSceeen(true);
            // 更换imageview的显示图片
            ((ImageView) ownerObj.getViewHashMapObj().get("MainRecorderVideoFullScreenBtn"))
                    .setImageResource(R.drawable.bt_main_recorder_video_normal_screen);
            // After the orientation request, the overlays are toggled as if the video were tapped,
            // hiding the back button, title and bottom bar on a first switch.
            ownerObj.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // 模仿点击视频的效果
            onClickAspectLayout((View) ownerObj.getViewHashMapObj().get("AspectLayout"),
                    ownerObj.getViewHashMapObj());
        } else {
            // 切换回竖屏时
            RelativeLayout.LayoutParams mMainLiveVideoSubVideoViewLayoutParams = (RelativeLayout.LayoutParams) mainLiveVideoSubVideoViewLayout
                    .getLayoutParams();
            // Portrait restores a fixed 200 dp player height, converted to pixels for the device
            // density.
            mMainLiveVideoSubVideoViewLayoutParams.height = Util.dip2px(ownerObj, 200);
            mMainLiveVideoSubVideoViewLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mainLiveVideoSubVideoViewLayout
                    .setLayoutParams(mMainLiveVideoSubVideoViewLayoutParams);
            ownerObj.setVideoViewFullSceeen(false);
            // 取消全屏窗口标志
            WindowManager.LayoutParams params = ownerObj.getWindow().getAttributes();
            // Clearing just the FLAG_FULLSCREEN bit leaves the other window flags as they were.
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ownerObj.getWindow().setAttributes(params);
            ownerObj.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // 更换imageview的显示图片
            ((ImageView) ownerObj.getViewHashMapObj().get("MainRecorderVideoFullScreenBtn"))
                    .setImageResource(R.drawable.bt_main_recorder_video_full_screen);
            // Unlike the landscape branch, this does not toggle the overlays, so they stay in
            // whatever state they were in when leaving full screen.
            ownerObj.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void refreshListView() {
    }

    private void LiveVideoListContentRefresh(ListView listView) {
        // The first list builds the adapter in recorder page mode and hooks this class up for row
        // taps; later lists reuse it.
        if (roomVideoListAdapter == null) {
            LogUtils.d(TAG, "LiveVideoListContentRefresh");
            roomVideoListAdapter = new MainLiveVideoRoomSubVideoesItemsAdapter(ownerObj,
                    requestDataList);
            roomVideoListAdapter.setBindPage(MainLiveVideoRoomSubVideoesItemsAdapter.PAGE_RECORDER);
            listView.setAdapter(roomVideoListAdapter);
            listView.setOnItemClickListener(this);
        } else {
            // Later lists pass the new data to the existing adapter instead of replacing it on the
            // ListView.
            roomVideoListAdapter.setDatas(requestDataList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as the index into requestDataList, so rows and list
        // entries must stay in the same order.
        if (requestDataList != null && requestDataList.size() > 0) {
            BTRoomListContextDataSubList entity = requestDataList.get(position);
            String RoomVideoId = String.valueOf(entity.getRoomVideoID());
            if (!CommonUtils.isNull(RoomVideoId)) {
                // Picking a row opens a new instance of this screen for that video, then closes
                // the current one, so only one instance stays open.
                MainRecorderVideoRoomCenterActivity.start(ownerObj, RoomVideoId);
                ownerObj.finishActivity();
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    }

}
