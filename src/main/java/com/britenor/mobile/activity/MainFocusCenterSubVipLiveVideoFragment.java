/*
 * Shows a pull-to-refresh list filled by the FollowRoomVipList request, which is sent only while
 * the account is logged in; otherwise it shows the not-logged-in layout. Binding the views
 * registers the fragment with the app-wide subject, hides the message layout, and hands refresh
 * and item clicks to the event handler. The first request is returned from
 * initLayoutViewDataRequest. Later reloads, including those on login change events, go through
 * setActionBarLayoutView. Building a request shows the progress bar, which then hides itself after
 * five seconds.
 */
package com.britenor.mobile.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.event.impl.FocusVipLiveVideoItemsAdapter;
import com.britenor.mobile.activity.event.impl.MainFocusCenterSubVipLiveVideoFragmentEventHandler;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowRoomListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTFollowRoomVipListResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.notice.EventType;
import com.britenor.mobile.activity.notice.Subscriber;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainFocusCenterSubVipLiveVideoFragment extends SystemBasicFragment implements
        Subscriber {

    private static String TAG = "MainFocusCenterSubVipLiveVideoFragment";
    private PullToRefreshListView mMainHomeLiveListView;
    private ArrayList <BTFollowRoomListContextDataSubList> requestDataList;
    private FocusVipLiveVideoItemsAdapter focusVipLiveVideoItemsAdapter;
    private ProgressBar mNetWorkLoadingProgressBar;
    /**
     * Same string as the guide page's action. It is used for setCustomIntentAction and on every
     * request this class builds.
     */
    public static String myIntentAction = "MainFocusCenterSubVipFragment";

    @Override
    public String setLayoutName() {
        return "main_focus_center_sub_vip_live_video_fragment_layout";
    }

    @Override
    public String initViewOnClickListener() {
        return "MainFocusVipLiveVideoPullToRefreshListView,NetWorkLoadingProgressBar,MainFocusMessageLayout,AddMyFocusRoom";
    }

    @Override
    public boolean isRegisterReceiver() {
        return true;
    }

    @Override
    public boolean setDefaultInitRequestData() {
        return true;
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    @Override
    public int getFragmentIcon() {
        return 0;
    }

    @Override
    public HttpRequestContent initLayoutViewDataRequest(HashMap<String, Object> tempViewHashMapObj) {
        HttpRequestContent requestContent = null;
        // When logged out, no request is returned and the bar is hidden. When logged in, building
        // the request also shows the bar.
        if (Account.isLoginAndEffective()) {
            getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.GONE);
            requestContent = getFollowRoomVipList();
        } else {
            getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.VISIBLE);
            showNetWorkLoadingProgressBar(false);
        }
        return requestContent;
    }

    /**
     * The progress bar doubles as a marker that views are bound. Calls before
     * initLayoutViewObjectProperty are ignored, and each later call asks for page 1 again, whose
     * reply replaces the rows.
     */
    @Override
    public void setActionBarLayoutView(FragmentActivity ownerActivity) {
        if (mNetWorkLoadingProgressBar != null) {
            if (Account.isLoginAndEffective()) {
                getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.GONE);
                ((MainFocusCenterSubVipLiveVideoFragmentEventHandler) getEventHandlerInterface()).setCurrentPage(1);
                sendHttpRequestData(getFollowRoomVipList());
                mMainHomeLiveListView.setVisibility(View.VISIBLE);
            } else {
                getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.VISIBLE);
                showNetWorkLoadingProgressBar(false);
                mMainHomeLiveListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initLayoutViewObjectProperty. It runs before the base
        // teardown so login events stop reaching this fragment.
        APPGlobal.getSubject().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onSubscribeReceived(int eventType, Message message) {

        if (eventType == EventType.TYPE_LOGIN_CHANGED) {
            // Passing null works because setActionBarLayoutView ignores its argument. Other event
            // types are dropped.
            setActionBarLayoutView(null);
        }
    }

    @Override
    public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj) {
        // Registration happens while the views are bound, so login events reach this fragment only
        // from this point on.
        APPGlobal.getSubject().register(this);
        mNetWorkLoadingProgressBar = (ProgressBar) tempViewHashMapObj
                .get("NetWorkLoadingProgressBar");
        ((View) tempViewHashMapObj.get("MainFocusMessageLayout")).setVisibility(View.GONE);
        setCustomIntentAction(myIntentAction);
        mMainHomeLiveListView = (PullToRefreshListView) tempViewHashMapObj
                .get("MainFocusVipLiveVideoPullToRefreshListView");
        // The event handler must implement OnRefreshListener and OnItemClickListener, or these
        // casts throw ClassCastException.
        mMainHomeLiveListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener)getEventHandlerInterface());
        // BOTH allows pulling from the top and from the bottom of the list.
        mMainHomeLiveListView.setMode(PullToRefreshBase.Mode.BOTH);
        mMainHomeLiveListView.setOnItemClickListener((AdapterView.OnItemClickListener)getEventHandlerInterface());

    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return new MainFocusCenterSubVipLiveVideoFragmentEventHandler();
    }

    @Override
    public String getCurrentUI() {
        return ReferValue.FollowVipLiving;
    }

    /**
     * Showing the bar posts a hide 5000 ms later on a Handler tied to the calling thread's Looper,
     * so the bar goes away after five seconds even if no reply has come. Each show schedules its
     * own hide, and hiding posts nothing.
     */
    public void showNetWorkLoadingProgressBar(boolean isShow) {
        if (isShow) {
            mNetWorkLoadingProgressBar.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showNetWorkLoadingProgressBar(false);
                }
            }, 5000);

        } else {
            mNetWorkLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    private HttpRequestContent getFollowRoomVipList() {
        // Building the request shows the bar as a side effect, so each caller that builds one
        // shows it.
        showNetWorkLoadingProgressBar(true);
        HttpRequestContent requestContent = new HttpRequestContent();
        // 触发该请求的 IntentAction
        requestContent.setIntentAction(MainFocusCenterSubVipLiveVideoFragment.myIntentAction);
        // The request id is the string resource id written as a decimal number, not the text of
        // the string.
        requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_FOLLOW_ROOM_VIP_LIST));
        requestContent.setRequestType(0);
        requestContent.setRefreshRequest(false);
        String url = null;
        ArrayList<String> params = new ArrayList<String>();

        params.add("method=FollowRoomVipList");
        // Always asks for page 1 with 20 rows. fromUI, taken from the base class, is sent under
        // the ReferValue.TAG key.
        params.add("page=1");
        params.add("pageSize=20");
        params.add("token=" + APPGlobal.getToken());
        params.add(ReferValue.TAG + "=" + fromUI);
        url = HttpRequstCommandConstructor.getCommandRequestUrl(
                R.string.BT_COMMAND_FOLLOW_ROOM_VIP_LIST, params);
        requestContent.setRequestUrl(url);
        requestContent.setResponseDataResolver(BTFollowRoomVipListResponseDataResolver.class);
        // the URL carries the user token, so only the request id is logged
        LogUtils.d(TAG, "获取用户关注的收费房间列表 requestContent is :" + requestContent.getRequestID());
        return requestContent;
    }
}
