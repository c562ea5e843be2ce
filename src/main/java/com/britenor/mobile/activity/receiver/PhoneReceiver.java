/*
 * Handles JPush broadcasts. Registration and connection-change actions store the device's push ID
 * and trigger a device update. Notification-received cancels the shown notification, and
 * notification-opened acts on a type code from the push extras. Both notification handlers parse
 * the same EXTRA_EXTRA JSON string, and onReceive catches and prints their JSONException. Debug
 * logging of every intent, including a dump of its extras, runs only when APPGlobal.DEBUG is set.
 */
package com.britenor.mobile.activity.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.mobile.lib.common.LogUtils;
import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.db.DBTool;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.tools.PreferenceTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class PhoneReceiver extends BroadcastReceiver {
	private static final String TAG = "PhoneReceiver";
	/**
	 * Set on the first broadcast this instance receives and reused afterwards;
	 * onNotificationReceived looks up its own manager instead.
	 */
	private NotificationManager nm;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (nm == null) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();
		if (APPGlobal.DEBUG) {
			Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		}
		if (APPGlobal.DEBUG) {
			Log.d(TAG, "onReceive - " + intent.getAction());
		}
		// Both actions re-read the registration ID, so a reconnect also refreshes the stored ID
		// and the update check below.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()) || JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			String JPushID = JPushInterface.getRegistrationID(context);
			if (APPGlobal.DEBUG) {
				Log.d(TAG, "device_update -------phoneReceiver onReceive JPushID=" + JPushID + " ,native JPushID =" + APPGlobal.getJPushId());
			}
			// An empty ID means no registration ID is available yet, so nothing is stored or sent.
			if (!TextUtils.isEmpty(JPushID)) {
				if (APPGlobal.DEBUG) {
					Log.d(TAG, "device_update from act=phonereceiver");
				}
				APPGlobal.setJPushId(JPushID);
				PreferenceTool prfTool = new PreferenceTool(context);
				String push_token = prfTool.getString("pushToken", null);
				// A stored token that differs from the new ID forces an immediate update with
				// true. With no stored token or an unchanged one, the update runs 6000 ms later
				// with false.
				if (!TextUtils.isEmpty(push_token) && !push_token.equals(APPGlobal.getJPushId())) {
					if (APPGlobal.DEBUG) {
						Log.d(TAG, "device_update: the jpushID has changed from Phoneceiver...");
					}
					WebMobileApplication.getApp().deviceUpdate(true);
				} else {
					// Handler() binds to the looper of the thread running onReceive, so the
					// delayed update runs on that thread.
					Handler mHandler = new Handler();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							WebMobileApplication.getApp().deviceUpdate(false);
						}
					}, 6000);
				}
			}
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			if (APPGlobal.DEBUG) {
				Log.d(TAG, "ACTION_MESSAGE_RECEIVED");
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			if (APPGlobal.DEBUG) {
				Log.d(TAG, "ACTION_NOTIFICATION_RECEIVED");
			}
			try {
				onNotificationReceived(context, bundle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			if (APPGlobal.DEBUG) {
				Log.d(TAG, "用户点击打开了通知");
			}
			try {
				openNotification(context, bundle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (APPGlobal.DEBUG) {
				Log.d(TAG, "Unhandled intent - " + intent.getAction());
			}
		}

	}

	/**
	 * 收到推送消息的处理函数
	 * 
	 * @throws JSONException 
	 */
	private void onNotificationReceived(Context context, Bundle bundle) throws JSONException {
		String strExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// Lengths of two or less cover strings such as "{}", which hold no key, so parsing is
		// skipped and the method returns.
		if (TextUtils.isEmpty(strExtra) || strExtra.length() <= 2) {
			return;
		}
		JSONObject jsonObject = new JSONObject(strExtra);
		// JPush附加信息
		Bundle map = new Bundle();
		// isNull is true for both a missing key and a JSON null, so each field falls back to -1 or
		// an empty string.
		int type = jsonObject.isNull("type") ? -1 : jsonObject.getInt("type");
		String objId = jsonObject.isNull("objId") ? "" : jsonObject.getString("objId");
		String title = jsonObject.isNull("title") ? "" : jsonObject.getString("title");
		String content = jsonObject.isNull("content") ? "" : jsonObject.getString("content");
		LogUtils.d(TAG, "===objId===" + objId + "====type===" + type + "===title===" + title + "===content===" + content + "===bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)==" + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The cancel is reached only after the extras parse, so a notification whose extras are
		// empty or too short is left shown. If the ID extra is absent, getInt yields 0.
		mNotificationManager.cancel(bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
	}

	/**
	 * 打开通知
	 * 
	 * @throws JSONException
	 */
	private void openNotification(Context context, Bundle bundle) throws JSONException {
		String strExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		if (TextUtils.isEmpty(strExtra) || strExtra.length() <= 2) {
			return;
		}
		JSONObject jsonObject = new JSONObject(strExtra);
		// JPush附加信息
		Bundle map = new Bundle();
		// These keys are capitalised, unlike the lower-case "type" and "objId" read in
		// onNotificationReceived.
		int Id = jsonObject.isNull("Id") ? -1 : jsonObject.getInt("Id"); //标识ID
		int Type = jsonObject.isNull("Type") ? -1 : jsonObject.getInt("Type");  //类型
		// Type 0 marks the message with this Id as read for the current user. A missing Type gives
		// -1, which falls to default and does nothing.
		switch (Type) {
		case 0:
		{
			// 标记为已读
			DBTool.setReaded(Id, Account.getCurrUserId());
		}
			break;
		case 3:
		{
			ActivityStack.get().current();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * The notification ID is read as an int and the connection flag as a boolean, because
	 * getString returns null for a value stored under another type. All other keys are read as
	 * strings.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
