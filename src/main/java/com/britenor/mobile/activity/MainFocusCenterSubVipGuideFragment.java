/*
 * Shows a pull-to-refresh list filled by the GetFollowVipRoomForecastList request, which is sent
 * only while the account is logged in; otherwise it shows the not-logged-in layout.
 * initLayoutViewObjectProperty binds the views, registers the fragment with the app-wide subject,
 * and hands refresh and item clicks to the event handler. The first request is returned from
 * initLayoutViewDataRequest. Later reloads go through setActionBarLayoutView, which also runs on
 * every login change event. Building a request shows the progress bar, which then hides itself
 * after five seconds.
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
import com.britenor.mobile.activity.event.impl.FocusForecastVideoItemsAdapter;
import com.britenor.mobile.activity.event.impl.MainFocusCenterSubVipGuideFragmentEventHandler;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetFollowFreeOrVipRoomForecastListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetFollowFreeOrVipRoomForecastListResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.notice.EventType;
import com.britenor.mobile.activity.notice.Subscriber;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainFocusCenterSubVipGuideFragment extends SystemBasicFragment implements Subscriber {

    private static String TAG = "MainFocusCenterSubVipGuideFragment";
    private PullToRefreshListView mMainHomeGuideListView;
    private ArrayList <BTGetFollowFreeOrVipRoomForecastListContextDataSubList> requestDataList;
    private FocusForecastVideoItemsAdapter focusForecastVideoItemsAdapter;
    private ProgressBar mNetWorkLoadingProgressBar;
    /**
     * This action is used for setCustomIntentAction and on each request this class builds. The
     * live video page uses the same string.
     */
    public static String myIntentAction = "MainFocusCenterSubVipFragment";

    @Override
    public String setLayoutName() {
        return "main_focus_center_sub_vip_guide_fragment_layout";
    }

    @Override
    public String initViewOnClickListener() {
        return "MainFocusVipGuideVideoPullToRefreshListView,NetWorkLoadingProgressBar,GoToHome";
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
        // When logged out, no request is returned and the progress bar is hidden. When logged in,
        // building the request also shows the bar.
        if (Account.isLoginAndEffective()) {
            getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.GONE);
            requestContent = getFollowRoomVipForecastList();
        } else {
            getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.VISIBLE);
            showNetWorkLoadingProgressBar(false);
        }
        return requestContent;
    }

    @Override
    public void setActionBarLayoutView(FragmentActivity ownerActivity) {
        // A null bar means the views are not bound yet, so the call does nothing. ownerActivity is
        // never read, which is why onSubscribeReceived can pass null.
        if (mNetWorkLoadingProgressBar != null) {
            if (Account.isLoginAndEffective()) {
                getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.GONE);
                // The first-page request is sent at once here, rather than returned as
                // initLayoutViewDataRequest does.
                sendHttpRequestData(getFollowRoomVipForecastList());
                mMainHomeGuideListView.setVisibility(View.VISIBLE);
            } else {
                getInflaterView().findViewById(R.id.LayoutNotLogin).setVisibility(View.VISIBLE);
                showNetWorkLoadingProgressBar(false);
                mMainHomeGuideListView.setVisibility(View.GONE);
                ((View) getViewHashMapObj().get("LayoutNoData")).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the register call made in initLayoutViewObjectProperty before the base teardown,
        // so login events no longer reach this fragment.
        APPGlobal.getSubject().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onSubscribeReceived(int eventType, Message message) {

        if (eventType == EventType.TYPE_LOGIN_CHANGED) {
            // Reruns the login check and the reload. Any other event type is ignored.
            setActionBarLayoutView(null);
        }
    }

    @Override
    public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj) {
        // Registration happens while the views are bound, so login events arrive only from this
        // point on.
        APPGlobal.getSubject().register(this);
        mNetWorkLoadingProgressBar = (ProgressBar) tempViewHashMapObj
                .get("NetWorkLoadingProgressBar");
        setCustomIntentAction(myIntentAction);
        mMainHomeGuideListView = (PullToRefreshListView) tempViewHashMapObj
                .get("MainFocusVipGuideVideoPullToRefreshListView");
        // The event handler must implement OnRefreshListener and OnItemClickListener, or these
        // casts throw ClassCastException.
        mMainHomeGuideListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener)getEventHandlerInterface());
        // BOTH allows pulling from the top and from the bottom of the list.
        mMainHomeGuideListView.setMode(PullToRefreshBase.Mode.BOTH);
        mMainHomeGuideListView.setOnItemClickListener((AdapterView.OnItemClickListener)getEventHandlerInterface());
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return new MainFocusCenterSubVipGuideFragmentEventHandler();
    }

    @Override
    public String getCurrentUI() {
        return ReferValue.FollowVipTrailer;
    }

    /**
     * Showing the bar posts a hide 5000 ms later on a Handler tied to the calling thread's Looper,
     * so the bar goes away after five seconds even if no reply has come. Each show schedules its
     * own hide, and the hide path posts nothing.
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

    private HttpRequestContent getFollowRoomVipForecastList() {
        // Building the request shows the bar as a side effect, so both callers show it whenever
        // they build one.
        showNetWorkLoadingProgressBar(true);
        HttpRequestContent requestContent = new HttpRequestContent();
        // 触发该请求的 IntentAction
        requestContent.setIntentAction(MainFocusCenterSubVipGuideFragment.myIntentAction);
        // The request id is the string resource id written as a decimal number, not the text of
        // the string.
        requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_GET_FOLLOW_VIP_ROOM_FORECAST_LIST));
        requestContent.setRequestType(0);
        requestContent.setRefreshRequest(false);
        String url = null;
        ArrayList<String> params = new ArrayList<String>();

        params.add("method=GetFollowVipRoomForecastList");
        // Always asks for page 1 with 10 entries. fromUI, taken from the base class, is sent under
        // the ReferValue.TAG key.
        params.add("page=1");
        params.add("pageSize=10");
        params.add("token=" + APPGlobal.getToken());
        params.add(ReferValue.TAG + "=" + fromUI);
        url = HttpRequstCommandConstructor.getCommandRequestUrl(
                R.string.BT_COMMAND_GET_FOLLOW_VIP_ROOM_FORECAST_LIST, params);
        requestContent.setRequestUrl(url);
        requestContent.setResponseDataResolver(BTGetFollowFreeOrVipRoomForecastListResponseDataResolver.class);
        // the URL carries the user token, so only the request id is logged
        LogUtils.d(TAG,
                "获取关注的免费房间预告列表 requestContent is :" + requestContent.getRequestID());
        return requestContent;
    }

}
