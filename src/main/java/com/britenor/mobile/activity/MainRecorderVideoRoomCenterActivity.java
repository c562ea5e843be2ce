/*
 * Plays a recorded room video and shows its page chrome. The room video id comes from the
 * launching intent, is used to build the video-info request, and is also used for reports. The
 * base activity calls the overridden hooks for layout name, intent reading, view setup,
 * click-listener names, event handler and data request. setViewsProperty pulls views from the
 * base's view map, wires the embedded video view (every playback callback lands in this class),
 * sizes the video area to 16:9 of the screen width and builds a tappable risk hint. Playback
 * position is saved in onPause and restored in onResume, and orientation changes resize the video
 * container and toggle the video view's fill-parent rules.
 */
package com.britenor.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.SystemCustomActionBarCommonActivity;
import com.britenor.mobile.activity.common.Utility;
import com.britenor.mobile.activity.event.impl.MainRecorderVideoRoomCenterActivityEventImpl;
import com.britenor.mobile.activity.event.impl.MainVideoRoomCommentEventImpl;
import com.britenor.mobile.activity.event.impl.Resolve.BTComGetRoomVideosListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetRoomVideoInfoResponseDataResolver;
import com.britenor.mobile.activity.event.impl.RoomVideoItemAdapter;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.common.Util;
import com.pili.pldroid.player.widget.AspectLayout;
import com.pili.pldroid.player.widget.MediaController;
import com.pili.pldroid.player.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements the player's listener interfaces so that initVideoView can register this instance for
 * completion, info, error, size and prepared callbacks.
 */
public class MainRecorderVideoRoomCenterActivity extends SystemCustomActionBarCommonActivity implements
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnPreparedListener {
    private static String TAG = "MainRecorderVideoRoomCenterActivity";
    /**
     * Last video width reported by onVideoSizeChanged. It stays zero until the player reports a
     * size, and while it is zero setVideoLayoutLandAndPortChanged returns without changing the
     * layout.
     */
    private int iMediaPlayerwidth;
    private int iMediaPlayerHeight;
    /**
     * Screen resolution as (width, height), read again on every orientation layout pass.
     */
    private Pair<Integer, Integer> mScreenSize;
    private ListView mRoomVideoLiveListView;
    private RoomVideoItemAdapter roomVideoListAdapter;
    private RelativeLayout mainRecorderVideoSubVideoViewLayout;
    private ArrayList<BTComGetRoomVideosListContextDataSubList> requestDataList;
    private ImageView mBackBtn;

    // 播放需要控制
    private ViewGroup.LayoutParams mLayoutParams;
    private AspectLayout mAspectLayout;
    private VideoView mVideoView;
    private MediaController mMediaController;

    /**
     * Shown by startVideoView and on buffering start; hidden on prepare, completion, buffering end
     * and several error cases.
     */
    private View mBufferingIndicator;

    /**
     * Base reconnect delay in milliseconds; onResume and onPrepared both reset mReqDelayMills back
     * to this value.
     */
    private static final int REQ_DELAY_MILLS = 3 * 1000;
    /**
     * Pending reconnect task that reloads mVideoPath; the field is kept so an older pending task
     * can be removed before a new one is posted.
     */
    private Runnable mVideoReconnect;
    private int mReqDelayMills = REQ_DELAY_MILLS;
    private String mVideoPath;
    /**
     * Position saved in onPause; a value of zero makes onResume skip the seek and restart.
     */
    private long mLastPosition = 0;
    // 回放标记
    private boolean mIsLiveStream = false;
    /**
     * Set once playback completes and read by onError when choosing the reconnect branch.
     */
    private boolean mIsCompleted = false;
    private MainRecorderVideoRoomCenterActivityEventImpl mainRecorderVideoRoomCenterActivityEventImpl;
    private MainVideoRoomCommentEventImpl mainVideoRoomCommentEvent;

    /**
     * 静态的启动该类的方法
     *
     * @param RoomVideoId 房间视频ID
     */
    public static Intent newIntent(Context context, String RoomVideoId) {
        // The extra key "RoomVideoId" must match the key read in getInitIntent.
        return new Intent(context, MainRecorderVideoRoomCenterActivity.class).putExtra("RoomVideoId", RoomVideoId);
    }

    public static void start(Activity context, String RoomVideoId) {
        context.startActivity(newIntent(context, RoomVideoId));
        // Must follow startActivity immediately for the slide-in/slide-out animation to apply to
        // this transition.
        context.overridePendingTransition(R.anim.overlay_right_in, R.anim.overlay_left_out);//右进左出，
    }

    @Override
    public void initWindowHandle() {
        // Keeps the display awake while this screen is in front, so video playback is not
        // interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public String getCurrentUI() {
        return ReferValue.Video;
    }

    @Override
    public int setWindowFeature() {
        return 0;
    }

    @Override
    public String setLayoutName() {

        // The layout is named by string and resolved by the base class rather than by a resource
        // id.
        return "main_recorder_video_room_activity_layout";
    }

    public String getRoomVideoId() {
        return RoomVideoId;
    }

    /**
     * Filled by getInitIntent and null if the extra is absent; sent as roomVideoId in the info
     * request and used as the report object id.
     */
    String RoomVideoId;

    @Override
    public void getInitIntent() {
        RoomVideoId = getIntent().getStringExtra("RoomVideoId");

    }


    @Override
    public void setViewsProperty() {
        getSupportActionBar().hide();
        // Must run before the sizing below, because it assigns
        // mainRecorderVideoSubVideoViewLayout; reading its params first would throw a
        // NullPointerException.
        initViewDate(getViewHashMapObj());

        mainVideoRoomCommentEvent = new MainVideoRoomCommentEventImpl(this, MainVideoRoomCommentEventImpl.FROM_VIDEO);

        ViewGroup.LayoutParams params = mainRecorderVideoSubVideoViewLayout.getLayoutParams();
        // Height is screen width times 9/16, truncated: a 1080 px wide screen gives 607.5, stored
        // as 607.
        params.height = (int) (Utility.screenWidth * (double) 9 / (double) 16);
        mainRecorderVideoSubVideoViewLayout.setLayoutParams(params);

        TextView MainLiveHint = (TextView) viewHashMapObj.get("MainRecorderHint");
        String pre = getString(R.string.risk_hint_pre);
        String suffix = getString(R.string.risk_hint_suffix);
        SpannableString ss = new SpannableString(pre + suffix);
        // The colour covers only the suffix: with a 10-character prefix and a 4-character suffix
        // the span runs from index 10 to 14.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_c1_990078D2)), pre.length(), pre.length() + suffix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The same suffix range is made clickable and opens the risk-agreement page in the in-app
        // web view.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ShareWebviewActivity.start("风险提示", "http://www.vendor.example/fapp/agreement/risk", MainRecorderVideoRoomCenterActivity.this);
            }
        }, pre.length(), pre.length() + suffix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // suffix would not respond.
        MainLiveHint.setMovementMethod(LinkMovementMethod.getInstance());
        MainLiveHint.setText(ss);

    }

    @Override
    public String SetViewOnClickListener() {
        // View names are handed to the base class as one comma-separated string, trailing comma
        // included.
        return "AspectLayout,MainRecorderVideoBackBtn,MainRecorderVideoReportBtn,MainRecorderVideoServiceBtn,MainRecorderVideoShareBtn,MainRecorderVideoFullScreenBtn," +
                "LecturerImage,RoomName,LecturerCollection,RoomVideoPullToRefreshListView,RoomMessageInfo,";
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        // Created lazily and reused, so every call returns the same handler instance that
        // onKeyDown and the list click wiring rely on.
        if (mainRecorderVideoRoomCenterActivityEventImpl == null) {
            mainRecorderVideoRoomCenterActivityEventImpl = new MainRecorderVideoRoomCenterActivityEventImpl();
        }
        return mainRecorderVideoRoomCenterActivityEventImpl;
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
        // showProgressBar sets isLoading; the 10-second task below hides the overlay only if
        // hideProgressBar has not already cleared that flag.
        showProgressBar();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isLoading == true) {
                    hideProgressBar();
                }
            }
        }, 10000);
        // This second indicator hides itself after 5 seconds regardless of the request outcome.
        showNetWorkLoadingProgressBar(true);
        return this.initGetRoomVideoInfo();

    }

    @Override
    public ArrayList<HttpRequestContent> initLayoutViewDataRequests(
            HashMap<String, Object> tempViewHashMapObj) {

        // Returns null because this screen issues only the single request built by
        // initGetRoomVideoInfo.
        return null;
    }

    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private HttpRequestContent initGetRoomVideoInfo() {
        HttpRequestContent requestContent = new HttpRequestContent();
        requestContent.setIntentAction(this.toString());

        // The request id is the command string's resource id written as decimal text, not the
        // command string itself.
        requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_GET_ROOM_VIDEO_INFO));
        requestContent.setRequestType(0);
        requestContent.setRefreshRequest(false);
        ArrayList<String> params = new ArrayList<String>();
        // Parameters are "key=value" strings handed with the same command resource id to the URL
        // builder; fromUI comes from the base class.
        params.add("method=" + "GetRoomVideoInfo");
        params.add("token=" + APPGlobal.getToken());
        params.add("roomVideoId=" + this.RoomVideoId);
        params.add(ReferValue.TAG + "=" + fromUI);
        String url = HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_GET_ROOM_VIDEO_INFO, params);
        requestContent.setRequestUrl(url);
        // A resolver class, not an instance, is registered to parse the response.
        requestContent.setResponseDataResolver(BTGetRoomVideoInfoResponseDataResolver.class);
        LogUtils.d(TAG, "requestContent is :" + requestContent.getRequestUrl());
        return requestContent;
    }


    @Override
    public boolean isMainActivity() {
        return false;
    }


    private ProgressBar mNetWorkLoadingProgressBar;
    private ProgressBar mNetWorkProgressBar;
    private ImageView mNetWorkErrorRefresh;
    private LinearLayout mNetWorkErrorRefreshLayout;
    private ImageView mNetWorkProgressBackgorund;

    /**
     * Each map entry is cast to its widget type; a missing key leaves that field null. The video
     * view is set up before the aspect layout and list are looked up.
     */
    private void initViewDate(
            HashMap<String, Object> tempViewHashMapObj) {
        mNetWorkLoadingProgressBar = (ProgressBar) tempViewHashMapObj.get("NetWorkLoadingProgressBar");
        mNetWorkProgressBar = (ProgressBar) tempViewHashMapObj.get("NetWorkProgressBar");
        mNetWorkErrorRefresh = (ImageView) tempViewHashMapObj.get("NetWorkErrorRefresh");
        mNetWorkErrorRefreshLayout = (LinearLayout) tempViewHashMapObj.get("NetWorkErrorRefreshLayout");
        mNetWorkProgressBackgorund = (ImageView) tempViewHashMapObj.get("NetWorkProgressBackgorund");
        this.mainRecorderVideoSubVideoViewLayout = (RelativeLayout) tempViewHashMapObj.get("MainRecorderVideoSubVideoViewLayout");
        initVideoView(tempViewHashMapObj);
        mAspectLayout = (AspectLayout) tempViewHashMapObj.get("AspectLayout");
        mRoomVideoLiveListView = (ListView) tempViewHashMapObj.get("RoomVideoPullToRefreshListView");
        // The event handler must also implement OnItemClickListener, or this cast throws
        // ClassCastException.
        mRoomVideoLiveListView.setOnItemClickListener(
                (AdapterView.OnItemClickListener) getEventHandlerInterface());
    }

    public void initVideoView(HashMap<String, Object> tempViewHashMapObj) {
        this.mBackBtn = (ImageView) tempViewHashMapObj.get("MainRecorderVideoBackBtn");
        // Playback is stopped before leaving so the player does not keep running during the exit.
        this.mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mVideoView.stopPlayback();
                onBackPressed();
                finishActivity();
            }
        });

        mBufferingIndicator = (View) tempViewHashMapObj.get("BufferingIndicator");
        Log.i(TAG, "mVideoPath" + ":" + mVideoPath);
        // Because the flag is reset to false here, the controller branch at the next check always
        // runs.
        mIsLiveStream = false;
        if (mIsLiveStream) {
        }

        mVideoView = (VideoView) tempViewHashMapObj.get("VideoView");
        if (!mIsLiveStream) {
            mMediaController = (MediaController) tempViewHashMapObj.get("VideoViewController");
            // The controller and video view are bound in both directions so controller buttons
            // drive this player.
            mMediaController.setMediaPlayer(this.mVideoView);
            mVideoView.setMediaController(mMediaController);

            mMediaController.show();
        }


        mVideoView.setMediaBufferingIndicator(mBufferingIndicator);

        AVOptions options = new AVOptions();

        options.setInteger("mediacodec", 0);
        Log.i(TAG, "mIsLiveStream:" + mIsLiveStream);
        if (mIsLiveStream) {
            options.setInteger("rtmp_buffer", 1000); // 1s
            options.setInteger("get-av-frame-timeout", 10 * 1000); // 10s
            options.setString("fflags", "nobuffer");
            options.setInteger("live-streaming", 1);
        }

        mVideoView.setAVOptions(options);

        // All five callbacks route to this activity, which is why it implements the listener
        // interfaces.
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnVideoSizeChangedListener(this);
        mVideoView.requestFocus();
        // The indicator starts hidden; startVideoView makes it visible when a path is loaded.
        mBufferingIndicator.setVisibility(View.GONE);
    }


    @Override
    public void onPause() {
        if (mVideoView != null) {
            // The position is captured before pausing so onResume can seek back to it.
            mLastPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }

        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        boolean keyCodeResult = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape the back key leaves full screen through the event handler and returns
            // true to consume the key instead of closing the screen.
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mainRecorderVideoRoomCenterActivityEventImpl.fullScreenChanged();
                keyCodeResult = true;
            } else {
                keyCodeResult = super.onKeyDown(keyCode, event);
            }
        } else {
            keyCodeResult = super.onKeyDown(keyCode, event);
        }
        return keyCodeResult;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnect back-off starts again from 3 seconds on each resume.
        mReqDelayMills = REQ_DELAY_MILLS;
        if (mVideoView != null) {
            if (!mIsLiveStream) {
                // A zero position (never paused, or paused at the start) leaves playback untouched
                // here.
                if (mLastPosition != 0) {
                    mVideoView.seekTo(mLastPosition);
                    mVideoView.start();
                }
            }
        }

    }

    /**
     * Loads the given path and shows the buffering indicator until onPrepared or a buffering-end
     * event hides it.
     */
    public void startVideoView(String path) {
        if (mVideoView != null) {
            mBufferingIndicator.setVisibility(View.VISIBLE);
            mVideoView.setVideoPath(path);
        }

    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.d(TAG, "onCompletion");
        // Records completion for onError, then calls start() again on the finished player.
        mIsCompleted = true;
        mBufferingIndicator.setVisibility(View.GONE);
        mVideoView.start();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onError what=" + what + ", extra=" + extra);
        // Only this error code gets special handling; every path returns true, reporting the error
        // as handled to the player.
        if (what == -10000) {
            if (extra == -2 || extra == -541478725) {
                if (mBufferingIndicator != null) {
                    mBufferingIndicator.setVisibility(View.GONE);
                }
            } else if (mIsCompleted && extra == -541478725) {
                Log.d(TAG, "mVideoView reconnect!!!");
                // The previous reconnect task is removed first so at most one is pending; the
                // delay then grows by 200 ms each attempt: 3000, 3200, 3400, until onPrepared or
                // onResume resets it.
                mVideoView.removeCallbacks(mVideoReconnect);
                mVideoReconnect =
                        new Runnable() {
                            @Override
                            public void run() {
                                mVideoView.setVideoPath(mVideoPath);
                            }
                        };
                mVideoView.postDelayed(mVideoReconnect, mReqDelayMills);
                mReqDelayMills += 200;
            } else if (extra == -875574520) {
                if (mBufferingIndicator != null) {
                    mBufferingIndicator.setVisibility(View.GONE);
                }
            } else if (extra == -5) {
                if (mBufferingIndicator != null) {
                    mBufferingIndicator.setVisibility(View.GONE);
                }
            }
        }

        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onInfo what=" + what + ", extra=" + extra);
        // Buffering start and end simply toggle the indicator, guarded against a null view.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            Log.i(TAG, "onInfo: (MEDIA_INFO_BUFFERING_START)");
            if (mBufferingIndicator != null) {
                mBufferingIndicator.setVisibility(View.VISIBLE);
            }
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            Log.i(TAG, "onInfo: (MEDIA_INFO_BUFFERING_END)");
            if (mBufferingIndicator != null) {
                mBufferingIndicator.setVisibility(View.GONE);
            }
        } else if (what == 10002) {
            Log.i(TAG, "duration:" + mVideoView.getDuration());

        } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            Log.i(TAG, "duration:" + mVideoView.getDuration());
        }

        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.d(TAG, "onPrepared");
        mBufferingIndicator.setVisibility(View.GONE);
        // A successful prepare resets the reconnect back-off to its base value.
        mReqDelayMills = REQ_DELAY_MILLS;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // Stored for setVideoLayoutLandAndPortChanged; the sample aspect ratio values are not
        // used.
        this.iMediaPlayerwidth = width;
        this.iMediaPlayerHeight = height;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation is read from the current resources; orientations other than landscape and
        // portrait leave the layout unchanged.
        if ((this.getResources().getConfiguration().orientation) == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.d(TAG, "onConfigurationChanged is land");
            setVideoLayoutLandAndPortChanged(Configuration.ORIENTATION_LANDSCAPE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.d(TAG, "onConfigurationChanged is port");
            setVideoLayoutLandAndPortChanged(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    public void setVideoLayoutLandAndPortChanged(int Orientation) {
        // Zero sizes are rejected up front, which also prevents a division by zero in the scaling
        // below.
        if (iMediaPlayerwidth == 0 || iMediaPlayerHeight == 0) {
            return;
        }
        mScreenSize = Util.getResolution(MainRecorderVideoRoomCenterActivity.this);

        int width = iMediaPlayerwidth;
        int height = iMediaPlayerHeight;
        // A video narrower than the screen is scaled up to full width keeping its ratio: on a
        // 1920x1080 screen a 1280x540 video becomes 1920x(1920*540/1280) = 1920x810.
        if (width < mScreenSize.first) {
            height = mScreenSize.first * height / width;
            width = mScreenSize.first;
        }

        // If the height still exceeds the screen, scale down to the full height
        // (mScreenSize.second). Continuing the example, 1920x810 already fits and is kept. A
        // 640x360 video grows to exactly 1920x1080 in the first step and skips this one.
        if (height > mScreenSize.second) {
            width = mScreenSize.second * width / height;
            height = mScreenSize.second;
        }

        // The computed size is applied to the AspectLayout container; the video view itself only
        // gets alignment rules.
        mLayoutParams = mAspectLayout.getLayoutParams();
        mLayoutParams.width = width;
        mLayoutParams.height = height;
        mAspectLayout.setLayoutParams(mLayoutParams);
        // Landscape pins the video view to all four parent edges; portrait removes those rules.
        if (Configuration.ORIENTATION_LANDSCAPE == Orientation) {
            setVideoViewFullSceeen(true);
        } else {
            setVideoViewFullSceeen(false);
        }
    }

    /**
     * Casts the video view's params to RelativeLayout.LayoutParams, so its parent must be a
     * RelativeLayout. Passing 0 to addRule clears each rule again.
     */
    public void setVideoViewFullSceeen(boolean isFullScreen) {
        if (isFullScreen == true) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mVideoView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            mVideoView.setLayoutParams(params);
        }
    }

    /**
     * Same stop-then-leave sequence as the back button's click listener.
     */
    public void doClickBack() {
        mVideoView.stopPlayback();
        onBackPressed();
        finishActivity();
    }

    /**
     * Only the layout is null-checked; the other three views are assumed to have been found
     * together with it in initViewDate.
     */
    public void showProgressBar() {
        if (mNetWorkErrorRefreshLayout != null) {
            mNetWorkErrorRefreshLayout.setVisibility(View.VISIBLE);
            mNetWorkProgressBar.setVisibility(View.VISIBLE);
            mNetWorkProgressBackgorund.setVisibility(View.VISIBLE);
            mNetWorkErrorRefresh.setVisibility(View.GONE);
            isLoading = true;
        }

    }

    /**
     * Clears isLoading first so the pending 10-second task in initLayoutViewDataRequest does
     * nothing; the refresh icon becomes visible while the overlay is hidden.
     */
    public void hideProgressBar() {
        if (mNetWorkErrorRefreshLayout != null) {
            isLoading = false;
            mNetWorkErrorRefreshLayout.setVisibility(View.GONE);
            mNetWorkProgressBar.setVisibility(View.GONE);
            mNetWorkProgressBackgorund.setVisibility(View.GONE);
            mNetWorkErrorRefresh.setVisibility(View.VISIBLE);
        }
    }

    /*回调后的结束显示*/
    private boolean isLoading = false;

    /**
     * Each call with true posts its own 5-second hide, so calls at 0 s and 4 s both end with the
     * bar hidden at 5 s.
     */
    public void showNetWorkLoadingProgressBar(boolean isShow) {
        if (isShow == true) {
            mNetWorkLoadingProgressBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    showNetWorkLoadingProgressBar(false);
                }
            }, 5000);
        } else {
            mNetWorkLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    public void showReportPopWindow() {
        // The report window is anchored to the page's root layout view and reports against the
        // room video id.
        mainVideoRoomCommentEvent.setReportWindowDepend((View) viewHashMapObj.get("MainRecorderVideoLayout"));
        mainVideoRoomCommentEvent.setReportObjectId(this.getRoomVideoId());
        mainVideoRoomCommentEvent.showReportPopWindow();
    }

}
