/*
 * Shows a toast for socket connection-state broadcasts: 1 means connected, 0 connecting and -1
 * failed.
 */
package com.android.mobile.lib.service.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ToastCommonUtils;

/**
 * 静态广播接收器
 * 接受服务广播本地的消息　
 *
 */
public class RefreshMessageBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) 
	{ 
		// 当前仅处理socket连接状态的消息，显示给user
		
		int socketConnectState = intent.getIntExtra("Service_BoardCast_Socket_Connect_Key", 2);
		LogUtils.i("RefreshMessageBroadcastReceiver","socket connect state is " + socketConnectState);
		// The default of 2 used when the extra is absent, like any other unlisted value, matches
		// no case, so only the log line is written.
		switch (socketConnectState) 
		{
			 case 1:
				 ToastCommonUtils.sendToastMessage("服务器连接成功",2);
				 break;
			 case 0:
				 ToastCommonUtils.sendToastMessage("服务器正在连接中...",2);
				 break;
			 case -1:
				 ToastCommonUtils.sendToastMessage("服务器连接失败",2);
				 break;
	    }
		
		
	}
	 
}
