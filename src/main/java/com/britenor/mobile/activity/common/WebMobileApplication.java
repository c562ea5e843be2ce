/*
 * Application subclass that holds process-wide objects: a static reference to itself for
 * getApp/getContext, an event handler, a shared view map, an ad flag and the current main
 * activity. onCreate assigns the static instance, so getApp and getContext depend on it having
 * run. onCreate then builds the event handler, registers a broadcast receiver that is handed the
 * view map and the handler, and initializes JPush. The other methods check the stored login state
 * or, when a token exists, send device and global-setting requests whose callbacks write into
 * preferences and APPGlobal.
 */
package com.britenor.mobile.activity.common;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.database.DataBaseManager;
import com.britenor.mobile.activity.MainFragmentActivity;
import com.britenor.mobile.activity.MainSystemSettingLoginActivity;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.parse.JsonTool;
import com.britenor.mobile.activity.tools.PreferenceTool;

import java.util.HashMap;

public class WebMobileApplication extends Application {

	private static final String TAG = "WebMobileApplication";
	/**
	 * Assigned in onCreate; before that, getApp returns null and getContext throws
	 * NullPointerException.
	 */
	private static WebMobileApplication mAppApplication = null;
	private WebMobileApplicationEventHandler mWebMobileApplicationEventHandler;
	/**
	 * Created in onCreate before the receiver is registered, so the receiver holds the same map
	 * instance that getViewHashMap returns.
	 */
	private HashMap<String, Object> viewHashMapObj;
	private int isShowAds = 0;

	public WebMobileApplicationEventHandler getWebMobileApplicationEventHandler() {
		return mWebMobileApplicationEventHandler;
	}

	public HashMap<String, Object> getViewHashMap() {
		return viewHashMapObj;
	}

	/****是否展示广告*******/
	public void setIsShowAds(int isShow) {
		isShowAds = isShow;
	}

	public int isShowAds() {
		return isShowAds;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		viewHashMapObj = new HashMap<String, Object>();
		isShowAds = 0;
		// 获取应用程序对象
		mAppApplication = this;
		// 处理全局事件对象
		mWebMobileApplicationEventHandler = new WebMobileApplicationEventHandler(
				mAppApplication);
		// Must follow the assignments above: registration passes the view map and event handler to
		// the receiver and registers through mAppApplication, and all three are null until those
		// statements run.
		registerDataRefreshBroadcast();

		JPushInterface.setDebugMode(false); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush
	}

	public static WebMobileApplication getApp() {
		return mAppApplication;
	}

	public static Context getContext() {
		return getApp().getApplicationContext();
	}

	private DataBaseManager mNewsListCacheDb;
	public static String App_Back_Ground_Message_Type = "App_Back_Ground_Message_Type";
	public static String App_Back_Ground_Message_News_Update_Count_Key = "App_Back_Ground_Message_News_Update_Count_Key";
	private MainFragmentActivity mMainFragmentActivity;
	public static String APP_DB_TABLE_NAME_NEWSLISTCACHE = "NewsListCacheTable";

	public MainFragmentActivity getMainFragmentActivity() {
		return mMainFragmentActivity;
	}

	public void setMainFragmentActivity(
			MainFragmentActivity mMainFragmentActivity) {
		this.mMainFragmentActivity = mMainFragmentActivity;
	}

	/**
	 * 发通过广播实现数据实时更新
	 * 
	 * 注册广播接收器
	 */
	private final void registerDataRefreshBroadcast() {
		IntentFilter f = new IntentFilter();
		f.addAction("ServiceBoardCastMessageBackgroundActionContant");
		mWebMobileApplicationRefreshDataBroadcastReceiver = new WebMobileApplicationRefreshDataBroadcastReceiver();
		// 设置监听界面，当值改变是，更新界面
		mWebMobileApplicationRefreshDataBroadcastReceiver.setViewHashMapObj(viewHashMapObj);
		mWebMobileApplicationRefreshDataBroadcastReceiver.setEventHandleInterface(mWebMobileApplicationEventHandler);
		// From API 33, a receiver registered at runtime must declare whether other apps may send
		// to it; RECEIVER_NOT_EXPORTED limits it to this app's broadcasts. Older releases use the
		// two-argument overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mAppApplication.registerReceiver(mWebMobileApplicationRefreshDataBroadcastReceiver, f,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			mAppApplication.registerReceiver(mWebMobileApplicationRefreshDataBroadcastReceiver, f);
		}
		LogUtils.d("web mobile application registerBroadcast",
				"register broadcase recevier to ServiceBoardCastMessageBackgroundActionContant");
	}

	private WebMobileApplicationRefreshDataBroadcastReceiver mWebMobileApplicationRefreshDataBroadcastReceiver;

	/**
	 * 取消注册广播接收器
	 */
	private final void unregisterDataRefreshBroadcast() {
		// The null check and the caught exception make a repeated call, or a call before
		// registration, do nothing beyond logging.
		if (mWebMobileApplicationRefreshDataBroadcastReceiver != null) {
			try {
				mAppApplication
						.unregisterReceiver(mWebMobileApplicationRefreshDataBroadcastReceiver);
				LogUtils.d("unRegisterBroadcast",
						"unregister broadcase recevier from ServiceBoardCastMessageBackgroundActionContant");
			} catch (Exception e) {
				LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
			}
		}
	}

	@Override
	public void onTerminate() {
		unregisterDataRefreshBroadcast();
        mMainFragmentActivity = null;
		super.onTerminate();
	}

	/**
	 * Returns true if the static login flag is set, or if the user_infohunt preferences hold both
	 * a user name and a user token per CommonUtils.isNull. Because && binds tighter than ||, the
	 * flag alone is enough.
	 */
	public boolean isUserLogin() {
		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.readSharedPreferences(WebMobileApplication.this,
				"user_infohunt");

		String account = sm.getUserName();
		sm.getPassword();

		return (MainSystemSettingLoginActivity.isLogin || !CommonUtils.isNull(account)
				&& !CommonUtils.isNull(sm.getUserToken()));
	}
	
	public void deviceUpdate() {
		deviceUpdate(false);
	}
	
	/**
	 * Does nothing when no token is stored. On success, it clears pushToken_loading, saves the
	 * current JPush id as pushToken, and replaces the token only when the response carries a
	 * non-empty one. On failure, it only clears pushToken_loading.
	 */
	public void deviceUpdate(boolean forceRequest) {
		if (APPGlobal.getToken() == null || APPGlobal.getToken().length() == 0) {
			return;
		}
		JNetTool.sendDeviceUpdate(forceRequest, getContext(), new JResponse.Listener() {
			
			@Override
			public void onSuccess(JResponse response) {
				if (APPGlobal.DEBUG)
					LogUtils.d(TAG, "device_update onSuccess " + response.resultInfo.getData());
				PreferenceTool pTool = new PreferenceTool(WebMobileApplication.getContext());
				pTool.putBoolean("pushToken_loading", false);
				pTool.putString("pushToken", APPGlobal.getJPushId());
				
				String token = JsonTool.parseString(response.resultInfo.getData(), "token");
				if (!TextUtils.isEmpty(token))
					APPGlobal.setToken(token);
			}
			
			@Override
			public void onFailed(JError error) {
				if (APPGlobal.DEBUG)
					System.out.print("device_update onFailed " + error.getMessage());
				PreferenceTool pTool = new PreferenceTool(WebMobileApplication.getContext());
				pTool.putBoolean("pushToken_loading", false);
			}
		});
	}
	
	/**
	 * Also requires a stored token. A successful response replaces APPGlobal's app parameters; a
	 * failure is ignored and the previous parameters stay in place.
	 */
	public void sendGlobalSettings() {
		if (APPGlobal.getToken() == null || APPGlobal.getToken().length() == 0) {
			return;
		}
		JNetTool.sendGlobalParam(new JResponse.Listener() {
			
			@Override
			public void onSuccess(JResponse response) {
				APPGlobal.setAppParam(JsonTool.parseAppGlobal(response.resultInfo.getData()));
			}
			
			@Override
			public void onFailed(JError error) {
				
			}
		});
	}
}
