/*
 * Shows a room's preview page in a WebView. On view init it reads the room id from the host
 * activity, builds the page URL and loads it with JavaScript, plugins and DOM storage enabled. The
 * other overrides return fixed defaults.
 */
package com.britenor.mobile.activity;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.activity.event.impl.MainLiveVideoRoomSubForeshowFragmentEventHandler;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.net.tool.JNetTool;

import java.util.HashMap;

/**
 * 预告
 */
public class MainLiveVideoRoomSubForeshowFragment extends SystemBasicFragment{
    private String TAG = "MainLiveVideoRoomSubChartFragment";
    private WebView FragWebview;

    @Override
    public String setLayoutName() {
        return "main_live_video_room_sub_foreshow_fragment_layout";
    }

    @Override
    public String initViewOnClickListener() {
        return null;
    }

    @Override
    public boolean isRegisterReceiver() {
        return false;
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
        return null;
    }

    @Override
    public void setActionBarLayoutView(FragmentActivity ownerActivity) {

    }

    @Override
    public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj) {
        FragWebview = (WebView)tempViewHashMapObj.get("FragWebview");
        // The host activity must be a `MainLiveVideoRoomCenterActivity`; any other host makes this
        // cast throw `ClassCastException`.
        String liveRoomID = ((MainLiveVideoRoomCenterActivity)getActivity()).getLiveRoomID();
        // The room id is concatenated as is, followed by `&` and the shared `JNetTool.URL_SUFFIX`
        // query parameters.
        String url = "http://www.app-host.example/fapp/room/foreshow?roomid=" + liveRoomID + "&" + JNetTool.URL_SUFFIX;
        // The settings are applied before `loadUrl` so that the first page load already runs with
        // them.
        FragWebview.getSettings().setJavaScriptEnabled(true);
        FragWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        FragWebview.getSettings().setDomStorageEnabled(true);
        FragWebview.loadUrl(url);
    }

    @Override
    public String getCurrentUI() {
        return ReferValue.Living;
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return new MainLiveVideoRoomSubForeshowFragmentEventHandler();
    }

    @Override
    public void doOnPauseInCacheState() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
