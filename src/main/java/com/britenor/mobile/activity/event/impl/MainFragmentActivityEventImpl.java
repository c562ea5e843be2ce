/*
 * Handles two inputs for the main activity: HTTP replies, chosen by request id, and messages from
 * the push connection. process logs each pushed packet, puts its content and title into a Bundle
 * and hands it to a Handler, which shows the title in a custom in-app toast. processCustomMessage
 * receives the push device token and compares it with the one stored on the device. When the new
 * token is non-empty and differs, it sends a DeviceUpdate request. The reply to that request saves
 * mDeviceToken to shared preferences, but only when its code is the success code, so mDeviceToken
 * links the token callback to that later reply.
 */
package com.britenor.mobile.activity.event.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainFragmentActivity;
import com.britenor.mobile.activity.common.AppInPushConnectManagerProx;
import com.britenor.mobile.activity.common.ComSharedPreferencesManager;
import com.britenor.mobile.activity.common.CustomToastUtils;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.SharedPreferencesManager;
import com.britenor.mobile.activity.event.impl.Resolve.BTComResponseContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTDeviceUpdateResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.solbevex.message.MessageListener;
import com.solbevex.packet.CFSPacket;
import com.solbevex.util.PacketDataUtil;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainFragmentActivityEventImpl implements MessageListener,
		AppInPushConnectManagerProx.CustomMessageListener {

	private String TAG = MainFragmentActivityEventImpl.class.getSimpleName();

	private MainFragmentActivity mOwerActivity;
	private int currentUpdateCount = 0;
	private BadgeView badge;
	private TextView overLayBadge;
	private TextView overLayTableBadge;
	CustomToastUtils customToastUtils;

	/**
	 * Value of Message.what that the Handler accepts. Other message kinds are ignored.
	 */
	private int Message_Process_Message = 1;

	public MainFragmentActivityEventImpl(MainFragmentActivity activity) {
		mOwerActivity = activity;
	}

	/**
	 * Set by each processCustomMessage call and read when the DeviceUpdate reply arrives. If a
	 * newer token comes in before that reply, the newer value is the one saved.
	 */
	String mDeviceToken = "";

	/**
	 * handle received response data
	 */
	public void onDataReceiveHandle(
			HashMap<String, Object> hashMapObj, String id, int state,
			ArrayList<?> dataList) {
		// The owning activity comes from the reply map under the activity's key. It is used as the
		// context for the preference writes.
		MainFragmentActivity objActivity = (MainFragmentActivity) hashMapObj.get(MainFragmentActivity.Main_Fragment_Activity_Key_ID);

		// For a soft-update reply, the raw string is saved only when it is not empty.
		if (id.indexOf(String.valueOf(R.string.COMMAND_SOFT_UPDATE)) != -1) {
			String responseData = (String) dataList.get(0);
			if (!CommonUtils.isNull(responseData)) {
				SharedPreferencesManager.saveSoftUpdateData(objActivity,
						responseData);
			}

			LogUtils.d(TAG, responseData);
		} else if (id.indexOf(String
				.valueOf(R.string.BT_COMMAND_DEVICE_UPDATE)) != -1) {
			BTComResponseContextData resData = (BTComResponseContextData) dataList
					.get(0);
			// The server message is shown as a toast for success and failure alike.
			ToastCommonUtils.sendToastMessage(resData.getMsg(), 0);
			if (resData.getCode() == BTComResponseContextData.CODE_SUCCESS) {
				ComSharedPreferencesManager
						.writeSharedPreferences(
								objActivity,
								ComSharedPreferencesManager.User_Info_Chat_Server_Token_Key,
								mDeviceToken);
			} else {
				LogUtils.e(TAG, "resData.getMsg():" + resData.getMsg());
			}
		}

	}

	public void showMenuNewsUpdateCountIcon(HashMap<String, Object> hashMapObj,
			int iUpdateCount) {

	}

	@Override
	public void process(CFSPacket.Data message) {
		LogUtils.d(
				TAG,
				"===get message=="
						+ PacketDataUtil.getSingleChildDataValue(message,
								"content")
						+ "=====type===="
						+ PacketDataUtil.getSingleChildDataValue(message,
								"type")
						+ "=====objId==="
						+ PacketDataUtil.getSingleChildDataValue(message,
								"objId")
						+ "=====title==="
						+ PacketDataUtil.getSingleChildDataValue(message,
								"title"));

		// The packet callback may arrive on another thread. The message hands the toast work to
		// the Handler's thread.
		Message msg = new Message();
		msg.what = Message_Process_Message;
		Bundle bundle = new Bundle();
		bundle.putString("MessageContext",
				PacketDataUtil.getSingleChildDataValue(message, "content"));
		bundle.putString("MessageTitle",
				PacketDataUtil.getSingleChildDataValue(message, "title"));
		msg.setData(bundle);
		/*
		 * show the custom toast from the Handler
		 */
		messageAppInHandler.sendMessage(msg);
	}

	/**
	 * Created when this object is built, so it runs handleMessage on the Looper of the thread that
	 * builds it.
	 */
	private Handler messageAppInHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == Message_Process_Message) {
				doMessageHandle(msg);
			}
		}
	};

	Object lock = new Object();

	private void doMessageHandle(Message msg) {

		// The lock makes creating the toast helper and calling show happen one caller at a time.
		synchronized (lock) {

			// The toast helper is built once and reused. Its click listener only logs and shows a
			// debug toast.
			if (customToastUtils == null) {
				customToastUtils = new CustomToastUtils(mOwerActivity,
						R.layout.bt_com_custom_app_in_message_layout);
				customToastUtils.setNotiftyOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						LogUtils.d(TAG, "====Message is clickeddd=====");
						ToastCommonUtils.sendDebugToastMessage(
								"====Message is clicked=====", 0);
					}
				});

			}
			// Only the title is shown.
			customToastUtils.show(msg.getData().getString("MessageTitle"));

		}

	}

	@Override
	public void processCustomMessage(HashMap message) {
		mDeviceToken = (String) message
				.get(AppInPushConnectManagerProx.Message_System_Get_Token);
		LogUtils.d(TAG, "===push server token from net===impl"
				+ (CommonUtils.isNull(mDeviceToken) ? "empty" : "received"));

		String pushServerToken = ComSharedPreferencesManager
				.readPushServerTokenSharedPreferences(mOwerActivity);

		LogUtils.d(TAG, "===push server token from local===impl"
				+ (CommonUtils.isNull(pushServerToken) ? "empty" : "present"));
		// A request is sent only when the received token is non-empty and differs from the stored
		// one. An unchanged token sends nothing.
		if (!CommonUtils.isNull(mDeviceToken)
				&& !mDeviceToken.equals(pushServerToken)) {
			sendDeviceTokenUpdata(mDeviceToken);
		}

	}

	/**
	 * 发送唯一标识
	 */
	private void sendDeviceTokenUpdata(String pushDeviceToken) {
		HttpRequestContent requestContent = new HttpRequestContent();
		requestContent.setIntentAction(mOwerActivity
				.getInitIntentActionOfMainActivity());
		requestContent.setRequestID(String
				.valueOf(R.string.BT_COMMAND_DEVICE_UPDATE));
		requestContent.setRequestType(0);

		requestContent.setRefreshRequest(false);
		ArrayList<String> params = new ArrayList<String>();
		params.add("method=DeviceUpdate");
		// The device token travels alongside the user's app token and the activity's fromUI value.
		params.add("cfznPushToken=" + pushDeviceToken);
		params.add("token=" + APPGlobal.getToken());
		params.add(ReferValue.TAG + "=" + mOwerActivity.fromUI);

		requestContent
				.setRequestUrl(HttpRequstCommandConstructor
						.getCommandRequestUrl(
								R.string.BT_COMMAND_DEVICE_UPDATE,
								params));
		requestContent
				.setResponseDataResolver(BTDeviceUpdateResponseDataResolver.class);

		LogUtils.d(TAG, "request sent : method=DeviceUpdate");

		mOwerActivity.sendHttpRequest(requestContent);

	}
}
