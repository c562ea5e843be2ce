// Plain stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (not served): there is no push
// service behind it, so the device gets no registration id and no push broadcast is sent unless a test's own
// call plays the JPush service (setRegistrationID, then the broadcast). The action names match the
// PhoneReceiver intent filter in the manifest. It only lets the code run.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	private static volatile String registrationID = "";

	/** Empty until registered (setRegistrationID). */
	public static String getRegistrationID(Context context) {
		return registrationID;
	}

	/** The registration id the JPush service would give the device; set only by a test. */
	public static void setRegistrationID(String id) {
		registrationID = id;
	}
}
