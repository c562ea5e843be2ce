/*
 * Forwards response broadcasts to a configured action. A successful response (state 200) is
 * re-broadcast under intentAction when its combined ID contains that action. It is also
 * re-broadcast under ServiceBoardCastMessageBackgroundActionContant when the ID contains that
 * name, so the same intent may be sent twice. A response with any other state is always
 * re-broadcast under intentAction and also shows a toast. The toast appears once for each run of
 * consecutive errors that share the same leading ID segment.
 */
package com.android.mobile.lib.service.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;

/**
 * 静态广播接收器
 * 接受Service消息处理对象的返回数据后，再发送的广播
 */
public class ServiceRequestDataBroadcastReceiver extends BroadcastReceiver{

	
	/**Inten传递的Action字符串内容，接收到消息后，再发送此内容，实现广播**/
	private String intentAction;
	
	/**
	 * Holds the leading ID segment of the last error that was shown as a toast.
	 */
	private String currentResponseID = "";
	
	public void setIntentAction(String intentAction) {
		this.intentAction = intentAction;
	}


	@Override
	public void onReceive(Context context, Intent intent) 
	{
		LogUtils.e("request : ServiceRequestDataBroadcastReceiver", "intentAction is " +  this.intentAction); 
		// 获取广播传过来的数据
		Bundle dataBundle = intent.getExtras(); 
		int responseState = dataBundle.getInt("Response_State");
		if(responseState == 200)
		{
			String Response_CombineID = dataBundle.getString("Response_CombineID");
			// With no action configured, successful responses are not forwarded at all.
			if(intentAction != null)
			{
				LogUtils.e("ServiceRequestDataBroadcastReceiver", "intentAction is " +  this.intentAction);
				LogUtils.e("ServiceRequestDataBroadcastReceiver", "Response_CombineID is " + Response_CombineID);
				// This is a substring match: any combined ID that contains the action text
				// qualifies.
				if(Response_CombineID.indexOf(intentAction) != -1)
				{
					LogUtils.w("ServiceRequestDataBroadcastReceiver:", "sendBroadcast is "+ this.intentAction); 
					// The received intent is reused with all its extras; only its action is
					// replaced.
					intent.setAction(this.intentAction); 
					context.sendBroadcast(intent);
				}
				
				if(Response_CombineID.indexOf("ServiceBoardCastMessageBackgroundActionContant") != -1)
				{
					LogUtils.w("ServiceRequestDataBroadcastReceiver:", "sendBroadcast is ServiceBoardCastMessageBackgroundActionContant"); 
					intent.setAction("ServiceBoardCastMessageBackgroundActionContant"); 
					context.sendBroadcast(intent);
				}
				
			}
		}
		else
		{
			intent.setAction(this.intentAction); 
			context.sendBroadcast(intent);
			LogUtils.e("ServiceRequestDataBroadcastReceiver","error message is " + ApplicationException.getExceptionMessage(responseState)); 
			// 同一请求的错误只提示一次
			String[] requestIntentAction = dataBundle.getString("Response_CombineID").split("_");
			// Only the segment before the first underscore is compared. "a_1" then "a_2" shows one
			// toast, while "a_1", "b_1", "a_2" shows three.
			if(!currentResponseID.equals(requestIntentAction[0])){
				Toast.makeText(context, ApplicationException.getExceptionMessage(responseState),
						 Toast.LENGTH_SHORT).show();
				
				currentResponseID = requestIntentAction[0];
			}
			
		}
		 
	}

}
