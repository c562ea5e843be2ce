package com.britenor.mobile.activity.event.impl;

import com.britenor.mobile.activity.common.WebMobileApplicationRefreshDataBroadcastReceiver;

/**
 * 主界面刷新数据广播接收器: the same dispatch as the application's receiver (the response goes to
 * the handler's onDataReceiveHandle), registered by MainFragmentActivity.
 */
public class MainHomeFragmentActivityRefreshDataBroadcastReceiver extends WebMobileApplicationRefreshDataBroadcastReceiver {
}
