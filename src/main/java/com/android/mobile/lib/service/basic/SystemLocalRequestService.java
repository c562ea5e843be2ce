/*
 * Runs a bound Android service that sends HTTP and socket requests for its clients and keeps
 * resending chosen HTTP requests on timers. onBind reads the socket flag, and
 * LocalBinder.getService then sets up receivers, the HTTP client and, when enabled, the socket
 * client and its delayed connect, so getService must run before any request is sent. HTTP requests
 * go through sendRequest, which picks the client method from the request type. Requests marked for
 * refresh are cached per intent action and resent by a foreground Timer, while background requests
 * share one cache key and a 10 second Timer. onDestroy cancels the timers, unregisters the
 * receivers and closes socket connections.
 */
package com.android.mobile.lib.service.basic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.FileUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.SystemCommonConstants;
import com.android.mobile.lib.common.SystemCommonInfoUtils;
import com.android.mobile.lib.network.HttpRequestClient;
import com.android.mobile.lib.network.HttpRequestContent;
import com.android.mobile.lib.network.SocketRequestClient;
import com.android.mobile.lib.network.SocketRequestContent;
import com.android.mobile.lib.network.SokectRemoteIPAddress;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SystemLocalRequestService extends Service {
	/**
	 * Intent extra key read in onBind; a true value turns on the socket client, its delayed
	 * connect and the connectivity receiver.
	 */
	public static final String Service_Init_Parameter_Socket = "Service_Init_Parameter_Socket";
	private static String TAG = SystemLocalRequestService.class.getSimpleName();
	/**
	 * Overwritten on every onBind, and read later by getService, stopRefresh and onDestroy.
	 */
	private boolean isSocketAvailable = false;
	/**
	 * Holds the first address resolved from a host name, so later connects skip the DNS lookup
	 * until onDestroy clears it.
	 */
	private String hostIPCache = null;
	/**
	 * Starts at -2 and changes only through the setter; nothing else in this class reads it.
	 */
	private int currentNetWorkAPNType = -2;

	public int getCurrentNetWorkAPNType() {
		return currentNetWorkAPNType;
	}

	public void setCurrentNetWorkAPNType(int currentNetWorkAPNType) {
		LogUtils.i(TAG, "current network mode type : " + String.valueOf(currentNetWorkAPNType));
		this.currentNetWorkAPNType = currentNetWorkAPNType;
	}

	/**
	 * Applies StrictMode only when the SDK number is above 19; the thread policy here only logs
	 * disk and network access on the calling thread.
	 */
	private void usAbledNetworkOnMainTread() {
		int sdkCode = Integer.valueOf(SystemCommonInfoUtils.getSdkVersion().trim()).intValue();
		if (sdkCode > 19) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
					.detectNetwork().penaltyLog().build());
			// Leaked SQLite objects are logged and then crash the process
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog()
					.penaltyDeath().build());
		}
	}

	/**
	 * Every getService call repeats the setup; the receiver registrations guard themselves with
	 * null checks, but the client lookups and the socket connect run again on each call.
	 */
	public class LocalBinder extends Binder {
		public SystemLocalRequestService getService() {
			LogUtils.w(toString(), " SystemLocalRequestService is registerRequestDataBroadcast.... ");
			// On SDK 8 only, these system properties make the Java network stack prefer IPv4
			// addresses.
			if (Integer.valueOf(SystemCommonInfoUtils.getSdkVersion()).intValue() == 8) {
				System.setProperty("java.net.preferIPv4Stack", "true");
				System.setProperty("java.net.preferIPv6Addresses", "false");
			}
			usAbledNetworkOnMainTread();
			registerRequestDataBroadcast();
			if (isSocketAvailable) {
				registerNetworkStateListenerBroadcast();
			}

			// sendRequest does nothing while this field is null, so HTTP requests sent before
			// getService are silently dropped.
			httpRequestClient = HttpRequestClient.getHttpRequestClientInstance();
			if (isSocketAvailable) {
				socketRequestClient = SocketRequestClient.getSocketRequestClientInstance();
				initSocketConnect();
			}
			return SystemLocalRequestService.this;
		}
	}

	private final IBinder localBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		// The flag comes from the binding intent and defaults to false when the extra is absent.
		isSocketAvailable = intent.getBooleanExtra(Service_Init_Parameter_Socket, false);
		return localBinder;
	}

	@Override
	public void onDestroy() {
		// Clearing the cache makes the next connect resolve the host name again.
		hostIPCache = null;
		unRegisterRequestDataBroadcast();
		unRegisterNetworkStateListenerBroadcast();
		// The timer is null when no foreground refresh was ever started.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		isTimerRun = false;
		stopHttpRequestRefreshOfBackground();
		// socketRequestClient is only assigned when the socket flag was true at getService time.
		if (isSocketAvailable) {
			socketRequestClient.closeAllConnect();
		}
		super.onDestroy();
		super.stopSelf();
		LogUtils.w(toString(), " SystemLocalRequestService is unRegisterRequestDataBroadcast.... ");
	}

	private ServiceRequestDataBroadcastReceiver requestDataRecevier;

	/**
	 * The null check keeps a second call from registering a second receiver; on Android 13 and
	 * later the receiver is registered as not exported, so only broadcasts from this app reach it.
	 */
	private final void registerRequestDataBroadcast() {
		if (requestDataRecevier == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("Service_BoardCast_Message");
			requestDataRecevier = new ServiceRequestDataBroadcastReceiver();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				super.registerReceiver(requestDataRecevier, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				super.registerReceiver(requestDataRecevier, intentFilter);
			}
			LogUtils.d("registerBroadcast", "register broadcase recevier to Service_BoardCast_Message");
		}
	}

	/**
	 * Failures from unregistering are caught and logged so that onDestroy still runs its remaining
	 * cleanup.
	 */
	private final void unRegisterRequestDataBroadcast() {
		try {
			if (requestDataRecevier != null) {
				LogUtils.w(toString(), requestDataRecevier.toString());
				super.unregisterReceiver(requestDataRecevier);
			}
		} catch (Exception ex) {
			LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
		}
	}

	private NetworkStateListenerBroadcastReceiver mNetworkStateListenerRecevier;

	private final void registerNetworkStateListenerBroadcast() {
		if (mNetworkStateListenerRecevier == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			mNetworkStateListenerRecevier = new NetworkStateListenerBroadcastReceiver();
			registerReceiver(mNetworkStateListenerRecevier, intentFilter);
		}
	}

	private final void unRegisterNetworkStateListenerBroadcast() {
		try {
			if (mNetworkStateListenerRecevier != null) {
				LogUtils.w(toString(), mNetworkStateListenerRecevier.toString());
				super.unregisterReceiver(mNetworkStateListenerRecevier);
			}
		} catch (Exception ex) {
			LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
		}
	}

	/**
	 * Broadcasts code 0 at once, then connects one second later through a Handler, which needs a
	 * Looper on the calling thread.
	 */
	private void initSocketConnect() {
		sendBroadcastMessage(0);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startConnectSocket();
			}
		}, 1000);
	}

	/**
	 * Notifies listeners of socket connect state through a broadcast that carries the integer code
	 * as an extra.
	 */
	private void sendBroadcastMessage(int code) {
		Intent intent = new Intent("Service_BoardCast_Socket_Connect_Message");
		intent.putExtra("Service_BoardCast_Socket_Connect_Key", code);
		LogUtils.d(TAG, "send broadcast messge....");
		sendBroadcast(intent);
	}

	private SokectRemoteIPAddress getSokectRemoteIPAddress() {
		String configInfo = getSocketConfigInfo(this);
		String[] socoketHost = getSocketHostPort(configInfo);
		SokectRemoteIPAddress mSokectRemoteIPAddress = new SokectRemoteIPAddress();
		mSokectRemoteIPAddress.setSocketHost(socoketHost[0].trim());
		mSokectRemoteIPAddress.setSocketPort(Integer.valueOf(socoketHost[1].trim()));
		return mSokectRemoteIPAddress;
	}

	/**
	 * Returns null when assets/config/socketconfig.txt is missing or empty; otherwise one
	 * comma-separated entry is chosen and passed through CommonUtils.getDesCodeStr.
	 */
	private String getSocketConfigInfo(Context context) {
		String result = null;
		if (FileUtils.isAssetsFileExsit(context, "config", "socketconfig.txt")) {
			InputStream fileInputStream = FileUtils.getAssetsFileInStream(context, "config/socketconfig.txt");
			String configStr = FileUtils.readAssetsFileInStream(fileInputStream);
			if (!CommonUtils.isNull(configStr)) {
				configStr = getEsCodeStr(configStr);
				result = CommonUtils.getDesCodeStr(configStr);
			}
		}
		return result;
	}

	// The config file holds two comma-separated entries; the first is for SDK versions above 8
	private String getEsCodeStr(String configStr) {
		String esCodeStr = null;
		String[] esStrs = CommonUtils.split(configStr, ",");
		// The else branch reads index 1, so on SDK 8 and below the file needs at least two
		// entries.
		if (Integer.valueOf(SystemCommonInfoUtils.getSdkVersion()).intValue() > 8) {
			esCodeStr = esStrs[0];
		} else {
			esCodeStr = esStrs[1];
		}
		return esCodeStr;
	}

	/**
	 * Once hostIPCache is set, it replaces the configured host, so a host name is looked up only
	 * the first time.
	 */
	private String[] getSocketHostPort(String configStr) {
		String[] configSocket = null;
		if (!CommonUtils.isNull(configStr)) {
			configSocket = CommonUtils.split(configStr, "_");
		}
		if (CommonUtils.isNull(hostIPCache)) {
			configSocket[0] = checkSocketHostAddress(configSocket[0]);
		} else {
			configSocket[0] = hostIPCache;
		}
		return configSocket;
	}

	private String checkSocketHostAddress(String address) {
		String hostName = address;
		String[] str = CommonUtils.split(address, ".");
		if (!CommonUtils.isNumeric(str[str.length - 1])) {
			hostName = getHostIPByAddressName(address);
			if (CommonUtils.isNull(hostIPCache)) {
				hostIPCache = hostName;
			}
		}
		return hostName;
	}

	/**
	 * On UnknownHostException the original name comes back unchanged, and checkSocketHostAddress
	 * then caches that name.
	 */
	private String getHostIPByAddressName(String address) {
		String hostName = address;
		try {
			hostName = InetAddress.getByName(address).getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return hostName;
	}

	private SocketRequestClient socketRequestClient;

	/**
	 * Reads the config and resolves the host on each call; sendSocketRequest sends only when this
	 * returns true.
	 */
	public boolean startConnectSocket() {
		return socketRequestClient.startConnectSession(getSokectRemoteIPAddress());
	}

	/**
	 * Requests without an intent action are ignored; the action is handed to the data receiver
	 * first, and a successful connect is followed by the send 300 ms later on a Handler of the
	 * calling thread.
	 */
	public void sendSocketRequest(SocketRequestContent socketRequestContext) {
		if (socketRequestContext.getIntentAction() != null) {
			requestDataRecevier.setIntentAction(socketRequestContext.getIntentAction());
			if (socketRequestClient != null) {
				final SocketRequestContent request = socketRequestContext;
				if (startConnectSocket()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							socketRequestClient.sendRequest(request);
						}
					}, 300);
				}
			}
		}
	}

	/**
	 * Uses socketRequestClient without a null check, so the socket client must be enabled;
	 * stopRefresh calls it only when isSocketAvailable is true.
	 */
	public void stopSocketRequestRefresh() {
		socketRequestClient.stopSocketRequestRefresh();
		LogUtils.i(toString(), "socket request stop refresh...");
	}

	public void restartSocketRequestRefresh() {
		if (socketRequestClient != null) {
			socketRequestClient.restartSocketRequestRefresh();
			LogUtils.i(toString(), "socket request restrart refresh...");
		}
	}

	public void removeSocketRequestList() {
		socketRequestClient.removeSocketRequestList();
	}

	public void cancelSocketReqeusts() {
		socketRequestClient.cancelSocketRequests();
	}

	private HttpRequestClient httpRequestClient;

	/**
	 * Replaces the caller's action with the background action and sends the request once; nothing
	 * is added to a refresh cache here.
	 */
	public void sendHttpRequestOfBackground(final HttpRequestContent reqeustContext) {
		LogUtils.w(toString(), "reqeustContext.getIntentAction of background :" + reqeustContext.getIntentAction());
		LogUtils.w(toString(), "reqeustContext.getRequestUrl of background :" + reqeustContext.getRequestUrl());
		reqeustContext.setIntentAction("ServiceBoardCastMessageBackgroundActionContant");
		sendRequest(reqeustContext, reqeustContext.getRequestType());
	}

	/**
	 * Skips requests whose action is null or empty or contains the background action string, so
	 * background requests must use sendHttpRequestOfBackground.
	 */
	public void sendHttpRequest(final HttpRequestContent reqeustContext) {
		LogUtils.w(toString(), "request : reqeustContext.getIntentAction :" + reqeustContext.getIntentAction());
		LogUtils.w(toString(), "request : reqeustContext.getRequestUrl :" + reqeustContext.getRequestUrl());
		if (!CommonUtils.isNull(reqeustContext.getIntentAction())) {
			if (reqeustContext.getIntentAction().indexOf("ServiceBoardCastMessageBackgroundActionContant") == -1) {
				requestDataRecevier.setIntentAction(reqeustContext.getIntentAction());
				sendRequest(reqeustContext, reqeustContext.getRequestType());
				// A refresh request is cached under its action, the timer is started for that
				// action and the request becomes the current refresh context.
				if (reqeustContext.isRefreshRequest()) {
					currentIntentAction = reqeustContext.getIntentAction();
					addToRefreshCache(currentIntentAction, reqeustContext);
					startRefresh(currentIntentAction);
					setCurrentRefreshReqeustContext(reqeustContext);
				}
			}
		}
	}

	/**
	 * Request type 0 to 4 selects plain GET, POST, GET with cookie, POST with cookie or HTTPS GET;
	 * any other code sends nothing.
	 */
	private void sendRequest(final HttpRequestContent reqeustContext, int code) {
		if (httpRequestClient != null) {
			LogUtils.w(toString(), "request : httpRequestClient ==" + httpRequestClient.toString());
			switch (code) {
			case 0:
				httpRequestClient.get(reqeustContext);
				break;
			case 1:
				httpRequestClient.post(reqeustContext);
				break;
			case 2:
				httpRequestClient.getWithCookie(reqeustContext);
				break;
			case 3:
				httpRequestClient.postWithCookie(reqeustContext);
				break;
			case 4:
				httpRequestClient.getWithHttps(reqeustContext);
				break;
			}
		}
	}

	/**
	 * Maps each intent action to its refresh requests; changes and the timer's copy both take
	 * mLock.
	 */
	private HashMap<String, ArrayList<HttpRequestContent>> refreshCache;
	private Timer refreshTimer;
	private RefreshTimerTask refreshTimerTask;
	/**
	 * Allows one foreground timer at a time, so starting a refresh for a second action while one
	 * runs has no effect.
	 */
	private boolean isTimerRun;
	private HttpRequestContent currentRefreshReqeustContext;
	private String currentIntentAction;
	private HashMap<String, ArrayList<HttpRequestContent>> refreshCacheOfBackground;
	private Timer refreshTimerOfBackground;
	private RefreshTimerTaskOfBackground refreshTimerTaskOfBackground;
	private boolean isTimerRunOfBackground;
	private final static String Back_Ground_Refresh_Task_Key = "Back_Ground_Refresh_Task_Key";

	public HttpRequestContent getCurrentRefreshReqeustContext() {
		return currentRefreshReqeustContext;
	}

	public void setCurrentRefreshReqeustContext(HttpRequestContent currentReqeustContext) {
		this.currentRefreshReqeustContext = currentReqeustContext;
	}

	/**
	 * The socket refresh restart is null-checked, so this also works when sockets are disabled.
	 */
	public void startRefresh(String intentAction) {
		restartSocketRequestRefresh();
		restartHttpRequestRefresh(intentAction);
	}

	/**
	 * A timer starts only for an action already in the cache; it waits 1000 ms, then repeats every
	 * getRefreshTime() milliseconds.
	 */
	private void restartHttpRequestRefresh(String intentAction) {
		if (!isTimerRun) {
			if (refreshCache != null && !refreshCache.isEmpty()) {
				if (refreshCache.containsKey(intentAction)) {
					refreshTimer = new Timer();
					refreshTimerTask = new RefreshTimerTask(intentAction);
					refreshTimer.schedule(refreshTimerTask, 1000, getRefreshTime());
					isTimerRun = true;
					LogUtils.i("开始刷新", "start refresh " + intentAction);
				}
			}
		}
	}

	/**
	 * A configured time of 0 falls back to 3000 ms.
	 */
	private int getRefreshTime() {
		int time = SystemCommonConstants.getDataRefreshTime();
		if (time == 0) {
			time = 3000;
		}
		return time;
	}

	public void stopRefresh(String intentAction) {
		if (isSocketAvailable) {
			stopSocketRequestRefresh();
		}
		stopHttpRequestRefresh(intentAction);
	}

	/**
	 * Stops only when the running task belongs to the given action; with a timer running for "A",
	 * stopRefresh("B") changes nothing. A new Timer is made on the next start because a cancelled
	 * Timer cannot be scheduled again.
	 */
	private void stopHttpRequestRefresh(String intentAction) {
		if (isTimerRun) {
			if (refreshTimerTask != null) {
				if (refreshTimerTask.intentAction.equals(intentAction)) {
					if (refreshTimer != null) {
						refreshTimer.cancel();
					}
					if (refreshTimerTask != null) {
						refreshTimerTask.cancel();
					}
					isTimerRun = false;
					LogUtils.i("停止刷新", "stop refresh " + intentAction);
				}
			}
		}
	}

	/**
	 * The timer keeps running after removal; its task then finds no list for the action and sends
	 * nothing.
	 */
	public void removeFromRefreshCache(String intentAction) {
		if (refreshCache != null && !refreshCache.isEmpty()) {
			if (refreshCache.containsKey(intentAction)) {
				synchronized (mLock) {
					refreshCache.remove(intentAction);
					setCurrentRefreshReqeustContext(null);
					LogUtils.i("取消缓存", "Clear " + intentAction + " refreshCache");
				}
			}
		}
	}

	/**
	 * Keeps one request per request ID under an action: an older request with the same or a
	 * null-equal ID is removed and the new one appended, so [a1, b2] plus a new a1 gives [b2, a1].
	 */
	private void addToRefreshCache(String intentAction, HttpRequestContent requestPackage) {
		synchronized (mLock) {
			if (refreshCache == null) {
				refreshCache = new HashMap<String, ArrayList<HttpRequestContent>>();
			}
			if (refreshCache.isEmpty()) {
				ArrayList<HttpRequestContent> packageList = new ArrayList<HttpRequestContent>();
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
				LogUtils.i("刷新缓存为空", "add 0x" + requestPackage.getRequestID() + " to " + intentAction);
			} else {
				ArrayList<HttpRequestContent> packageList = refreshCache.get(intentAction);
				if (packageList != null) {
					for (int ii = 0; ii < packageList.size(); ii++) {
						HttpRequestContent pack = packageList.get(ii);
						if (pack.getRequestID() == requestPackage.getRequestID() || (pack.getRequestID() != null
								&& pack.getRequestID().equals(requestPackage.getRequestID()))) {
							packageList.remove(ii);
							LogUtils.i("删除刷新缓存中旧请求", requestPackage.getRequestID() + " to " + intentAction);
							break;
						}
					}
				} else {
					packageList = new ArrayList<HttpRequestContent>();
				}
				packageList.add(requestPackage);
				refreshCache.put(intentAction, packageList);
				LogUtils.i("刷新缓存有数据", "add 0x" + requestPackage.getRequestID() + " to " + intentAction);
			}
		}
	}

	public void startRefreshOfBackground() {
		startHttpRequestRefreshOfBackground();
	}

	public void stopRefreshOfBackground() {
		stopHttpRequestRefreshOfBackground();
	}

	/**
	 * Starts only when background requests are cached; the first run comes after 1000 ms and later
	 * runs every 10 seconds.
	 */
	private void startHttpRequestRefreshOfBackground() {
		if (!isTimerRunOfBackground) {
			if (refreshCacheOfBackground != null && !refreshCacheOfBackground.isEmpty()) {
				refreshTimerOfBackground = new Timer();
				refreshTimerTaskOfBackground = new RefreshTimerTaskOfBackground();
				refreshTimerOfBackground.schedule(refreshTimerTaskOfBackground, 1000, getRefreshTimeOfBackground());
				isTimerRunOfBackground = true;
				LogUtils.i("开始后台刷新", "start refresh at background");

			}
		}
	}

	private int getRefreshTimeOfBackground() {
		return 10 * 1000;
	}

	private void stopHttpRequestRefreshOfBackground() {
		if (isTimerRunOfBackground) {
			if (refreshTimerTaskOfBackground != null) {
				if (refreshTimerOfBackground != null) {
					refreshTimerOfBackground.cancel();
				}
				if (refreshTimerTaskOfBackground != null) {
					refreshTimerTaskOfBackground.cancel();
				}
				isTimerRunOfBackground = false;
				LogUtils.i("停止后台刷新", "stop refresh at background");
			}
		}
	}

	/**
	 * Every background request is rewritten to the background action and stored under one fixed
	 * key, so a non-empty map always holds that list.
	 */
	public void addToRefreshCacheOfBackground(HttpRequestContent requestContext) {
		synchronized (mLockOfBackground) {
			if (refreshCacheOfBackground == null) {
				refreshCacheOfBackground = new HashMap<String, ArrayList<HttpRequestContent>>();
			}
			requestContext.setIntentAction("ServiceBoardCastMessageBackgroundActionContant");
			if (refreshCacheOfBackground.isEmpty()) {
				ArrayList<HttpRequestContent> packageList = new ArrayList<HttpRequestContent>();
				packageList.add(requestContext);
				refreshCacheOfBackground.put(Back_Ground_Refresh_Task_Key, packageList);
				LogUtils.i("刷新缓存为空", "add 0x" + requestContext.getRequestID());
			} else {
				ArrayList<HttpRequestContent> packageList = refreshCacheOfBackground
						.get(Back_Ground_Refresh_Task_Key);
				// Unlike the foreground cache, a duplicate ID here keeps the first request and
				// drops the new one.
				if (isAddRefesh(packageList, requestContext)) {
					packageList.add(requestContext);
				}
			}
		}
	}

	/**
	 * Removing the only key empties the map, so a running background timer sends nothing until a
	 * request is added again.
	 */
	public void removeFromRefreshCacheOfBackground() {
		if (refreshCacheOfBackground != null && !refreshCacheOfBackground.isEmpty()) {
			synchronized (mLockOfBackground) {
				refreshCacheOfBackground.remove(Back_Ground_Refresh_Task_Key);
				LogUtils.i("删除后台刷新缓存", "removeFromRefreshCacheOfBackground");
			}
		}
	}

	/**
	 * Compares IDs without regard to case, so "AB12" and "ab12" count as the same request.
	 */
	private boolean isAddRefesh(ArrayList<HttpRequestContent> requestListCache, HttpRequestContent requestContent) {
		boolean isAdd = true;
		loop0: for (HttpRequestContent obj : requestListCache) {
			if (requestContent.getRequestID().equalsIgnoreCase(obj.getRequestID())) {
				isAdd = false;
				LogUtils.i("重复添加相同的请求", "check refresh request is equal");
				break loop0;
			}
		}
		return isAdd;
	}

	/**
	 * Separate locks let foreground and background cache changes proceed without waiting on each
	 * other.
	 */
	private final Object mLock = new Object();
	private final Object mLockOfBackground = new Object();

	/**
	 * Keeps the action it was started for, which stopHttpRequestRefresh compares before
	 * cancelling.
	 */
	private class RefreshTimerTask extends TimerTask {
		private String intentAction;

		public RefreshTimerTask(String intentAction) {
			this.intentAction = intentAction;
		}

		@Override
		public void run() {
			// Runs on the Timer thread, not the main thread. Only the list lookup and copy hold the
			// lock, and sending happens outside it.
			if (isTimerRun && refreshCache != null && !refreshCache.isEmpty()) {
				ArrayList<HttpRequestContent> refreshPack;
				synchronized (mLock) {
					ArrayList<HttpRequestContent> cached = refreshCache.get(intentAction);
					refreshPack = cached == null ? null : new ArrayList<HttpRequestContent>(cached);
				}
				if (refreshPack != null) {
					for (int index = 0; index < refreshPack.size(); index++) {
						sendRequest(refreshPack.get(index), refreshPack.get(index).getRequestType());
					}
				}
			}
		}
	}

	/**
	 * Works like RefreshTimerTask but always reads the single background key under
	 * mLockOfBackground.
	 */
	private class RefreshTimerTaskOfBackground extends TimerTask {

		public RefreshTimerTaskOfBackground() {
		}

		@Override
		public void run() {
			// The copy taken under the lock lets sending run outside it while add or remove calls
			// change the list.
			if (isTimerRunOfBackground && refreshCacheOfBackground != null && !refreshCacheOfBackground.isEmpty()) {
				ArrayList<HttpRequestContent> refreshPackOfBackground;
				synchronized (mLockOfBackground) {
					ArrayList<HttpRequestContent> cached = refreshCacheOfBackground.get(Back_Ground_Refresh_Task_Key);
					refreshPackOfBackground = cached == null ? null : new ArrayList<HttpRequestContent>(cached);
				}
				if (refreshPackOfBackground != null) {
					for (int index = 0; index < refreshPackOfBackground.size(); index++) {
						sendRequest(refreshPackOfBackground.get(index), refreshPackOfBackground.get(index)
								.getRequestType());
					}
				}
			}
		}
	}

}
