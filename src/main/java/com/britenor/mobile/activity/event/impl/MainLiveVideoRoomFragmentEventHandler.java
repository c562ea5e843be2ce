/*
 * Handles the live video room screen's events: view clicks and tab selections arrive through the
 * public onClick methods and the two listener callbacks, and server replies arrive through
 * onDataReceiveHandle. That method picks a branch by checking which command constant's decimal
 * string appears in the response id. The request builders below tag each HttpRequestContent with
 * that same constant, so a reply carrying it can be routed to its branch. The room-info reply
 * stores the room name, title, lecture name, license and lecture id in fields that the room pop
 * window and its follow-up requests read later. The pop window is inflated on the first head-image
 * click, and its summary and recommendation lists are filled by later replies that write into its
 * views.
 */
package com.britenor.mobile.activity.event.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.android.mobile.lib.ui.component.CustomActionTabHost;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainLiveVideoRoomCenterActivity;
import com.britenor.mobile.activity.MainLiveVideoRoomFragment;
import com.britenor.mobile.activity.MainLiveVideoRoomSubOtherRoomActivity;
import com.britenor.mobile.activity.MainLiveVideoRoomSubVideosActivity;
import com.britenor.mobile.activity.MainRecorderVideoRoomCenterActivity;
import com.britenor.mobile.activity.MainSettngBuyVipContextActivity;
import com.britenor.mobile.activity.MainSystemSettingFeedbackActivity;
import com.britenor.mobile.activity.ShareWebviewActivity;
import com.britenor.mobile.activity.common.ComSharedPreferencesManager;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.Util;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.event.impl.Resolve.BTCancelFollowRoomContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTCancelFollowRoomResponseDataResolver;
import com.britenor.mobile.activity.event.impl.Resolve.BTComResponseContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowRoomContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowRoomResponseDataResolver;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetRoomInfoContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetRoomInfoSummaryResponseDataResolver;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomBeanResponseDataResolver;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTRoomVideoResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.image.ImageLoader;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.pili.pldroid.player.widget.AspectLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p><b>消息事件回调监听处理程序</b></p>
 * 集成模版{@link SystemBasicFragmentEventHandler},可以实现具体业务功能逻辑分类 <br> 
 * 
 */
public class MainLiveVideoRoomFragmentEventHandler extends SystemBasicFragmentEventHandler
        implements CustomActionTabHost.OnTabListener, AdapterView.OnItemClickListener {

    /**
     * Log tag used by every LogUtils call in this handler.
     */
    private static String TAG = "MainLiveVideoRoomFragmentEventHandler";

    /**
     * Pager that tab selections drive. It stays null until setViewPager is called, and
     * onActionTabSelected skips it while it is null.
     */
    private ViewPager mViewPager;

    /**
     * Must be called by the owner before tab clicks are expected to switch pages; otherwise only
     * the tab host and the fragment's column index follow the selection.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * Dispatches a reply by command id. The id is tested with indexOf against each constant's
     * decimal string in a fixed order, and the first branch that matches wins. Only a state of 200
     * with a non-null list whose first element is non-null is treated as data. The first element
     * is then cast to the resolver's context-data type for that command. hashMapObj is the
     * fragment's view map, looked up by string keys.
     */
    public void onDataReceiveHandle(HashMap<String, Object> hashMapObj, String id, int state,
            ArrayList<?> dataList) {
        // Looked up before the branch test, but only the successful room-info path makes it
        // visible.
        AspectLayout mAspectLayout = (AspectLayout) hashMapObj.get("AspectLayout");
        // Room-info reply. It is the reply to the fragment's initial request, which the refresh
        // button also resends.
        if (id.indexOf(String.valueOf(R.string.BT_COMMAND_GET_ROOM_INFO)) != -1) {
            ((MainLiveVideoRoomFragment) getOwnerFragment()).hideProgressBar();
            LinearLayout netWorkErrorRefreshLayout = (LinearLayout) hashMapObj.get("NetWorkErrorRefreshLayout");
            View NetWorkProgressBar = (View) hashMapObj.get("NetWorkProgressBar");
            View NetWorkErrorRefresh = (View) hashMapObj.get("NetWorkErrorRefresh");
            View VideoStatus = (View) hashMapObj.get("VideoStatus");
            // These four lines reset the status views before the outcome is known: the status text
            // and progress are hidden, and the error layout is shown with its refresh button
            // hidden. A failed reply leaves them in exactly this state.
            VideoStatus.setVisibility(View.GONE);
            netWorkErrorRefreshLayout.setVisibility(View.VISIBLE);
            NetWorkProgressBar.setVisibility(View.GONE);
            NetWorkErrorRefresh.setVisibility(View.GONE);
            // Any other state, or a missing list, falls to the else branch, which hides the
            // overlay layer.
            if (state == 200 && dataList != null && dataList.get(0) != null) {
                BTGetRoomInfoContextData responseData = (BTGetRoomInfoContextData) dataList.get(0);
                LogUtils.d(TAG, "response id is :" + id);
                // On any 200 reply the video area and overlay are shown, and the refresh button
                // becomes visible inside the error layout. The normal path below hides that layout
                // again only when a stream URL is present.
                mAspectLayout.setVisibility(View.VISIBLE);
                ((View) hashMapObj.get("MainLiveVideoOverLayout")).setVisibility(View.VISIBLE);
                NetWorkErrorRefresh.setVisibility(View.VISIBLE);
                netWorkErrorRefreshLayout.setVisibility(View.VISIBLE);
                ((MainLiveVideoRoomFragment) getOwnerFragment()).setInfoCode(40002);// 默认无法连接
                // Three outcomes. Code 40002 opens the dialog that offers a VIP purchase,
                // CODE_NOT_AUTHORIZED opens the login dialog, and both leave the info code at
                // 40002. Any other code is taken as a normal room.
                if (responseData.getCode() == 40002) {
                    this.alertDialogInfo("提示", responseData.getMsg());
                } else if (responseData.getCode() == BTComResponseContextData.CODE_NOT_AUTHORIZED) {
                    this.alertDialogLogin("提示", responseData.getMsg());
                } else {
                    ((MainLiveVideoRoomFragment) getOwnerFragment()).setInfoCode(0);// 正常
                    ((MainLiveVideoRoomFragment) getOwnerFragment()).setRoomName(responseData.getRoomName());
                    ((MainLiveVideoRoomFragment) getOwnerFragment())
                            .setIsFocused(responseData.getAttention() == 1 ? true : false);
                    ((MainLiveVideoRoomFragment) getOwnerFragment()).focusRoomStateChange(hashMapObj);
                    // With a stream URL, playback starts and the status and error layouts are
                    // hidden. An empty or null URL leaves the error layout visible and shows the
                    // status view instead.
                    String mediaUrl = responseData.getMediaStreamUrl();

                    LogUtils.d(TAG, "mediaUrl is :" + mediaUrl);
                    if (!CommonUtils.isNull(mediaUrl)) {
                        ((MainLiveVideoRoomFragment) getOwnerFragment()).startVideoView(mediaUrl);
                        VideoStatus.setVisibility(View.GONE);
                        netWorkErrorRefreshLayout.setVisibility(View.GONE);
                    } else {
                        VideoStatus.setVisibility(View.VISIBLE);
                    }
                    // These fields feed the pop window and its follow-up requests. mLectureId is
                    // later parsed as an integer, so when present it must hold a decimal number by
                    // the time the pop window is opened.
                    mRoomName = responseData.getRoomName();
                    // The room title goes into MainLiveVideoTitle. The label named
                    // MainLiveVideoUserName receives the room name, not the lecture name.
                    mRoomTitle = responseData.getTitle();
                    ((TextView) hashMapObj.get("MainLiveVideoTitle")).setText(mRoomTitle);
                    mUserName = responseData.getLectureName();
                    ((TextView) hashMapObj.get("MainLiveVideoUserName")).setText(mRoomName);
                    mUserInfo = responseData.getLicense();
                    // Kept for requestRoomRecommendLiveVideo and the other-rooms click, both of
                    // which test it before use.
                    mLectureId = responseData.getLectureID();
                    // The head image is looked up from the fragment's view map, not from
                    // hashMapObj. The last argument, 0, is passed through to ImageLoader
                    // unchanged.
                    ImageLoader.get().displayImage(responseData.getMainImage(),
                            (ImageView) this.getOwnerFragment().getViewHashMapObj().get("MainLiveVideoUserHeadImg"), 0);
                    responseData.toString();
                    MainLiveVideoRoomFragment ownerFragment = (MainLiveVideoRoomFragment) getOwnerFragment();
                    // The room's post text becomes the notice shown in the chat fragment.
                    ownerFragment.chatFragment.setNoticeText(responseData.getPost());
                }
            } else {
                ((View) hashMapObj.get("MainLiveVideoOverLayout")).setVisibility(View.GONE);
            }
        } else if (id.indexOf(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM)) != -1) {
            // Follow reply. The local state changes only on CODE_SUCCESS, so a rejected request
            // leaves the button as it was.
            if (state == 200 && dataList != null && dataList.get(0) != null) {
                BTFollowRoomContextData resData = (BTFollowRoomContextData) dataList.get(0);
                if (resData.getCode() == BTComResponseContextData.CODE_SUCCESS) {
                    // Stores the follow flag per live room id, 1 for followed, so other screens
                    // reading these preferences see the change before the next room-info reply.
                    ComSharedPreferencesManager.writeUserInfoFocusSharedPreferences((Context) getOwnerActivity(),
                            ((MainLiveVideoRoomCenterActivity) getOwnerActivity()).getLiveRoomID(), 1);
                    ((MainLiveVideoRoomFragment) getOwnerFragment()).setIsFocused(true);
                    ((MainLiveVideoRoomFragment) getOwnerFragment()).focusRoomStateChange(hashMapObj);
                }
            }
        } else if (id.indexOf(String.valueOf(R.string.BT_COMMAND_CANCEL_FOLLOW_ROOM)) != -1) {
            // Cancel reply. It mirrors the follow branch and writes 0 for the room.
            if (state == 200 && dataList != null && dataList.get(0) != null) {
                BTCancelFollowRoomContextData resData = (BTCancelFollowRoomContextData) dataList.get(0);
                if (resData.getCode() == BTComResponseContextData.CODE_SUCCESS) {
                    ComSharedPreferencesManager.writeUserInfoFocusSharedPreferences((Context) getOwnerActivity(),
                            ((MainLiveVideoRoomCenterActivity) getOwnerActivity()).getLiveRoomID(), 0);
                    ((MainLiveVideoRoomFragment) getOwnerFragment()).setIsFocused(false);
                    ((MainLiveVideoRoomFragment) getOwnerFragment()).focusRoomStateChange(hashMapObj);
                }
            }
        } else if (id.indexOf(String.valueOf(R.string.BT_COMMAND_GET_ROOM_INFO_SUMMARY)) != -1) {
            // Summary reply for the pop window. It writes into views that exist only after
            // onClickMainLiveVideoUserHeadImg has inflated the pop layout, and only that method
            // sends this request.
            if (state == 200 && dataList != null && dataList.get(0) != null) {
                if (dataList != null && dataList.size() > 0) {
                    BTGetRoomInfoContextData data = (BTGetRoomInfoContextData) dataList.get(0);
                    if (data != null) {
                        titleTView.setText(data.getRoomName());
                        popNameView.setText("房主：" + data.getLectureName());
                        popInfoView.setText(data.getLicense());
                        ImageLoader.get().displayImage(data.getMainImage(), popHeadIView, 0);
                        // Once set, later pop openings stop requesting the summary. A failed reply
                        // leaves it false, so the next opening retries.
                        hasPopData = true;
                    }
                }
            }
        } else if (id.indexOf(String.valueOf(R.string.BT_COMMAND_GET_LECTURE_LATEST_ROOM)) != -1) {
            // Reply listing the lecturer's other live rooms.
            if (state == 200 && dataList != null && dataList.get(0) != null) {
                if (dataList != null && dataList.size() > 0) {
                    BTRoomListContextData resData = (BTRoomListContextData) dataList.get(0);
                    if (resData.getRoomListContextDataSubList() != null
                            && !resData.getRoomListContextDataSubList().isEmpty()) {
                        // The list is shown only when it is non-empty. The section becoming
                        // VISIBLE is also the signal that stops the pop window from requesting it
                        // again.
                        liveVideoListView.setAdapter(new OtherRoomItemsAdapter((Context) getOwnerActivity(),
                                resData.getRoomListContextDataSubList()));
                        LayoutOtherVideo.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (id.indexOf(String.valueOf(R.string.BT_COMMAND_GET_ROOM_LATEST_ROOM_VIDEO)) != -1) {
            // Reply listing the room's recorded videos. It follows the same show-when-non-empty
            // rule as the other-rooms branch.
            if (state == 200 && dataList != null && dataList.get(0) != null) {
                if (dataList != null && dataList.size() > 0) {
                    BTRoomListContextData resData = (BTRoomListContextData) dataList.get(0);
                    if (resData.getRoomListContextDataSubList() != null
                            && !resData.getRoomListContextDataSubList().isEmpty()) {
                        MainLiveVideoRoomSubVideoesItemsAdapter adapter = new MainLiveVideoRoomSubVideoesItemsAdapter(
                                (Context) getOwnerActivity(), resData.getRoomListContextDataSubList());
                        // Marks the shared adapter as used for the recorded-video page.
                        adapter.setBindPage(MainLiveVideoRoomSubVideoesItemsAdapter.PAGE_RECORDER);
                        recordeVideoListView.setAdapter(adapter);
                        LayoutVideoRoomVideo.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * 点击关注教室
     * @param view
     * @param hashMapObj
     */
    public void onClickMainLiveRoomFocusClassBtn(View view, HashMap hashMapObj) {
        // Chooses the request from the fragment's current flag. Because the flag flips only when
        // the reply succeeds, a quick second tap before the reply arrives sends the same request
        // again.
        if (((MainLiveVideoRoomFragment) getOwnerFragment()).getIsFocused()) {
            this.sendCancelFocusRoom();
        } else {
            this.sendAddFocusRoom();
        }
    }

    /**
     * Builds the follow request. It carries the command id for routing, the fragment's string form
     * as its intent action, request type 0 and no refresh. Its query list is method, token, room
     * id and the refer tag taken from the fragment's fromUI.
     */
    private void sendAddFocusRoom() {
        HttpRequestContent requestContent = new HttpRequestContent();
        requestContent.setIntentAction(this.getOwnerFragment().toString());
        requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM));
        requestContent.setRequestType(0);
        requestContent.setRefreshRequest(false);
        ArrayList<String> params = new ArrayList<String>();
        params.add("method=FollowRoom");
        params.add("token=" + APPGlobal.getToken());
        params.add("roomID=" + ((MainLiveVideoRoomCenterActivity) getOwnerActivity()).getLiveRoomID());
        params.add(ReferValue.TAG + "=" + this.getOwnerFragment().fromUI);
        requestContent.setRequestUrl(HttpRequstCommandConstructor
                .getCommandRequestUrl(R.string.BT_COMMAND_FOLLOW_ROOM, params));
        // The resolver class turns the raw reply into the BTFollowRoomContextData that the follow
        // branch casts to.
        requestContent.setResponseDataResolver(BTFollowRoomResponseDataResolver.class);
        LogUtils.d(TAG, "关注单个房间请求 requestContent is :" + requestContent.getRequestUrl());
        this.getOwnerFragment().sendHttpRequestData(requestContent);
    }

    /**
     * Same layout as sendAddFocusRoom, with the cancel command id, method name and resolver, so
     * its reply lands in the cancel branch.
     */
    private void sendCancelFocusRoom() {
        HttpRequestContent requestContent = new HttpRequestContent();
        requestContent.setIntentAction(this.getOwnerFragment().toString());
        requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_CANCEL_FOLLOW_ROOM));
        requestContent.setRequestType(0);
        requestContent.setRefreshRequest(false);
        ArrayList<String> params = new ArrayList<String>();
        params.add("method=CancleFollowRoom");
        params.add("token=" + APPGlobal.getToken());
        params.add("roomID=" + ((MainLiveVideoRoomCenterActivity) getOwnerActivity()).getLiveRoomID());
        params.add(ReferValue.TAG + "=" + this.getOwnerFragment().fromUI);
        requestContent.setRequestUrl(HttpRequstCommandConstructor
                .getCommandRequestUrl(R.string.BT_COMMAND_CANCEL_FOLLOW_ROOM, params));
        requestContent.setResponseDataResolver(BTCancelFollowRoomResponseDataResolver.class);
        LogUtils.d(TAG, "取消关注单个房间 requestContent is :" + requestContent.getRequestUrl());
        this.getOwnerFragment().sendHttpRequestData(requestContent);
    }

    /**
     * In landscape the back button leaves full screen, by running the full-screen toggle, instead
     * of leaving the room. The return keeps doClickBack from also running.
     */
    public void onClickMainLiveVideoBackBtn(View view, HashMap hashMapObj) {
        MainLiveVideoRoomCenterActivity ownerActivityObj = ((MainLiveVideoRoomCenterActivity) this.getOwnerActivity());
        if (ownerActivityObj.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.onClickMainLiveVideoFullScreenBtn(
                    (View) hashMapObj.get("MainLiveVideoFullScreenBtn"), hashMapObj);
            return;
        }
        ((MainLiveVideoRoomFragment) getOwnerFragment()).doClickBack();
    }

    /**
     * Delegates to the fragment, which owns the report pop window.
     */
    public void onClickMainLiveVideoReportBtn(View view, HashMap hashMapObj) {
        ((MainLiveVideoRoomFragment) getOwnerFragment()).showReportPopWindow();
    }

    /**
     * Opens the feedback screen with the slide-in animation pair that the other screen launches in
     * this handler also use.
     */
    public void onClickMainLiveVideoServiceBtn(View view, HashMap hashMapObj) {
        Intent intent = new Intent((Context) getOwnerActivity(), MainSystemSettingFeedbackActivity.class);
        ((Activity) getOwnerActivity()).startActivity(intent);
        ((Activity) getOwnerActivity()).overridePendingTransition(R.anim.overlay_right_in, R.anim.overlay_left_out);
    }

    /**
     * Taps on the video container and the video view both toggle the overlay controls.
     */
    public void onClickMainLiveVideoSubVideoViewLayout(View view, HashMap hashMapObj) {
        onClickAspectLayout(view, hashMapObj);
    }

    public void onClickVideoView(View view, HashMap hashMapObj) {
        onClickAspectLayout(view, hashMapObj);
    }

    /**
     * Flips each of the four views on its own. For example, if the back button is VISIBLE while
     * the title is GONE, one call gives GONE and VISIBLE, so views that start out of step stay out
     * of step.
     */
    public void onClickAspectLayout(View view, HashMap hashMapObj) {
        View mainLiveVideoBackBtn = (View) this.getOwnerFragment().getViewHashMapObj().get("MainLiveVideoBackBtn");
        mainLiveVideoBackBtn.setVisibility(mainLiveVideoBackBtn.getVisibility() == View.GONE ? View.VISIBLE
                : View.GONE);
        View mainLiveVideoOverLayout = (View) this.getOwnerFragment().getViewHashMapObj().get("MainLiveVideoOverLayout");
        mainLiveVideoOverLayout.setVisibility(mainLiveVideoOverLayout.getVisibility() == View.GONE ? View.VISIBLE
                : View.GONE);
        View mainLiveVideoTitle = (View) this.getOwnerFragment().getViewHashMapObj().get("MainLiveVideoTitle");
        mainLiveVideoTitle.setVisibility(mainLiveVideoTitle.getVisibility() == View.GONE ? View.VISIBLE
                : View.GONE);
        View mainLiveHint = (View) this.getOwnerFragment().getViewHashMapObj().get("MainLiveHint");
        mainLiveHint.setVisibility(mainLiveHint.getVisibility() == View.GONE ? View.VISIBLE
                : View.GONE);
    }

    /**
     * 视频全屏
     * @param view
     * @param hashMapObj
     */
    public void onClickMainLiveVideoFullScreenBtn(View view, HashMap hashMapObj) {
        MainLiveVideoRoomCenterActivity ownerActivityObj = ((MainLiveVideoRoomCenterActivity) this.getOwnerActivity());
        RelativeLayout mainLiveVideoSubVideoViewLayout = (RelativeLayout) this.getOwnerFragment().getViewHashMapObj()
                .get("MainLiveVideoSubVideoViewLayout");
        View rommInfoLayout = (View) this.getOwnerFragment().getViewHashMapObj().get("MainLiveVideoSubRoomInfoLayout");
        // Entering full screen: the video container fills the parent, room info hides, the window
        // gets the full-screen and no-limits flags, the fragment is told, the button icon changes
        // and the orientation is forced to landscape.
        if (ownerActivityObj.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams MainLiveVideoSubVideoViewLayoutParams = (RelativeLayout.LayoutParams) mainLiveVideoSubVideoViewLayout
                    .getLayoutParams();
            MainLiveVideoSubVideoViewLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            MainLiveVideoSubVideoViewLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mainLiveVideoSubVideoViewLayout.setLayoutParams(MainLiveVideoSubVideoViewLayoutParams);
            rommInfoLayout.setVisibility(View.GONE);
            WindowManager.LayoutParams params = ownerActivityObj.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ownerActivityObj.getWindow().setAttributes(params);
            ownerActivityObj.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ((MainLiveVideoRoomFragment) getOwnerFragment()).setVideoViewFullSceeen(true);
            ((ImageView) this.getOwnerFragment().getViewHashMapObj().get("MainLiveVideoFullScreenBtn"))
                    .setImageResource(R.drawable.bt_main_live_video_normal_screen);
            ownerActivityObj.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The entry path also flips the overlay controls; the exit path below does not.
            onClickAspectLayout((View) this.getOwnerFragment().getViewHashMapObj().get("AspectLayout"), hashMapObj);
            return;
        }
        // Leaving full screen: the container returns to 200 dp converted to pixels by Util.dip2px,
        // room info shows, both window flags are cleared and the orientation is forced to
        // portrait.
        RelativeLayout.LayoutParams MainLiveVideoSubVideoViewLayoutParams = (RelativeLayout.LayoutParams) mainLiveVideoSubVideoViewLayout
                .getLayoutParams();
        MainLiveVideoSubVideoViewLayoutParams.height = Util.dip2px(ownerActivityObj, 200.0F);
        MainLiveVideoSubVideoViewLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mainLiveVideoSubVideoViewLayout.setLayoutParams(MainLiveVideoSubVideoViewLayoutParams);
        rommInfoLayout.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams params = ownerActivityObj.getWindow().getAttributes();
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ownerActivityObj.getWindow().setAttributes(params);
        ownerActivityObj.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        ((MainLiveVideoRoomFragment) getOwnerFragment()).setVideoViewFullSceeen(false);
        ((ImageView) this.getOwnerFragment().getViewHashMapObj().get("MainLiveVideoFullScreenBtn"))
                .setImageResource(R.drawable.bt_main_live_video_full_screen);
        ownerActivityObj.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Resends the fragment's initial request unchanged.
     */
    public void onClickNetWorkErrorRefresh(View view, HashMap hashMapObj) {
        this.getOwnerFragment().sendHttpRequestData(((MainLiveVideoRoomFragment) this.getOwnerFragment()).getInitRequest());
    }

    // *********************************弹窗击事件--start*************************************//

    private View popRootView;
    /**
     * Created on the first head-image click and reused afterwards. The fields down to
     * LayoutOtherVideo are views inside it and stay null until then.
     */
    private PopupWindow mPopWindow;
    private ListView liveVideoListView;
    private ListView recordeVideoListView;
    /**
     * mRoomName, mUserName, mRoomTitle, mUserInfo and mLectureId are copied from the last normal
     * room-info reply and stay null before it.
     */
    private String mRoomName;
    private String mUserName;
    private String mRoomTitle;
    private String mUserInfo;
    private String mLectureId;
    private TextView popNameView;
    private TextView popInfoView;
    private TextView titleTView;
    private ImageView popHeadIView;
    private View LayoutVideoRoomVideo;
    private View LayoutOtherVideo;

    /**
     * Shows the room pop window above the bottom edge of the chat area. The first call inflates
     * the layout, caches its views, hides both recommendation sections and wires the list and
     * text-click listeners. Every call then shows the window and re-requests whichever parts have
     * not loaded yet.
     */
    public void onClickMainLiveVideoUserHeadImg(View view, HashMap hashMapObj) {
        View referenceView = (View) hashMapObj.get("MainLiveVideoSubChatViewLayout");
        if (mPopWindow == null) {
            popRootView = LayoutInflater.from((Context) getOwnerActivity()).inflate(
                    R.layout.main_live_video_room_info_pop_window, null);
            titleTView = (TextView) popRootView.findViewById(R.id.MainLiveRoomName);
            popNameView = (TextView) popRootView.findViewById(R.id.MainLiveRoomUserName);
            this.LayoutVideoRoomVideo = popRootView.findViewById(R.id.LayoutVideoRoomVideo);
            this.LayoutOtherVideo = popRootView.findViewById(R.id.LayoutOtherVideo);
            // Both sections start hidden. Their visibility is what later decides whether they
            // still need a request.
            LayoutVideoRoomVideo.setVisibility(View.GONE);
            LayoutOtherVideo.setVisibility(View.GONE);
            popInfoView = (TextView) popRootView.findViewById(R.id.MainLiveRoomUserInfo);
            popHeadIView = (ImageView) popRootView.findViewById(R.id.MainLiveRoomUserHeadImg);
            liveVideoListView = (ListView) popRootView.findViewById(R.id.lv_recommend_live_video);
            recordeVideoListView = (ListView) popRootView.findViewById(R.id.lv_recommend_record_video);
            liveVideoListView.setOnItemClickListener(this);
            recordeVideoListView.setOnItemClickListener(this);
            View infoView = popRootView.findViewById(R.id.MainLiveVideoRoomInfoText);
            // The tags are the keys that mainLiveVideoRoomInfoPopWindowClick compares against, so
            // they must match the strings there.
            infoView.setTag("MainLiveVideoRoomInfo");
            infoView.setOnClickListener(mainLiveVideoRoomInfoPopWindowClick);
            View videoView = popRootView.findViewById(R.id.MainLiveVideoRoomVideoText);
            videoView.setTag("MainLiveVideoRoomVideoInfo");
            videoView.setOnClickListener(mainLiveVideoRoomInfoPopWindowClick);
            View otherLiveRoomView = popRootView.findViewById(R.id.MainLiveVideoUserOtherVideoText);
            otherLiveRoomView.setTag("MainLiveVideoUserOtherVideoInfo");
            otherLiveRoomView.setOnClickListener(mainLiveVideoRoomInfoPopWindowClick);

            View MainLiveVideoRoomPopWindow = popRootView.findViewById(R.id.MainLiveVideoRoomPopWindow);
            MainLiveVideoRoomPopWindow.setTag("MainLiveVideoRoomPopWindow");
            MainLiveVideoRoomPopWindow.setOnClickListener(mainLiveVideoRoomInfoPopWindowClick);

            // The window takes the chat area's height. Before layout that height is 0, so the
            // window falls back to MATCH_PARENT.
            int height = referenceView.getHeight();
            if (height <= 0)
                height = WindowManager.LayoutParams.MATCH_PARENT;
            mPopWindow = new PopupWindow(popRootView, WindowManager.LayoutParams.MATCH_PARENT, height, false);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setFocusable(true);
            mPopWindow.setAnimationStyle(R.style.chat_head_img_pop_window_anim);
            // Translucent grey ARGB fill behind the pop content.
            ColorDrawable dw = new ColorDrawable(0x7dc0c0c0);
            mPopWindow.setBackgroundDrawable(dw);
        }

        // Shown before the requests so the window appears at once; the replies fill it in later.
        mPopWindow.showAtLocation(referenceView, Gravity.BOTTOM, 0, 0);
        // The three checks let each part load once. A part whose reply fails or is empty is
        // requested again on the next opening.
        if (!this.hasPopData) {
            requestRoomInfoSummary();
        }

        if (this.LayoutVideoRoomVideo.getVisibility() != View.VISIBLE) {
            requestRoomRecommendRecorderVideo();
        }

        if (this.LayoutOtherVideo.getVisibility() != View.VISIBLE) {
            requestRoomRecommendLiveVideo();
        }
    }

    /**
     * True after a summary reply has filled the pop header.
     */
    private boolean hasPopData = false;

    /**
     * Asks for the room summary that fills the pop header; the reply is handled by the summary
     * branch.
     */
    private void requestRoomInfoSummary() {
        HttpRequestContent requestContent = new HttpRequestContent();
        requestContent.setIntentAction(this.getOwnerFragment().toString());
        requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_GET_ROOM_INFO_SUMMARY));
        requestContent.setRequestType(0);
        requestContent.setRefreshRequest(false);
        ArrayList<String> params = new ArrayList<String>();
        params.add("method=GetRoomInfoSummary");
        params.add("token=" + APPGlobal.getToken());
        params.add("roomID=" + ((MainLiveVideoRoomCenterActivity) getOwnerActivity()).getLiveRoomID());
        params.add(ReferValue.TAG + "=" + this.getOwnerFragment().fromUI);
        requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(
                R.string.BT_COMMAND_GET_ROOM_INFO_SUMMARY, params));
        requestContent.setResponseDataResolver(BTGetRoomInfoSummaryResponseDataResolver.class);
        LogUtils.d(TAG, "requestContent is :" + requestContent.getRequestUrl());
        this.getOwnerFragment().sendHttpRequestData(requestContent);
    }

    /**
     * Asks for the lecturer's latest live rooms, using mLectureId from the room-info reply.
     */
    private void requestRoomRecommendLiveVideo() {
        // Integer.parseInt throws NumberFormatException when mLectureId is not a decimal
        // number. A null value, or a value of zero or below, skips the request, so the
        // other-rooms section stays hidden.
        if (mLectureId != null && Integer.parseInt(mLectureId) > 0) {
            HttpRequestContent requestContent = new HttpRequestContent();
            requestContent.setIntentAction(this.getOwnerFragment().toString());
            requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_GET_LECTURE_LATEST_ROOM));
            requestContent.setRequestType(0);
            requestContent.setRefreshRequest(false);
            ArrayList<String> params = new ArrayList<String>();
            params.add("method=GetLectureLatestRoom");
            params.add("token=" + APPGlobal.getToken());
            params.add("lectureID=" + mLectureId);
            params.add(ReferValue.TAG + "=" + this.getOwnerFragment().fromUI);
            requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(
                    R.string.BT_COMMAND_GET_LECTURE_LATEST_ROOM, params));
            requestContent.setResponseDataResolver(BTRoomBeanResponseDataResolver.class);
            LogUtils.d(TAG, "requestContent is :" + requestContent.getRequestUrl());
            this.getOwnerFragment().sendHttpRequestData(requestContent);
        }
    }

    /**
     * Asks for the room's latest recorded videos. Unlike the live-room request it has no guard,
     * since it needs only the room id.
     */
    private void requestRoomRecommendRecorderVideo() {
        HttpRequestContent requestContent = new HttpRequestContent();
        requestContent.setIntentAction(this.getOwnerFragment().toString());
        requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_GET_ROOM_LATEST_ROOM_VIDEO));
        requestContent.setRequestType(0);
        requestContent.setRefreshRequest(false);
        ArrayList<String> params = new ArrayList<String>();
        params.add("method=GetRoomLatestRoomVideo");
        params.add("token=" + APPGlobal.getToken());
        params.add("roomID=" + ((MainLiveVideoRoomCenterActivity) getOwnerActivity()).getLiveRoomID());
        params.add(ReferValue.TAG + "=" + this.getOwnerFragment().fromUI);
        requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(
                R.string.BT_COMMAND_GET_ROOM_LATEST_ROOM_VIDEO, params));
        requestContent.setResponseDataResolver(BTRoomVideoResponseDataResolver.class);
        LogUtils.d(TAG, "requestContent is :" + requestContent.getRequestUrl());
        this.getOwnerFragment().sendHttpRequestData(requestContent);
    }

    /**
     * Keeps three things in step for a tab click: the tab host's highlighted tab, the pager page,
     * when a pager is set, and the fragment's column index.
     */
    public void onActionTabSelected(View v, int position) {
        CustomActionTabHost mTabHost = (CustomActionTabHost) this.getOwnerFragment().getViewHashMapObj()
                .get("LiveRoomTabHost");
        mTabHost.selectedTab(position);

        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }

        MainLiveVideoRoomFragment ownFragment = (MainLiveVideoRoomFragment) this.getOwnerFragment();
        ownFragment.setColumnSelectIndex(position);

    }

    /**
     * Handles taps in both pop lists. The header count is subtracted from the position; with one
     * header, a tap at position 3 reads the item at 2.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BTRoomListContextDataSubList entity = (BTRoomListContextDataSubList) parent
                .getItemAtPosition(position - ((ListView) parent).getHeaderViewsCount());
        // A live room opens a new room screen for that id. The pop window is dismissed, and then
        // the current room activity finishes.
        if (parent == liveVideoListView) {
            String LiveRoomId = String.valueOf(entity.getRoomID());
            if (!CommonUtils.isNull(LiveRoomId)) {
                Intent intent = new Intent();
                intent.putExtra("LiveRoomId", LiveRoomId);
                intent.setClass((Context) getOwnerActivity(), MainLiveVideoRoomCenterActivity.class);
                ((Context) getOwnerActivity()).startActivity(intent);
                ((Activity) getOwnerActivity()).overridePendingTransition(R.anim.overlay_right_in,
                        R.anim.overlay_left_out);
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
                ((Activity) getOwnerActivity()).finish();
            }
        } else if (parent == recordeVideoListView) {
            // A recorded video opens the recorded-video screen. The pop window is dismissed and
            // the current activity finishes after the tap, whether or not the id check passed.
            String RoomVideoId = String.valueOf(entity.getRoomVideoID());
            if (!CommonUtils.isNull(RoomVideoId)) {
                MainRecorderVideoRoomCenterActivity.start(((Activity) getOwnerActivity()), RoomVideoId);
            }
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
            ((Activity) getOwnerActivity()).finish();
        }

    }

    // 点击事件--start
    private View.OnClickListener mainLiveVideoRoomInfoPopWindowClick = new View.OnClickListener() {
        // Dispatches pop window clicks on the view tags set when the window was built. The
        // room-info text opens a web page, the video text opens the room's video list, and the
        // other-rooms text opens the lecturer's room list. A tap on the pop root matches its tag
        // and does nothing.
        public void onClick(View v) {

            if (v.getTag().equals("MainLiveVideoRoomInfo")) {
                ShareWebviewActivity
                        .start("房间简介",
                                "http://www.liveroom.example/fapp/room/intro?roomid="
                                        + ((MainLiveVideoRoomCenterActivity) getOwnerActivity()).getLiveRoomID(),
                                (Context) getOwnerActivity());
            } else if (v.getTag().equals("MainLiveVideoRoomVideoInfo")) {
                ((MainLiveVideoRoomCenterActivity) getOwnerActivity())
                        .startActivity(MainLiveVideoRoomSubVideosActivity.newIntent((Context) getOwnerActivity(),
                                ((MainLiveVideoRoomCenterActivity) getOwnerActivity()).getLiveRoomID(), mRoomName));
                ((Activity) getOwnerActivity()).overridePendingTransition(R.anim.overlay_right_in,
                        R.anim.overlay_left_out);
            } else if (v.getTag().equals("MainLiveVideoUserOtherVideoInfo")) {
                // Uses the same lecture-id test as requestRoomRecommendLiveVideo, so a null or
                // non-positive id makes this tap do nothing.
                if (mLectureId != null && Integer.parseInt(mLectureId) > 0) {
                    ((MainLiveVideoRoomCenterActivity) getOwnerActivity()).startActivity(
                            MainLiveVideoRoomSubOtherRoomActivity.newIntent((Context) getOwnerActivity(), mLectureId));
                    ((Activity) getOwnerActivity()).overridePendingTransition(R.anim.overlay_right_in,
                            R.anim.overlay_left_out);
                }
            } else if (v.getTag().equals("MainLiveVideoRoomPopWindow")) {
            }
        }

    };

    /* dialog 弹框
     * 
     * @param title
     * @param info
     */

    private void alertDialogInfo(String title, String info) {
        // Dialog for room-info code 40002. It cannot be cancelled, so the user must choose between
        // opening the VIP purchase screen, which gets the live room id as serviceId, and closing
        // the room activity.
        AlertDialog.Builder ab = new AlertDialog.Builder((Context) getOwnerActivity());
        ab.setTitle(title);
        ab.setMessage(info);
        ab.setCancelable(false);
        ab.setPositiveButton("去开通", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                ((Context) getOwnerActivity()).startActivity(
                        new Intent((Context) getOwnerActivity(), MainSettngBuyVipContextActivity.class).putExtra("serviceId",
                                ((MainLiveVideoRoomCenterActivity) getOwnerActivity()).getLiveRoomID()));
            }
        });
        ab.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                ((MainLiveVideoRoomCenterActivity) getOwnerActivity()).finishActivity();
            }
        });
        ab.create().show();

    }

    /**
     * Dialog for the not-authorized code. It cannot be cancelled either: the user either starts
     * the login screen or closes the room activity.
     */
    private void alertDialogLogin(String title, String info) {
        AlertDialog.Builder ab = new AlertDialog.Builder((Context) getOwnerActivity());
        ab.setTitle(title);
        ab.setMessage(info);
        ab.setCancelable(false);
        ab.setPositiveButton("登录", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Only starts login. Nothing in this handler reloads the room afterwards.
                Account.startLoginActivity((Context) getOwnerActivity());
            }
        });
        ab.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                ((MainLiveVideoRoomCenterActivity) getOwnerActivity()).finishActivity();
            }
        });
        ab.create().show();

    }

}
