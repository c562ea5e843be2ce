/*
 * Runs a live video room screen: it plays a live stream in a VideoView, joins the matching chat
 * room through ChatSocketProxyService, and shows a public chat page, a private chat page and a
 * third page in a ViewPager under a tab bar, with a gift panel for sending gifts. Room info comes
 * from the HTTP request built in getInitRequest. The join runs on a worker thread guarded by
 * mLock, and that thread and the chat callbacks pack their results into Bundles and post them to
 * chatMessageHandler, which updates the child pages. initLayoutViewObjectProperty must build the
 * views and child pages before any of those messages are handled. Gift counts live in the shared
 * giftLists and are adjusted after each successful send.
 */
package com.britenor.mobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.android.mobile.lib.ui.component.CustomActionTabHost;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.ComSharedPreferencesManager;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.Utility;
import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.event.impl.MainLiveVideoRoomChatContext;
import com.britenor.mobile.activity.event.impl.MainLiveVideoRoomFragmentEventHandler;
import com.britenor.mobile.activity.event.impl.MainVideoRoomCommentEventImpl;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetGiftListContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetGiftListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetGiftResponseDataResolver;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetRoomInfoResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.image.ImageLoader;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.chat.exception.NotConnectedException;
import com.britenor.mobile.chat.service.ChatSocketProxyService;
import com.britenor.mobile.chat.service.RecvGiftBean;
import com.britenor.mobile.chat.service.muc.MUCMessageListener;
import com.britenor.mobile.chat.service.muc.MUCRoomException;
import com.britenor.mobile.chat.service.muc.MUCRoomStateListener;
import com.britenor.mobile.chat.service.muc.MUCRoomUserListener;
import com.britenor.mobile.chat.service.muc.MUCUser;
import com.britenor.mobile.chat.service.muc.MucGiftListener;
import com.britenor.mobile.chat.service.muc.MucRoom;
import com.britenor.mobile.lib.ui.component.MainFocusFragmentPagerAdapter;
import com.britenor.mobile.server.chat.protocol.MUCMessagePacket;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.common.Util;
import com.pili.pldroid.player.widget.AspectLayout;
import com.pili.pldroid.player.widget.MediaController;
import com.pili.pldroid.player.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The fragment is the player's listener for completion, info, error, size and prepared events, and
 * the chat room's listener for users, messages, room state and gifts, so player state and room
 * state share one object and one set of fields.
 */
public class MainLiveVideoRoomFragment extends SystemBasicFragment implements IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnPreparedListener, MUCRoomUserListener, MUCMessageListener, MUCRoomStateListener, MucGiftListener
{
    /**
     * Holds the single pending reconnect task; onError removes it from the VideoView before
     * posting a new one, so at most one reconnect waits at a time.
     */
    private Runnable mVideoReconnect;
    private VideoView mVideoView;
    private RelativeLayout.LayoutParams mMainLiveVideoSubVideoViewLayoutParams;
    /**
     * Path that the reconnect task in onError hands back to setVideoPath.
     */
    private String mVideoPath;
    /**
     * Position saved by doOnPauseInCacheState; startVideoView seeks to it only for non-live
     * playback and only when it is not zero.
     */
    private long mLastPosition = 0;
    private boolean mIsLiveStream = false;
    private View mBufferingIndicator;
    private ImageView mBackBtn;
    private RelativeLayout mainLiveVideoSubVideoViewLayout;
    private AspectLayout mAspectLayout;
    private CustomActionTabHost mTabHost;
    private ViewPager mViewPager;
    /**
     * Screen resolution from Util.getResolution, used with first as the width limit and second as
     * the height limit; it is read again on every layout recalculation.
     */
    private Pair<Integer, Integer> mScreenSize;
    private ViewGroup.LayoutParams mLayoutParams;
    private PopupWindow mPopWindow;
    private View popRootView;
    private Button chargeButton, selectCountButton, sendGiftButton;
    private PopupWindow giftCountPopup;
    private RecyclerView recyclerView;
    /**
     * Joined chat room, null until the join thread or setMyRoom assigns it; sendGift, onDestroy
     * and the join thread test it for null before use.
     */
    private MucRoom myRoom;
    /**
     * Video size from the last onVideoSizeChanged call; both stay 0 until the first report, and
     * setVideoLayoutLandAndPortChanged does nothing while either is 0.
     */
    private int iMediaPlayerwidth, iMediaPlayerHeight;
    /**
     * Starting reconnect delay: 30 * 100 = 3000 ms.
     */
    private static final int REQ_DELAY_MILLS = 30 * 100;
    /**
     * Current reconnect delay; each reconnect in onError adds 200 ms (3000, 3200, 3400 ...), and
     * onPrepared and startVideoView put it back to 3000.
     */
    private int mReqDelayMills = REQ_DELAY_MILLS;
    /**
     * Set only by onCompletion and never cleared in this class; once true, onError treats one of
     * its extra codes as a dropped stream and schedules a reconnect.
     */
    private boolean mIsCompleted = false;
    /**
     * Owning activity, assigned in initLayoutViewObjectProperty; most methods below dereference
     * it, so they must not run before that method.
     */
    public MainLiveVideoRoomCenterActivity owerActivityObj;
    private MediaController mMediaController;
    private MainVideoRoomCommentEventImpl mainVideoRoomCommentEvent;
    private ImageView mNetWorkErrorRefresh;
    private ProgressBar mNetWorkProgressBar;
    private LinearLayout mNetWorkErrorRefreshLayout;
    private ImageView mNetWorkProgressBackgorund;
    private String mRoomID;
    /** MainLiveFragment中Stack中的列标 */
    int mColumnSelectIndex = 0;
    MainFocusFragmentPagerAdapter mAdapeter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Self-reference assigned in onResume; the join thread passes it to joinRoom as the room
     * listener.
     */
    private MainLiveVideoRoomFragment mMainLiveVideoRoomFragment;
    /**
     * Room name supplied from outside through setRoomName; the reload chain reads it before each
     * round to decide whether to go on.
     */
    private String roomName;
    /**
     * Follow state read by focusRoomStateChange to choose the button's icon, text and color;
     * setIsFocused changes it without redrawing the button.
     */
    private boolean isFocused;

    private int infoCode = 0;// 刷新用的标志位

    public void setColumnSelectIndex(int mColumnSelectIndex)
    {
        this.mColumnSelectIndex = mColumnSelectIndex;
    }

    @Override
    public String setLayoutName()
    {
        return "main_live_video_room_fragment_layout";
    }

    @Override
    public String initViewOnClickListener()
    {
        // Comma-separated names of the views that get click handling; each name is also a key of
        // the view map read in initLayoutViewObjectProperty and onKeyDown.
        return "AspectLayout,MainLiveVideoBackBtn,MainLiveVideoUserHeadImg,MainLiveVideoReportBtn,MainLiveVideoServiceBtn,MainLiveVideoShareBtn,MainLiveVideoFullScreenBtn,MainLiveRoomFocusClassBtn,NetWorkErrorRefresh";
    }

    @Override
    public boolean isRegisterReceiver()
    {
        return true;
    }

    @Override
    public boolean isSupportCache()
    {
        return true;
    }

    @Override
    public String getFragmentTitle()
    {
        return null;
    }

    @Override
    public int getFragmentIcon()
    {
        return 0;
    }

    @Override
    public boolean setDefaultInitRequestData()
    {
        return true;
    }

    public void setInfoCode(int infocode)
    {
        this.infoCode = infocode;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mMainLiveVideoRoomFragment = this;
        // Either of the two codes stored through setInfoCode triggers an immediate room-info
        // request; infoCode is not reset here, so every later resume repeats the request until
        // setInfoCode changes it.
        if (infoCode == 40002 || infoCode == 40001) // 获取焦点，重新刷新
        {
            sendInitHttpRequestData();
        }
        // The chat service and the room id are read before the join thread starts, because the
        // thread uses both fields.
        mChatSocketProxyService = WebMobileApplication.getApp().getMainFragmentActivity().getChatSocketProxyService();
        mRoomID = ((MainLiveVideoRoomCenterActivity) this.getActivity()).getLiveRoomID();
        // Each resume starts another join thread, and each start also counts toward tryTimes.
        new initJoinRoomConnect().start();
        // Every onResume restarts the single polling chain. It stops once setRoomName has given a
        // non-empty name.
        recursiveLoad();// 房间名为空时每5秒重新请求一次
    }

    /**
     * Used only by the reload chain, so removeCallbacksAndMessages(null) here and in onDestroy
     * clears nothing else.
     */
    private final Handler mReloadHandler = new Handler();

    /**
     * Re-requests the room info every 5 seconds while roomName is null or empty. Each round
     * reschedules itself on mReloadHandler, replacing any pending round.
     */
    private void recursiveLoad()
    {
        mReloadHandler.removeCallbacksAndMessages(null);
        mReloadHandler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // 检测标志位
                Log.d("fffffffffff", "ddddddddddddddd");
                if (roomName == null || roomName.length() == 0)
                {
                    sendInitHttpRequestData();
                    recursiveLoad();
                }
            }
        }, 5 * 1000);
    }

    public void setRoomName(String roomName)
    {
        this.roomName = roomName;
    }

    @Override
    public void onDestroy()
    {
        try
        {
            // Leaves only when a room exists and is still joined; a failure to leave is printed
            // and destruction carries on.
            if (myRoom != null && myRoom.isJoined())
            {
                myRoom.leave();
                LogUtils.d(TAG, "leave room");
            }
        } catch (NotConnectedException e)
        {
            e.printStackTrace();
        } catch (MUCRoomException e)
        {
            e.printStackTrace();
        }
        // Stops the reload chain so no room-info request is sent for a destroyed fragment.
        mReloadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private boolean isLoading = false;

    @Override
    public HttpRequestContent initLayoutViewDataRequest(HashMap<String, Object> tempViewHashMapObj)
    {
        // Switches the refresh area to its spinner and sets isLoading, provided the refresh views
        // have already been looked up.
        showProgressBar();
        // After 10 s, if no response has called hideProgressBar yet, the spinner is swapped for
        // the refresh icon so the user can retry by hand. The Handler is bound to the calling
        // thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                if (isLoading)
                {
                    hideProgressBar();
                }
            }
        }, 10 * 1000);
        // May be null when the fragment has no activity.
        return getInitRequest();
    }

    public HttpRequestContent getInitRequest()
    {
        HttpRequestContent requestContent = null;
        // Without an activity there is no room id to read, so null is returned.
        if (this.getActivity() != null)
        {
            requestContent = new HttpRequestContent();
            requestContent.setIntentAction(this.toString());
            // The request id is the decimal string of the same resource id used to build the URL
            // below.
            requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_GET_ROOM_INFO));
            requestContent.setRequestType(0);
            requestContent.setRefreshRequest(false);
            // Parameters are handed as key=value strings to
            // HttpRequstCommandConstructor.getCommandRequestUrl.
            ArrayList<String> plist = new ArrayList<String>();
            plist.add("method=getRoomInfo");
            plist.add("token=" + APPGlobal.getToken());
            plist.add("roomID=" + ((MainLiveVideoRoomCenterActivity) this.getActivity()).getLiveRoomID());
            plist.add("playerType=h5");
            plist.add(ReferValue.TAG + "=" + fromUI);
            requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(
                    R.string.BT_COMMAND_GET_ROOM_INFO, plist));
            requestContent.setResponseDataResolver(BTGetRoomInfoResponseDataResolver.class);
            LogUtils.d(TAG, "requestContent is :" + requestContent.getRequestUrl());
        }
        return requestContent;
    }

    @Override
    public void setActionBarLayoutView(FragmentActivity ownerActivity)
    {
    }

    public void setIsFocused(boolean isFocused)
    {
        this.isFocused = isFocused;
    }

    public boolean getIsFocused()
    {
        return this.isFocused;
    }

    @Override
    public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj)
    {
        // Cached first because initVideoView, the tab setup and the gift panel all use the
        // activity.
        owerActivityObj = ((MainLiveVideoRoomCenterActivity) this.getActivity());

        mainVideoRoomCommentEvent = new MainVideoRoomCommentEventImpl(this, MainVideoRoomCommentEventImpl.FROM_ROOM);

        mNetWorkProgressBar = ((ProgressBar) tempViewHashMapObj.get("NetWorkProgressBar"));
        mNetWorkErrorRefresh = ((ImageView) tempViewHashMapObj.get("NetWorkErrorRefresh"));
        mNetWorkErrorRefreshLayout = ((LinearLayout) tempViewHashMapObj.get("NetWorkErrorRefreshLayout"));
        mNetWorkProgressBackgorund = ((ImageView) tempViewHashMapObj.get("NetWorkProgressBackgorund"));

        mainLiveVideoSubVideoViewLayout = ((RelativeLayout) tempViewHashMapObj.get("MainLiveVideoSubVideoViewLayout"));
        // Sizes the video container to a 16:9 box across the screen width; on a 1080 px wide
        // screen, 1080 * 9.0 / 16.0 = 607.5, cast down to 607.
        ViewGroup.LayoutParams params = mainLiveVideoSubVideoViewLayout.getLayoutParams();
        params.height = (int) (Utility.screenWidth * 9.0 / 16.0);
        mainLiveVideoSubVideoViewLayout.setLayoutParams(params);

        initVideoView(tempViewHashMapObj);

        mAspectLayout = (AspectLayout) tempViewHashMapObj.get("AspectLayout");

        mViewPager = ((ViewPager) tempViewHashMapObj.get("LiveRoomViewpager"));
        // Builds the tab bar and the three pages, which creates chatFragment and
        // privateChatFragment; chatMessageHandler dereferences both, so this has to run before
        // chat messages are handled.
        initTabHostAndViewPagerData();

        View MainLiveVideoOverLayout = ((View) tempViewHashMapObj.get("MainLiveVideoOverLayout"));
        MainLiveVideoOverLayout.setVisibility(View.VISIBLE);

        // Draws the follow button from the current isFocused value.
        focusRoomStateChange(tempViewHashMapObj);

        // 风险提示
        TextView MainLiveHint = (TextView) tempViewHashMapObj.get("MainLiveHint");
        String pre = getString(R.string.risk_hint_pre);
        String suffix = getString(R.string.risk_hint_suffix);
        // The hint text is prefix plus suffix; only the suffix range, from pre.length() to the
        // end, gets the color and the click handler, and the click opens the risk page in
        // ShareWebviewActivity.
        SpannableString ss = new SpannableString(pre + suffix);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_c1_990078D2)), pre.length(), pre
                .length() + suffix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view)
            {
                ShareWebviewActivity.start("风险提示", "http://www.live-room.example/fapp/agreement/risk", getActivity());
            }
        }, pre.length(), pre.length() + suffix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        MainLiveHint.setMovementMethod(LinkMovementMethod.getInstance());// 本行必加，控制点击事件启用
        MainLiveHint.setText(ss);
    }

    private ChatSocketProxyService mChatSocketProxyService;

    private static String TAG = "MainLiveVideoRoomFragment";

    /**
     * Joins the chat room on a worker thread; progress lines go through appendMessage, which posts
     * to chatMessageHandler, so the thread itself never touches views.
     */
    class initJoinRoomConnect extends Thread
    {
        @Override
        public void run()
        {
            try
            {
                // When the current proxy's socket reports closed, the main activity initializes
                // the chat proxy service again before the join is tried.
                if (mChatSocketProxyService.connection.isSocketClosed())
                {
                    WebMobileApplication.getApp().getMainFragmentActivity().initChatSokectProxyService();
                }

                appendMessage("", "登录房间中...", "");

                /** 防止一个房间多次进入 */
                synchronized (mLock)
                {
                    // tryTimes counts every attempt, including those started from onResume, and is
                    // not reset in this class; after five attempts a failed join no longer starts
                    // another thread.
                    tryTimes++;
                    if (myRoom == null || !myRoom.isJoined())
                    {
                        // mRoomID must be a decimal integer string. This fragment is passed as the
                        // listener, so onResume must assign mMainLiveVideoRoomFragment before this
                        // thread starts.
                        myRoom = mChatSocketProxyService.joinRoom(Integer.valueOf(mRoomID),
                                mMainLiveVideoRoomFragment);
                        if (myRoom.isJoined())
                        {
                            // Every occupant already in the room is posted for the private-chat
                            // user list with refresh off; one refresh message follows after the
                            // loop, so the list is redrawn once rather than once per user.
                            List<String> ocs = myRoom.getOccupants();
                            for (String temp : ocs)
                            {
                                LogUtils.d(TAG, "user occupant is " + temp);
                                LogUtils.d(TAG, "user token is " + myRoom.getUserToken(temp));
                                LogUtils.d(TAG, "user Role is " + myRoom.getUserRole(temp));
                                LogUtils.d(TAG, "user getUserAffiliation is " + myRoom.getUserAffiliation(temp));

                                MUCUser fromUser = new MUCUser(myRoom.getUserToken(temp), temp);
                                fromUser.setHeadImage(myRoom.getUserHeadImage(temp));
                                fromUser.setAffiliation(myRoom.getUserAffiliation(temp));
                                fromUser.setRole(myRoom.getUserRole(temp));
                                fromUser.setUserid(myRoom.getUserId(temp));
                                addManagerUserMessage(fromUser, false);
                            }
                            manageRefreshMessage();
                        }
                    }

                    // The result line depends only on whether myRoom is set, which also covers a
                    // room joined earlier by another thread.
                    if (myRoom != null)
                    {
                        LogUtils.d(TAG, "加入房间成功");
                        appendMessage("", "登录房间成功", "");
                    } else
                    {
                        LogUtils.d(TAG, "网络问题，不能加入聊天室");
                        appendMessage("", "网络问题，不能加入聊天室", "");
                    }
                }
            } catch (MUCRoomException e)
            {
                LogUtils.d(TAG, "加入房间失败" + e.getMessage());
                appendMessage("", "加入房间失败", "");
                // A retry starts a fresh thread from inside the failing one; only MUCRoomException
                // retries, while NotConnectedException just reports the failure.
                if (tryTimes < 5)
                {
                    new initJoinRoomConnect().start();
                }
            } catch (NotConnectedException e)
            {
                LogUtils.d(TAG, "没有连接到服务器");
                appendMessage("", "没有连接到服务器", "");
            }
        }
    }

    private int tryTimes = 0;

    /**
     * Lock shared by all join threads of this fragment, so the check-and-join runs for one thread
     * at a time and a later thread sees the room the earlier one joined.
     */
    Object mLock = new Object();

    private boolean isFocusedRoom(String focusID)
    {
        boolean flag = false;
        // Reports a match when focusID appears anywhere in the stored follow string, by substring
        // search rather than by comparing whole ids.
        String focusRoomID = ComSharedPreferencesManager.readUserInfoFocusSharedPreferences(this.getActivity());
        if (focusRoomID.indexOf(focusID) != -1)
        {
            flag = true;
        }
        return flag;
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException
    {
        return new MainLiveVideoRoomFragmentEventHandler();
    }

    /* 监听返回键 */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Orientation 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: back in landscape runs the
        // same handler as the full-screen button and consumes the key; otherwise false lets the
        // activity handle back.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && owerActivityObj.getRequestedOrientation() == 0)
        {
            ((MainLiveVideoRoomFragmentEventHandler) getEventHandlerInterface()).onClickMainLiveVideoFullScreenBtn(
                    ((View) getViewHashMapObj().get("MainLiveVideoFullScreenBtn")), getViewHashMapObj());
            flag = true;
        }
        return flag;
    }

    @Override
    public void doOnPauseInCacheState()
    {
        // Saves the position before pausing so startVideoView can seek back to it for non-live
        // playback.
        if (mVideoView != null)
        {
            mLastPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    public void doClickBack()
    {
        // Stops the player first, then lets the activity run its back handling and finish; the
        // back button in initVideoView does the same three steps.
        mVideoView.stopPlayback();
        owerActivityObj.onBackPressed();
        owerActivityObj.finishActivity();
    }

    @Override
    public void onCompletion(IMediaPlayer mp)
    {
        Log.d(TAG, "onCompletion");
        // Marks completion, which changes how onError treats later errors, and restarts playback
        // at once.
        mIsCompleted = true;
        mBufferingIndicator.setVisibility(View.GONE);
        mVideoView.start();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra)
    {
        Log.d(TAG, "onError what=" + what + ", extra=" + extra);
        // Only errors with this what value are examined; every other error is still reported
        // handled by returning true.
        if (what == -10000)
        {
            // Extra -2, and -541478725 before completion, fall through to the else branch, which
            // only hides the buffering indicator.
            if (extra != -2 && (extra != -541478725 || mIsCompleted))
            {
                // After completion this extra posts setVideoPath(mVideoPath) after mReqDelayMills
                // and then lengthens the delay by 200 ms, so successive reconnects wait 3000 ms,
                // 3200 ms and so on.
                if (mIsCompleted && (extra == -541478725))
                {
                    Log.d(TAG, "mVideoView reconnect!!!");
                    mVideoView.removeCallbacks(mVideoReconnect);
                    mVideoReconnect = new Runnable() {
                        @Override
                        public void run()
                        {
                            mVideoView.setVideoPath(mVideoPath);
                        }
                    };
                    mVideoView.postDelayed(mVideoReconnect, mReqDelayMills);
                    mReqDelayMills += 200;
                } else if (extra == -875574520)
                {
                    if (mBufferingIndicator != null)
                    {
                        mBufferingIndicator.setVisibility(View.GONE);
                    }
                } else if (extra == -5)
                {
                    if (mBufferingIndicator != null)
                    {
                        mBufferingIndicator.setVisibility(View.GONE);
                    }
                }
            } else
            {
                if (mBufferingIndicator != null)
                {
                    mBufferingIndicator.setVisibility(View.GONE);
                }
            }
        }

        // Returning true tells the player the error was handled.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra)
    {
        Log.d(TAG, "onInfo what=" + what + ", extra=" + extra);
        // Buffering start and end show and hide the indicator; the other two cases only log the
        // duration.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START)
        {
            Log.i(TAG, "onInfo: (MEDIA_INFO_BUFFERING_START)");
            if (mBufferingIndicator != null)
            {
                mBufferingIndicator.setVisibility(View.VISIBLE);
            }
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END)
        {
            Log.i(TAG, "onInfo: (MEDIA_INFO_BUFFERING_END)");
            if (mBufferingIndicator != null)
            {
                mBufferingIndicator.setVisibility(View.GONE);
            }
        } else if (what == 10002)
        {
            Log.i(TAG, "duration:" + mVideoView.getDuration());
        } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
        {
            Log.i(TAG, "duration:" + mVideoView.getDuration());
        }

        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp)
    {
        Log.d(TAG, "onPrepared");
        mBufferingIndicator.setVisibility(View.GONE);
        // A successful prepare resets the reconnect delay to 3000 ms, so the next failure starts
        // the growth again from the beginning.
        mReqDelayMills = 30 * 100;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen)
    {
        // Only stores the size; the layout is recomputed when setVideoLayoutLandAndPortChanged is
        // called.
        iMediaPlayerwidth = width;
        iMediaPlayerHeight = height;
    }

    /* 计算视频窗口大小，并进行调整，保持比例 */
    public void setVideoLayoutLandAndPortChanged(int Orientation)
    {
        // Before the first size report there is nothing to scale from, so the layout is left as it
        // is.
        if (0 == iMediaPlayerwidth || 0 == iMediaPlayerHeight)
        {
            return;
        }
        mScreenSize = Util.getResolution(owerActivityObj);
        int width = iMediaPlayerwidth;
        int height = iMediaPlayerHeight;
        // The first pass widens a narrow video to the screen width, keeping its ratio with integer
        // math; a 640x360 video on a 1080x1920 screen becomes 1080x607, since 360 * 1080 / 640 =
        // 607.5 truncates to 607.
        if (width < mScreenSize.first)
        {
            height = height * mScreenSize.first / width;
            width = mScreenSize.first;
        }

        // The second pass scales down to the screen height whenever the height still exceeds the
        // screen. Continuing the example, 1080x607 already fits and is kept. The stored video
        // size is left as reported, so each call starts from the real size.
        if (height > mScreenSize.second)
        {
            width = width * mScreenSize.second / height;
            height = mScreenSize.second;
        }
        // The computed size goes on the AspectLayout, not the VideoView; the VideoView only gets
        // the alignment rules chosen below.
        mLayoutParams = mAspectLayout.getLayoutParams();
        mLayoutParams.width = width;
        mLayoutParams.height = height;
        mAspectLayout.setLayoutParams(mLayoutParams);
        // The value 2 selects the full-screen rules and any other value the normal ones.
        if (2 == Orientation)
        {
            setVideoViewFullSceeen((true));
        } else
        {
            setVideoViewFullSceeen(false);
        }
    }

    /* 切换视频窗口全屏/非全屏 */
    public void setVideoViewFullSceeen(boolean isFullScreen)
    {
        // addRule with -1 (RelativeLayout.TRUE) pins the view to all four parent edges; with 0 the
        // same four rules are cleared, so each branch undoes the other.
        if (isFullScreen)
        {
            RelativeLayout.LayoutParams layoutParamsObj = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            layoutParamsObj.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            layoutParamsObj.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            layoutParamsObj.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            layoutParamsObj.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            mVideoView.setLayoutParams(layoutParamsObj);
        } else
        {
            RelativeLayout.LayoutParams layoutParamsObj = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            layoutParamsObj.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParamsObj.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParamsObj.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParamsObj.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            mVideoView.setLayoutParams(layoutParamsObj);
        }
    }

    private void initTabHostAndViewPagerData()
    {
        // Tab titles come from a string array resource; the tab bar is built before the pages so
        // pageListener has a tab host to update.
        String[] allFocusTitle = owerActivityObj.getResources().getStringArray(R.array.bt_main_live_room_title);

        initTabBarNavigation(allFocusTitle, getViewHashMapObj());

        initFragment();
    }

    private void initTabBarNavigation(String[] focusAllTitleArray, HashMap<String, Object> tempViewHashMapObj)
    {
        mTabHost = ((CustomActionTabHost) tempViewHashMapObj.get("LiveRoomTabHost"));
        // Height from getTabHostHeight, six tabs per screen width and a margin of 5 on each side.
        mTabHost.setTabHeight(getTabHostHeight());
        mTabHost.setTabItemCountOfScreen(6);
        mTabHost.setActonTabMarginLeft(5);
        mTabHost.setActionTabMarginRight(5);
        mTabHost.initTabHost(getSystemBasicFragmentActivity());
        mTabHost.setTabBackgroundColor(getResources().getColor(R.color.color_light_news_tab_background));
        // The same event handler object is registered for tab events and is given the pager.
        mTabHost.addTab(focusAllTitleArray, (MainLiveVideoRoomFragmentEventHandler) getEventHandlerInterface(), null);

        ((MainLiveVideoRoomFragmentEventHandler) getEventHandlerInterface()).setViewPager(mViewPager);
        // Starts on the column set through setColumnSelectIndex, 0 by default.
        mTabHost.selectedTab(mColumnSelectIndex);
    }

    /**
     * Public-chat page; chatMessageHandler adds group lines and gift entries to it and starts gift
     * animations on its giftAniamtionLayout.
     */
    public MainLiveVideoRoomSubChartFragment chatFragment;

    /**
     * Private-chat page; it receives private lines and the room's user list, partly through the
     * handler and partly straight from joinRoom and leaveRoom.
     */
    private MainLiveVideoRoomSubChartPrivateFragment privateChatFragment;

    private void initFragment()
    {
        // Page order is pager order: 0 public chat, 1 private chat, 2
        // MainLiveVideoRoomSubForeshowFragment; since onPageSelected selects the tab with the
        // page's index, tab i and page i go together. setCtx gives each chat page this fragment.
        chatFragment = new MainLiveVideoRoomSubChartFragment();
        chatFragment.setCtx(this);
        fragments.add(chatFragment);

        privateChatFragment = new MainLiveVideoRoomSubChartPrivateFragment();
        privateChatFragment.setCtx(this);
        fragments.add(privateChatFragment);

        fragments.add(new MainLiveVideoRoomSubForeshowFragment());

        mAdapeter = new MainFocusFragmentPagerAdapter(getSystemBasicFragmentActivity().getSupportFragmentManager(),
                fragments);
        mViewPager.setAdapter(mAdapeter);
        mViewPager.setCurrentItem(mColumnSelectIndex);
        // setOnPageChangeListener keeps a single listener, so pageListener replaces any earlier
        // one.
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /* viewpager监听 */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
    {

        @Override
        public void onPageScrollStateChanged(int position)/* 事件触发: 1.手指滚动屏幕,准备切换时,事件触发一次 */
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)/* 事件触发:在页面触摸滚动过程中,事件不断触发 */
        {
        }

        @Override
        public void onPageSelected(int position)/* 事件触发:手指放开屏幕且页面滚动结束后,触发此事件; 如果在手指未放开时直接点击卡片时,事件不会触发 */
        {
            // Keeps mColumnSelectIndex and the highlighted tab in step with the page after a
            // swipe.
            mColumnSelectIndex = position;
            mViewPager.setCurrentItem(position);
            mTabHost.selectedTab(position);
        }
    };

    public void initVideoView(HashMap<String, Object> tempViewHashMapObj)
    {
        mBackBtn = (ImageView) tempViewHashMapObj.get("MainLiveVideoBackBtn");
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // Stops playback, then lets the activity handle back and finish, the same steps as
                // doClickBack.
                mVideoView.stopPlayback();
                owerActivityObj.onBackPressed();
                owerActivityObj.finishActivity();
            }
        });

        mBufferingIndicator = (View) tempViewHashMapObj.get("BufferingIndicator");

        boolean withFastForward = true;
        boolean isDragging = false;

        Log.i(TAG, "mVideoPath:" + mVideoPath);

        // Live mode is forced on, so the two control flags are changed below, no MediaController
        // is attached, and the live AVOptions are always applied.
        mIsLiveStream = true;
        if (mIsLiveStream)
        {
            withFastForward = false;
            isDragging = true;
        }

        mVideoView = (VideoView) tempViewHashMapObj.get("VideoView");
        if (!mIsLiveStream)
        {
            mMediaController.setMediaPlayer(mVideoView);
            mMediaController = new MediaController(owerActivityObj, withFastForward, isDragging);
            mVideoView.setMediaController(mMediaController);
        }

        // The VideoView gets the same indicator that onInfo, onError and onPrepared show and hide.
        mVideoView.setMediaBufferingIndicator(mBufferingIndicator);

        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 0);

        Log.i(TAG, "mIsLiveStream:" + mIsLiveStream);

        if (mIsLiveStream)
        {
            /* Maximum delay of data receiving */
            options.setInteger("rtmp_buffer", 1000);
            /* When the return value of av_read_frame is less than 0 and continues for this time, it is terminated and judged as real EOF */
            options.setInteger("get-av-frame-timeout", 10 * 1000);
            options.setString("fflags", "nobuffer");
            options.setInteger("live-streaming", 1);
        }
        mVideoView.setAVOptions(options);

        // Set some listeners
        mVideoView.setOnErrorListener(this);
        // All five player callbacks are delivered to this fragment and work on its fields.
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnVideoSizeChangedListener(this);

        mVideoView.requestFocus();
        // The indicator starts hidden; startVideoView shows it when a path is set.
        mBufferingIndicator.setVisibility(View.GONE);

    }

    public void startVideoView(String videoPath)
    {
        // The indicator and path are set only when the view exists, but the delay reset below
        // happens either way.
        if (mVideoView != null)
        {
            mBufferingIndicator.setVisibility(View.VISIBLE);
            mVideoView.setVideoPath(videoPath);
        }

        mReqDelayMills = REQ_DELAY_MILLS;
        // The seek is skipped for live streams, and initVideoView forces mIsLiveStream true; a
        // saved position of zero also skips it.
        if (mVideoView != null && (!mIsLiveStream) && (mLastPosition != 0))
        {
            mVideoView.seekTo(mLastPosition);
            mVideoView.start();
        }
    }

    @Override
    public void showProgressBar()
    {
        // Does nothing until initLayoutViewObjectProperty has looked up the refresh views, so
        // isLoading stays false if this runs earlier.
        if (mNetWorkErrorRefreshLayout != null)
        {
            mNetWorkErrorRefreshLayout.setVisibility(View.VISIBLE);

            mNetWorkProgressBar.setVisibility(View.VISIBLE);
            mNetWorkProgressBackgorund.setVisibility(View.VISIBLE);
            mNetWorkErrorRefresh.setVisibility(View.GONE);
            isLoading = true;
        }
    }

    @Override
    public void hideProgressBar()
    {
        if (mNetWorkErrorRefreshLayout != null)
        {
            // The refresh layout stays visible; the spinner and its background are hidden and the
            // refresh icon shown, so hiding means switching to the retry state rather than
            // removing the area.
            isLoading = false;
            mNetWorkErrorRefreshLayout.setVisibility(View.VISIBLE);

            mNetWorkProgressBar.setVisibility(View.GONE);
            mNetWorkProgressBackgorund.setVisibility(View.GONE);
            mNetWorkErrorRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getCurrentUI()
    {
        return ReferValue.Living;
    }

    /* 根据关注状态改变关注按钮样式 */
    public void focusRoomStateChange(HashMap<String, Object> tempViewHashMapObj)
    {
        // Reads only isFocused; callers set it first, for example through setIsFocused.
        TextView focusBtn = ((TextView) tempViewHashMapObj.get("MainLiveRoomFocusClassBtn"));
        if (this.isFocused)
        {
            focusBtn.setCompoundDrawables(setFocusImg(R.drawable.bt_main_live_video_room_follow_selected), null, null,
                    null);
            focusBtn.setText(getResources().getString(R.string.bt_live_video_room_focus_selected));
            focusBtn.setTextColor(getResources().getColor(R.color.color_c6_b8bcc0));
        } else
        {
            focusBtn.setCompoundDrawables(setFocusImg(R.drawable.bt_main_live_video_room_follow), null, null, null);
            focusBtn.setText(getResources().getString(R.string.bt_live_video_room_focus_normal));
            focusBtn.setTextColor(getResources().getColor(R.color.color_c1_0078D2));
        }
    }

    private Drawable setFocusImg(int rid)
    {
        Resources res = getResources();
        Drawable SelectedImg = res.getDrawable(rid);
        // Bounds come from the minimum size because setCompoundDrawables draws a drawable only
        // within bounds it already has.
        SelectedImg.setBounds(0, 0, SelectedImg.getMinimumWidth(), SelectedImg.getMinimumHeight());
        return SelectedImg;
    }

    /* 获取tabhost的高度 */
    private int getTabHostHeight()
    {
        // 65 is used for any width not listed, such as 720; widths above 1440 get 140, and a 1080
        // width gets 100 whatever the height.
        int tabhostHeight = 65;
        if (Utility.screenWidth > 1440)
        {
            tabhostHeight = 140;
        } else if (Utility.screenWidth == 1440)
        {
            tabhostHeight = 133;
        } else if (Utility.screenWidth == 1080)
        {
            if (Utility.screenHeight == 1860)
            {
                tabhostHeight = 100;
            } else
            {
                tabhostHeight = 100;
            }
        } else if (Utility.screenWidth == 480)
        {
            tabhostHeight = 50;
        } else if (Utility.screenWidth == 540)
        {
            tabhostHeight = 60;
        } else if (Utility.screenWidth == 320)
        {
            tabhostHeight = 40;
        }
        LogUtils.d(TAG, "Utility.screenWidth ++ " + Utility.screenWidth);
        return tabhostHeight;
    }

    @Override
    public void joinRoom(MUCUser mucUser)
    {
        Log.d(TAG, "user 进入房间");
        Log.d(TAG, mucUser.toString());
        // The join line goes to the public chat through the handler, while the user is added to
        // the private list directly with refresh on, on the thread that delivers this callback.
        appendMessage("", mucUser.getNickname() + "进来了", "");
        privateChatFragment.addManagerUser(mucUser, true);
    }

    @Override
    public void leaveRoom(MUCUser mucUser)
    {
        Log.d(TAG, "leaveRoom");
        Log.d(TAG, mucUser.toString());
        appendMessage("", mucUser.getNickname() + "离开了", "");
        privateChatFragment.removeManagerUser(mucUser, true);

    }

    /**
     * Message codes for chatMessageHandler; each distinct value picks one branch of handleMessage,
     * and the gift code is posted only by processRecvGift.
     */
    static private int Message_Process_Message = 1;

    static private int Message_Process_Private_Message = 2;

    static private int Message_Process_Gift = 3;

    static private int Message_Process_Add_Manager_User = 4;

    static private int Message_Process_Refresh_Manager = 5;

    @Override
    public void processMessage(MUCMessagePacket message)
    {
        Log.d(TAG, message.toString());

        // Private messages go to the private page and group messages to the public page; each
        // timestamp is formatted as yyyy-MM-dd HH:mm:ss with a fresh SimpleDateFormat, so no
        // formatter is shared between calls.
        if (message.isP2PMessage())// 私聊
        {
            // 不是自己发的消息
            if (!message.getTo().equals(message.getFrom()))
            {
                appendP2PMessage(message.getNickName(), message.getContent(), new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss").format(message.getSendTime()));
            }
        } else
        {
            // Messages from anyone but SYSTEM are always shown; a SYSTEM message is shown only
            // when its to field does not contain this user's token, by substring search.
            if (!message.getFrom().equals("SYSTEM"))
            {
                appendMessage(message.getNickName(), message.getContent(), new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss").format(message.getSendTime()));
            } else if (message.getTo().indexOf(APPGlobal.getToken()) == -1)// 目标不是我
            {
                appendMessage(message.getNickName(), message.getContent(), new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss").format(message.getSendTime()));
            }
        }
    }

    @Override
    public void onSilenced(String message)
    {
        LogUtils.d(TAG, "onAddToBlacklist");
    }

    @Override
    public void onAddToBlacklist(String message)
    {
        LogUtils.d(TAG, "onAddToBlacklist");

    }

    public void appendMessage(String userName, String text, String messageDate)
    {
        // Packs the line into a Bundle and posts it, so chatFragment is touched only on the
        // handler's thread; MessageFrom is filled with an empty string here and in
        // appendP2PMessage, and handleMessage reads it for its own-message check.
        Message msg = new Message();
        msg.what = Message_Process_Message;
        Bundle bundle = new Bundle();
        bundle.putString("UserName", userName);
        bundle.putString("MessageDate", messageDate);
        bundle.putString("MessageContext", text);
        bundle.putString("MessageFrom", "");

        msg.setData(bundle);
        chatMessageHandler.sendMessage(msg);
    }

    public void appendP2PMessage(String userName, String text, String messageDate)
    {
        Message msg = new Message();
        msg.what = Message_Process_Private_Message;
        Bundle bundle = new Bundle();
        bundle.putString("UserName", userName);
        bundle.putString("MessageDate", messageDate);
        bundle.putString("MessageContext", text);
        bundle.putString("MessageFrom", "");
        msg.setData(bundle);

        chatMessageHandler.sendMessage(msg);
    }

    public void addManagerUserMessage(MUCUser fromUser, boolean isNeedRefresh)
    {
        Message msg = new Message();
        msg.what = Message_Process_Add_Manager_User;
        Bundle bundle = new Bundle();
        // The user travels in the Bundle as a Serializable, and IsNeedRefresh is passed through
        // unchanged to addManagerUser.
        bundle.putSerializable("MUCUser", fromUser);
        bundle.putBoolean("IsNeedRefresh", isNeedRefresh);
        msg.setData(bundle);

        chatMessageHandler.sendMessage(msg);
    }

    public void manageRefreshMessage()
    {
        // Carries no data; the what code alone triggers refreshManagerScrollView.
        Message msg = new Message();
        msg.what = Message_Process_Refresh_Manager;

        chatMessageHandler.sendMessage(msg);
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs this fragment, so every
     * child-page update below happens on that thread.
     */
    Handler chatMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == Message_Process_Message)
            {
                MainLiveVideoRoomChatContext mainLiveVideoRoomChatContext = new MainLiveVideoRoomChatContext();
                mainLiveVideoRoomChatContext.setName(msg.getData().getString("UserName"));
                mainLiveVideoRoomChatContext.setDate(msg.getData().getString("MessageDate"));
                mainLiveVideoRoomChatContext.setText(msg.getData().getString("MessageContext"));
                mainLiveVideoRoomChatContext.setFrom(msg.getData().getString("MessageFrom"));
                String fromUserToken = msg.getData().getString("MessageFrom");
                LogUtils.d(TAG, "messageObj.getFrom() is " + fromUserToken);
                // A from value containing this user's token marks the entry with msgType false;
                // any other value marks it true.
                if (fromUserToken.indexOf(APPGlobal.getToken()) != -1)
                {
                    mainLiveVideoRoomChatContext.setMsgType(false);
                } else
                {
                    mainLiveVideoRoomChatContext.setMsgType(true);
                }
                chatFragment.addData(mainLiveVideoRoomChatContext);
            } else if (msg.what == Message_Process_Private_Message)
            {
                MainLiveVideoRoomChatContext mainLiveVideoRoomChatContext = new MainLiveVideoRoomChatContext();
                mainLiveVideoRoomChatContext.setName(msg.getData().getString("UserName"));
                mainLiveVideoRoomChatContext.setDate(msg.getData().getString("MessageDate"));
                mainLiveVideoRoomChatContext.setText(msg.getData().getString("MessageContext"));
                String fromUserToken = msg.getData().getString("MessageFrom");
                LogUtils.d(TAG, "messageObj.getFrom() is " + fromUserToken);
                if (fromUserToken.indexOf(APPGlobal.getToken()) != -1)
                {
                    mainLiveVideoRoomChatContext.setMsgType(false);
                } else
                {
                    mainLiveVideoRoomChatContext.setMsgType(true);
                }
                privateChatFragment.addData(mainLiveVideoRoomChatContext);
            } else if (msg.what == Message_Process_Gift)
            {
                // Rebuilds the gift from the Bundle, starts its animation on the public page, then
                // adds a chat entry flagged as a gift message with msgType true.
                RecvGiftBean giftObj = new RecvGiftBean();
                giftObj.setGiftID(msg.getData().getInt("GiftID"));
                giftObj.setGiftIconUrl(msg.getData().getString("GiftImg"));
                giftObj.setGiftName(msg.getData().getString("GiftName"));
                giftObj.setNickName(msg.getData().getString("NickName"));
                giftObj.setRoomID(msg.getData().getInt("RoomID"));
                giftObj.setShowCount(msg.getData().getInt("ShowCount"));

                chatFragment.giftAniamtionLayout.addGiftToAnimate(giftObj);

                MainLiveVideoRoomChatContext mainLiveVideoRoomChatContext = new MainLiveVideoRoomChatContext();
                mainLiveVideoRoomChatContext.setMsgType(true);
                mainLiveVideoRoomChatContext.setIsGiftMessage(true);
                mainLiveVideoRoomChatContext.setGift(giftObj);
                chatFragment.addData(mainLiveVideoRoomChatContext);
            } else if (msg.what == Message_Process_Add_Manager_User)
            {
                privateChatFragment.addManagerUser((MUCUser) msg.getData().getSerializable("MUCUser"),
                        msg.getData().getBoolean("IsNeedRefresh"));
            } else if (msg.what == Message_Process_Refresh_Manager)
            {
                privateChatFragment.refreshManagerScrollView();
            }
        }
    };

    public void setMyRoom(MucRoom room)
    {
        this.myRoom = room;
    }

    public MucRoom getRoom()
    {
        return this.myRoom;
    }

    public void showReportPopWindow()
    {
        // The report popup is anchored to this fragment's view and reports this room's id.
        mainVideoRoomCommentEvent.setReportWindowDepend(getView());
        mainVideoRoomCommentEvent.setReportObjectId(owerActivityObj.getLiveRoomID());
        mainVideoRoomCommentEvent.showReportPopWindow();
    }

    /**
     * Item decoration for the gift grid; getItemOffsets applies the same pixel offsets to every
     * item: 8 left, 2 top, -2 right and 0 bottom.
     */
    public class MarginDecoration extends RecyclerView.ItemDecoration
    {
        private int margin;

        public MarginDecoration(Context context)
        {
            margin = context.getResources().getDimensionPixelSize(R.dimen.item_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            outRect.set(8, 2, -2, 0);
        }
    }

    /**
     * Binds gift entries to the grid in the gift panel; image taps go to selectGiftAtPosition, and
     * the check mark follows selectedGiftPosition.
     */
    public class GiftRecyclerViewAdapter extends RecyclerView.Adapter<MainLiveVideoRoomFragment.GiftItemViewHolder>
    {
        private ArrayList<BTGetGiftListContextDataSubList> gifts;

        public GiftRecyclerViewAdapter(ArrayList<BTGetGiftListContextDataSubList> gifts)
        {
            this.gifts = gifts;
            // Also stored in the outer giftLists, so sendGiftSucc changes the same objects this
            // adapter displays.
            giftLists = gifts;
        }

        @Override
        public MainLiveVideoRoomFragment.GiftItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(owerActivityObj).inflate(R.layout.main_live_video_room_gift_item, parent,
                    false);
            return new GiftItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MainLiveVideoRoomFragment.GiftItemViewHolder holder, final int position)
        {
            BTGetGiftListContextDataSubList gift = gifts.get(position);
            // A count below 1 shows the plain name; otherwise the owned count is appended in a
            // second color, so name Rose with count 3 gives Rose(3), characters 0 to 4 in the
            // first color and 4 to 7 in the second.
            if (gift.getCount() < 1)
            {
                holder.nameTextView.setText(gift.getGiftName());
            } else
            {
                String str1 = gift.getGiftName();
                String str2 = str1 + "(" + gift.getCount() + ")";
                Spannable wordtoSpan = new SpannableString(str2);
                int color2 = owerActivityObj.getResources().getColor(R.color.color_c6_b8bcc0);
                int color1 = owerActivityObj.getResources().getColor(R.color.color_c1_0078D2);
                wordtoSpan.setSpan(new ForegroundColorSpan(color2), 0, str1.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan.setSpan(new ForegroundColorSpan(color1), str1.length(), str2.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameTextView.setText(wordtoSpan);
            }
            // A buy unit other than 1 adds the unit after the price, so price 10 with unit 10
            // shows 10牛币(10个).
            if (gift.getBuyUnit() != 1)
            {
                holder.priceTextView.setText(gift.getGiftPrice() + "牛币(" + gift.getBuyUnit() + "个)");
            } else
            {
                holder.priceTextView.setText(gift.getGiftPrice() + "牛币");
            }
            ImageLoader.get().displayImage(gift.getGiftImg(), holder.imageView);

            // The listener captures the bound position and is set again on every bind, so a reused
            // holder reports its new position.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    selectGiftAtPosition(position);
                }
            });
            // Visibility is set both ways because holders are reused and may still show an earlier
            // mark.
            if (position == selectedGiftPosition)
            {
                holder.selectImageView.setVisibility(View.VISIBLE);
            } else
            {
                holder.selectImageView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount()
        {
            return gifts.size();
        }
    }

    /**
     * Index of the selected gift in getGiftLists(), or -1 when none is selected; the send button
     * reads the gift at this index.
     */
    private int selectedGiftPosition = -1;

    public class GiftItemViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;

        public TextView nameTextView;

        public TextView priceTextView;

        public ImageView selectImageView;

        public GiftItemViewHolder(View itemView)
        {
            // The four child views are looked up once per holder, so binding does not search the
            // layout again.
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.GiftItemImageView);
            nameTextView = (TextView) itemView.findViewById(R.id.GiftItemNameTextView);
            priceTextView = (TextView) itemView.findViewById(R.id.GiftItemPriceTextView);
            selectImageView = (ImageView) itemView.findViewById(R.id.GiftItemSelectedImageView);
        }
    }

    /**
     * Gift list shared by the panel adapter, getGiftById and sendGiftSucc; null until the adapter
     * is created or getGiftLists loads it.
     */
    private ArrayList<BTGetGiftListContextDataSubList> giftLists;

    /**
     * 获取全部礼物
     */
    public ArrayList<BTGetGiftListContextDataSubList> getGiftLists()
    {
        // 如果为空读取sharepreference
        if (giftLists == null)
        {
            // Loads the stored JSON and keeps the sub-list of the first parsed entry; a parse
            // failure or an empty result is caught and leaves giftLists null.
            String jsonStr = ComSharedPreferencesManager.readGiftListSharedPreferences(owerActivityObj);
            BTGetGiftResponseDataResolver typeConvertObj = new BTGetGiftResponseDataResolver();
            try
            {
                BTGetGiftListContextData dataObj = typeConvertObj.parseGetGiftListContextData("", jsonStr)
                        .get(0);
                giftLists = dataObj.getGetGiftListContextDataSubList();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // When nothing loaded, a new empty list is returned without being cached, so the next call
        // reads the stored JSON again.
        return giftLists != null ? giftLists : new ArrayList<BTGetGiftListContextDataSubList>();
    }

    /**
     * 点击某个礼物
     */
    private void selectGiftAtPosition(int position)
    {
        // Any tap resets the count to 1. Tapping the selected gift clears the selection and
        // tapping another moves it: with 2 selected, tapping 5 clears the mark on 2 and marks 5;
        // tapping 5 again clears it and sets -1.
        selectCountButton.setText("1");
        if (selectedGiftPosition >= 0)
        {
            // 取消上一个
            setSelectGiftAtPosition(selectedGiftPosition, false);
        }
        if (position == selectedGiftPosition)
        {
            selectedGiftPosition = -1;
        } else
        {
            selectedGiftPosition = position;
            setSelectGiftAtPosition(position, true);
        }
    }

    /**
     * 设置礼物选中状态
     */
    private void setSelectGiftAtPosition(int position, boolean show)
    {
        // findViewHolderForLayoutPosition returns a holder only for items currently laid out.
        GiftItemViewHolder viewHolder = (GiftItemViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        // 不在屏幕上的条目在重新绑定时按selectedGiftPosition设置
        if (viewHolder == null)
        {
            return;
        }
        if (show)
        {
            viewHolder.selectImageView.setVisibility(View.VISIBLE);
        } else
        {
            viewHolder.selectImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示发送礼物的面板
     */
    public void showGiftFragment()
    {
        // Requires a logged-in, effective account; otherwise only a toast is shown.
        if (!Account.isLoginAndEffective())
        {
            ToastCommonUtils.sendToastMessage("请先登录", 0);
        } else
        {
            // The panel and its buttons are built once and the same PopupWindow is reused on later
            // calls, so the adapter keeps the list it received the first time.
            if (mPopWindow == null)
            {
                popRootView = LayoutInflater.from(owerActivityObj).inflate(
                        R.layout.main_live_video_room_sub_gift_fragment, null);

                recyclerView = (RecyclerView) popRootView.findViewById(R.id.MainLiveVideoRoomGiftRecyclerView);
                recyclerView.addItemDecoration(new MarginDecoration(owerActivityObj));
                recyclerView.setHasFixedSize(true);
                // Four gifts per row.
                recyclerView.setLayoutManager(new GridLayoutManager(owerActivityObj, 4));
                recyclerView.setAdapter(new GiftRecyclerViewAdapter(getGiftLists()));

                chargeButton = (Button) popRootView.findViewById(R.id.btn_gift_charge);
                chargeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intentRecharge = new Intent(owerActivityObj, RechargeActivity.class);
                        owerActivityObj.startActivity(intentRecharge);
                    }
                });

                selectCountButton = (Button) popRootView.findViewById(R.id.btn_gift_count);
                selectCountButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        showSelectGiftCountWindow();
                    }
                });

                sendGiftButton = (Button) popRootView.findViewById(R.id.btn_send_gift);
                sendGiftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Room id and count are parsed as decimal integers at send time; the count
                        // is the label of selectCountButton, set to 1 by each gift tap or to a
                        // count button's label.
                        String roomIdStr = ((MainLiveVideoRoomCenterActivity) getActivity()).getLiveRoomID();
                        Integer roomId = Integer.parseInt(roomIdStr);
                        // Sending needs a selected gift; selectedGiftPosition indexes
                        // getGiftLists(), the list the adapter shows.
                        if (selectedGiftPosition < 0)
                        {
                            ToastCommonUtils.sendToastMessage("请选择礼物", 0);
                        } else
                        {
                            int giftId = (int) getGiftLists().get(selectedGiftPosition).getGiftID();
                            int count = Integer.parseInt(selectCountButton.getText().toString());
                            sendGift(getView(), roomId, giftId, count);
                        }
                    }
                });

                // Created non-focusable, then made focusable and outside-touchable; the
                // transparent ColorDrawable background is what lets outside touches dismiss it on
                // older Android versions.
                mPopWindow = new PopupWindow(popRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, false);
                mPopWindow.setOutsideTouchable(true);
                mPopWindow.setFocusable(true);
                mPopWindow.setAnimationStyle(R.style.chat_head_img_pop_window_anim);
                ColorDrawable dw = new ColorDrawable(0);
                mPopWindow.setBackgroundDrawable(dw);
            }
            // Shown at the bottom of this fragment's view, across the full width.
            mPopWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 展示选择礼物数量的面板
     */
    private void showSelectGiftCountWindow()
    {
        // A new popup is built on each call; only the latest one is kept in giftCountPopup for
        // dismissal.
        giftCountPopup = new PopupWindow(owerActivityObj);
        View layout = LayoutInflater.from(owerActivityObj).inflate(R.layout.main_live_video_room_sub_gift_count, null);
        giftCountPopup.setContentView(layout);

        // All four buttons share one handler that copies the pressed button's label into
        // selectCountButton and closes this popup.
        Button selectGiftCount100 = (Button) layout.findViewById(R.id.selectGiftCount100);
        selectGiftCount100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onClickSelectGiftCountButton((Button) v);
            }
        });

        Button selectGiftCount88 = (Button) layout.findViewById(R.id.selectGiftCount88);
        selectGiftCount88.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onClickSelectGiftCountButton((Button) v);
            }
        });

        Button selectGiftCount18 = (Button) layout.findViewById(R.id.selectGiftCount18);
        selectGiftCount18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onClickSelectGiftCountButton((Button) v);
            }
        });

        Button selectGiftCount8 = (Button) layout.findViewById(R.id.selectGiftCount8);
        selectGiftCount8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onClickSelectGiftCountButton((Button) v);
            }
        });

        giftCountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        giftCountPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        giftCountPopup.setOutsideTouchable(true);
        giftCountPopup.setFocusable(true);
        giftCountPopup.setBackgroundDrawable(new BitmapDrawable());
        // Offset 285 and 170 pixels from the bottom-right corner.
        giftCountPopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.RIGHT, 285, 170);
    }

    private void onClickSelectGiftCountButton(Button v)
    {
        selectCountButton.setText(v.getText());
        giftCountPopup.dismiss();
    }

    private void sendGift(View view, int roomID, int giftID, int count)
    {
        // Without a room the send is dropped; otherwise the outcome is reported later through this
        // fragment's gift callbacks below.
        if (myRoom != null)
        {
            try
            {
                myRoom.sendGiftMess(roomID, giftID, count);
            } catch (NotConnectedException e)
            {
                e.printStackTrace();
                sendGiftFail();
            }
        }

    }

    @Override
    public void processRecvGift(int giftID, int roomID, long userID, String nickName, int showCount)
    {
        LogUtils.d(TAG, "receiveGift:" + giftID + " " + roomID + " " + nickName + " " + showCount);
        // getGiftById returns null for an unknown id, and such a gift is skipped. Otherwise the
        // bundle is filled from the gift below.
        BTGetGiftListContextDataSubList gift = getGiftById(giftID);
        if (gift == null)
        {
            return;
        }

        // Posted to chatMessageHandler, which starts the animation and adds the chat entry on its
        // own thread.
        Message msg = new Message();
        msg.what = Message_Process_Gift;
        Bundle bundle = new Bundle();
        bundle.putInt("GiftID", giftID);
        bundle.putString("GiftImg", gift.getGiftImg());
        bundle.putString("GiftName", gift.getGiftName());
        bundle.putString("NickName", nickName);
        bundle.putInt("RoomID", roomID);
        bundle.putInt("ShowCount", showCount);
        msg.setData(bundle);
        chatMessageHandler.sendMessage(msg);
    }

    public BTGetGiftListContextDataSubList getGiftById(int giftID)
    {
        ArrayList<BTGetGiftListContextDataSubList> gifts = getGiftLists();
        // Linear search returning the first gift with that id, or null when none matches.
        for (int i = 0; i < gifts.size(); i++)
        {
            BTGetGiftListContextDataSubList gift = gifts.get(i);
            if (gift.getGiftID() == giftID)
            {
                return gift;
            }
        }
        return null;
    }

    @Override
    public void sendGiftSucc(int giftID, int surplusNum)
    {
        LogUtils.d(TAG, "sendGiftSucc" + giftID + " " + surplusNum);
        // Finds the sent gift, updates its owned count, redraws the grid and closes the panel;
        // surplusNum is only logged.
        for (BTGetGiftListContextDataSubList gift : giftLists)
        {
            if (gift.getGiftID() != giftID)
            {
                continue;
            }
            // The count is read from selectCountButton when this callback runs.
            int sendCount = Integer.parseInt(selectCountButton.getText().toString());
            int have = gift.getCount();
            // If more are owned than sent, the sent number is subtracted. Otherwise the shortfall
            // is bought in whole units: have 2, send 18, unit 10 gives need 16, (16 + 9) / 10 * 10
            // = 20 bought, remain 2 + 20 - 18 = 4. Equal counts give need 0 and remain 0.
            if (have > sendCount)
            {
                gift.setCount(have - sendCount);
            } else
            {
                int needBuycount = sendCount - have;
                int buyUnit = gift.getBuyUnit();
                int reallyBuycount = (needBuycount + buyUnit - 1) / buyUnit * buyUnit;
                int remain = have + reallyBuycount - sendCount;
                gift.setCount(remain);
            }

            recyclerView.getAdapter().notifyDataSetChanged();
            break;
        }
        // The panel is dismissed even when no gift matched the id.
        mPopWindow.dismiss();
    }

    @Override
    public void sendGiftFail()
    {
        LogUtils.d(TAG, "sendGiftFail");

    }

    @Override
    public void askRecharge()
    {
        LogUtils.d(TAG, "askRecharge");
        // The gift panel closes before the recharge dialog opens.
        mPopWindow.dismiss();

        showRechargeDialog();
    }

    private void showRechargeDialog()
    {
        android.app.AlertDialog.Builder ab = new android.app.AlertDialog.Builder(owerActivityObj);

        ab.setTitle("提醒");
        ab.setMessage("余额不足，要去充值吗?");
        // Not cancelable, so the dialog closes only through one of its two buttons.
        ab.setCancelable(false);
        ab.setPositiveButton("充  值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Opens RechargeActivity, as the charge button in the gift panel does.
                Intent intentRecharge = new Intent(owerActivityObj, RechargeActivity.class);
                owerActivityObj.startActivity(intentRecharge);
            }
        });

        ab.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        ab.create().show();
    }

}
