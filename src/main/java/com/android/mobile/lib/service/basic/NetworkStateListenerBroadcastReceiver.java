/*
 * Handles network-change broadcasts by storing the current access point type on the context when
 * it is a SystemLocalRequestService, and by always showing a toast that names the network type.
 */
package com.android.mobile.lib.service.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.mobile.lib.common.SystemCommonInfoUtils;
import com.android.mobile.lib.common.ToastCommonUtils;

/**
 * 网络状态改变监听器
 * 
 */
public class NetworkStateListenerBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// Any other context gets only the toast. The type is looked up again to build the message.
		if(context instanceof SystemLocalRequestService)
		{
			((SystemLocalRequestService) context).setCurrentNetWorkAPNType(
					SystemCommonInfoUtils.getAPNType(context));
		}
	
		ToastCommonUtils.sendToastMessage("您当前的网络类型:" 
				+ SystemCommonInfoUtils.getAPNTypeStr(
		   SystemCommonInfoUtils.getAPNType(context)), 2);
	}

}
