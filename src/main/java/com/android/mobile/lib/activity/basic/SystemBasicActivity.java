/*
 * Base activity that builds its screen from string resources: onCreate turns a layout name and
 * comma separated view names into resource ids by reflection on the app's R classes, keeps each
 * view in a map keyed by its name, and routes clicks by reflection to methods on a handler object
 * the subclass supplies. It registers two broadcast receivers and, in the main activity only,
 * binds a local request service that other activities pick up through ResourceManagerUtils.
 * Refresh and network requests go to that service under an action string unique to each instance,
 * and resume, pause and destroy start, stop and release that state.
 */
package com.android.mobile.lib.activity.basic;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.android.mobile.lib.R;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ResourceManagerUtils;
import com.android.mobile.lib.common.SystemCommonInfoUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.android.mobile.lib.network.SocketRequestContent;
import com.android.mobile.lib.service.basic.RefreshDataBroadcastReceiver;
import com.android.mobile.lib.service.basic.RefreshMessageBroadcastReceiver;
import com.android.mobile.lib.service.basic.SystemLocalRequestService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class SystemBasicActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Key under which onCreate stores the activity itself in viewHashMapObj, so handlers that
	 * receive only the map can still reach the activity.
	 */
	public static final String Activity_Identify_Contant = "ActivityIdentifyContant ";
	/**
	 * Maps each view name from the layout's string resource to its View, plus the activity under
	 * Activity_Identify_Contant; it stays null if onCreate fails before the map is built.
	 */
	protected HashMap<String, Object> viewHashMapObj = null;
	private Object eventInterfaceObj = null;

	private RefreshDataBroadcastReceiver dataRecevier;
	private RefreshMessageBroadcastReceiver messageRecevier;

	public static final int Process_Dialog = 0;

	/**
	 * Sent as the referer extra by startActivity, so the started activity's fromUI holds this
	 * value.
	 */
	public abstract String getCurrentUI();

	/**
	 * Name of the screen that started this one, or "none" when the intent carries no referer.
	 */
	public String fromUI;
	public static final String REFER_TAG = "referer";

	public Object getEventHandlerInterface() {
		return eventInterfaceObj;
	}

	private boolean isSocketAvailable;

	public boolean isSocketAvailable() {
		return isSocketAvailable;
	}

	public void setSocketAvailable(boolean isSocketAvailable) {
		this.isSocketAvailable = isSocketAvailable;
	}

	private SystemLocalRequestService localService;
	private boolean hasBindService;
	private boolean isServiceBound;

	private static String TAG = "SystemBasicActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initFromUI();

		ResourceManagerUtils.setAppContext(getApplicationContext());

		SystemCommonInfoUtils.initSystemInfo(this);

		LogUtils.d(setLayoutName(), "onCreate");

		LogUtils.d(setLayoutName(), "begin init activity");

		registerSocketMessageBroadcast();// 启用消息广播

		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			int layoutResID = getResourceId("layout", getLayoutRoot(setLayoutName()));

			LogUtils.d("getLayoutRoot(setLayoutName()):", getLayoutRoot(setLayoutName()));
			LogUtils.d("layoutResID:", String.valueOf(layoutResID));

			setContentView(layoutResID);

			LogUtils.d(setLayoutName(), "begin get view in layout");

			System.out.println(setLayoutName());

			viewHashMapObj = getViewsMulsLayout(setLayoutName());

			intentAction = this.toString();

			eventInterfaceObj = setEventHandlerInterface();

			if (isRegisterReceiver()) registerDataRefreshBroadcast();// 刷新广播

			// Only the main activity issues the bind, and isSocketAvailable is read at this point,
			// so a subclass must call setSocketAvailable before super.onCreate for the value to
			// reach the service.
			if (isMainActivity()) isServiceBound = bindService();

			// Other activities reuse the service the main activity published; if it has not
			// connected yet this stays null and later refresh and request calls do nothing.
			if (isNeedBindService()) {
				localService = ResourceManagerUtils.getLocalService();
				if (localService != null) hasBindService = true;
			}

			LogUtils.d(setLayoutName(), "begin set view property");

			// get initial params from bundle
			getInitBundle();

			setViewsProperty();

			SetViewOnClickAndTouchListenerUtils(SetViewOnClickListener());

			// Any exception in this block is logged and onCreate still finishes, so later steps
			// may run with a partly built screen.
			viewHashMapObj.put(Activity_Identify_Contant, this);// add actviity
																// entity to
																// viewHashMap

		} catch (Exception e) {

			LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
			LogUtils.e(this.getClass().getSimpleName() + " OnCreate", e.getMessage());
		}

		LogUtils.d(setLayoutName(), "activity init success");

		// splashTag is static, so a value of 1 set anywhere sends the next activity to finish
		// onCreate into splashMoveNextActivity once, and the reset to 0 keeps later activities
		// from repeating it.
		if (splashTag == 1) {
			splashMoveNextActivity();
			splashTag = 0;
		}

	}

	public void splashMoveNextActivity() {

	}

	/**
	 * Shared by every instance; see the check at the end of onCreate.
	 */
	public static int splashTag = 0;

	private void initFromUI() {
		if (getIntent() != null) {
			fromUI = getIntent().getStringExtra(REFER_TAG);

		}

		if (TextUtils.isEmpty(fromUI)) {
			fromUI = "none";
		}
	}

	/**
	 * Stamps this screen's name as the referer before starting, and the transition override must
	 * follow the start call to apply to it.
	 */
	public void startActivity(Intent intent) {
		intent.putExtra(REFER_TAG, getCurrentUI());
		super.startActivity(intent);

		this.overridePendingTransition(R.anim.anim_overlay_right_in, R.anim.anim_overlay_left_out);
	}

	protected void onStart() {

		super.onStart();
	}

	/**
	 * Starting refresh before super.onResume and stopping it before super.onPause keeps service
	 * updates tied to the activity being in the foreground.
	 */
	protected void onResume() {
		startRefresh();
		super.onResume();
	}

	protected void onPause() {
		stopRefresh();
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Clean-up order matters: the refresh cache entry is dropped while localService is still set,
	 * and only then are receivers removed and the service unbound.
	 */
	protected void onDestroy() {
		super.onDestroy();

		removeFromRefreshCache();

		unregisterDataRefreshBroadcast(); // 注销Broadcast

		unregisterSocketMessageBroadcast();

		unbindService();
	}

	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * get output ResourcesID by Name
	 * 
	 * @param innerClass
	 *            R inner class
	 * @param fieldName
	 *            field in R inner class
	 * @return int class
	 */
	protected final int getResourceId(String innerClass, String fieldName) throws Exception {
		// Builds the nested class name, for example the root package followed by ".R$layout",
		// loads it with Class.forName and reads the named static int field; a missing field is
		// rethrown as "not find R.layout.name", and a missing class throws from Class.forName.
		int id = -1;

		String innerClassName = SystemCommonInfoUtils.System_Root_Package_Name + ".R$" + innerClass;
		Class<?>[] classInR = { Class.forName(innerClassName) };
		LogUtils.i(this.toString(), "innerClassName is " + innerClassName);
		for (Class<?> tempClass : classInR) {
			if (tempClass.getName().equals(innerClassName)) {
				try {
					id = tempClass.getField(fieldName).getInt(fieldName);
				} catch (Exception exception) {
					throw new Exception("not find R." + innerClass + "." + fieldName);
				}
			}
		}

		return id;
	}

	/**
	 * layout name is the part of the first name in setLayoutName() before its last "_"
	 */
	private String getLayoutRoot(String layoutName) {

		// Takes the first comma separated entry of setLayoutName(), ignoring the argument, and
		// cuts it at the last underscore: "main_views,extra_views" gives "main". A name without an
		// underscore makes substring throw, which onCreate's catch logs.
		String layoutRoot = setLayoutName().split(",")[0];
		int lastPoint = layoutRoot.lastIndexOf("_");

		String subLayoutName = layoutRoot.substring(0, lastPoint);

		return subLayoutName;
	}

	/**
	 * get views HashMap of one or more layouts; layoutNames is a comma
	 * separated list of string resource names
	 * 
	 * @param layoutNames
	 *            comma separated layout string resource names
	 */
	private HashMap<String, Object> getViewsMulsLayout(String layoutNames) throws Exception {
		// One map collects the views of every listed layout, so a name that appears in two layouts
		// keeps the view found last; a comma at index 0 is not treated as a separator.
		HashMap<String, Object> viewNameMap = new HashMap<String, Object>();
		if (layoutNames.indexOf(",") > 0) {
			String[] layoutNamesArray = layoutNames.split(",");
			int layoutNamesArrayLength = layoutNamesArray.length;
			for (int index = 0; index < layoutNamesArrayLength; index++) {
				viewNameMap = getViewObjLayout(layoutNamesArray[index], viewNameMap);
			}
		} else {
			viewNameMap = getViewObjLayout(layoutNames, viewNameMap);
		}
		return viewNameMap;
	}

	/**
	 * add the views of one layout to viewNameMap
	 * 
	 * @param layoutName
	 *            string resource name 1.get comma separated view names from
	 *            the string resource. 2.find each view by its id name. 3.tag
	 *            the view with its name and put it into the map.
	 */
	private HashMap<String, Object> getViewObjLayout(String layoutName, HashMap<String, Object> viewNameMap)
			throws Exception {
		// The string resource holds comma separated view names, and each name must also be an id
		// name: a value "btnOk,title" looks up R.id.btnOk and R.id.title.
		int viewNameValue = getResourceId("string", layoutName);
		int[] viewIdArray = { viewNameValue };
		ArrayList viewName = ResourceManagerUtils.getMultResourceObject(viewIdArray);
		String[] viewNameValueArray = viewName.get(0).toString().split(",");
		int arrayLength = viewNameValueArray.length;
		for (int index = 0; index < arrayLength; index++) {
			int[] tempId = { getResourceId("id", viewNameValueArray[index]) };
			ArrayList tempList = ResourceManagerUtils.getMultResourceObjectToAcvity(tempId, this);
			System.out.println("HashMap: " + viewNameValueArray[index] + tempList.get(0));
			((View) tempList.get(0)).setTag(viewNameValueArray[index]);
			viewNameMap.put(viewNameValueArray[index], tempList.get(0));
		}
		return viewNameMap;
	}

	/**
	 * get views HashMap of a single layout, keyed by view name
	 * 
	 * @param layoutName
	 *            string resource name holding comma separated view names
	 */
	protected final HashMap<String, Object> getViewInLayout(String layoutName) throws Exception {
		// Same lookup as getViewObjLayout, but into a new map, so subclasses can fetch views of
		// another layout without touching viewHashMapObj.
		int viewNameValue = getResourceId("string", layoutName);
		int[] viewIdArray = { viewNameValue };
		ArrayList viewName = ResourceManagerUtils.getMultResourceObject(viewIdArray);
		String[] viewNameValueArray = viewName.get(0).toString().split(",");
		int arrayLength = viewNameValueArray.length;
		HashMap viewNameMap = new HashMap<String, Object>();
		for (int index = 0; index < arrayLength; index++) {
			int[] tempId = { getResourceId("id", viewNameValueArray[index]) };
			ArrayList tempList = ResourceManagerUtils.getMultResourceObjectToAcvity(tempId, this);
			((View) tempList.get(0)).setTag(viewNameValueArray[index]);
			viewNameMap.put(viewNameValueArray[index], tempList.get(0));
		}
		return viewNameMap;
	}

	/**
	 * set view's event listener
	 * */
	protected boolean SetViewOnClickAndTouchListenerUtils(String viewName) {

		// Returns false at the first name that does not map to a View; views wired before that
		// keep their listeners.
		if (viewName != null) {
			String[] viewNameArray = viewName.toString().split(",");
			int arrayLength = viewNameArray.length;
			if (arrayLength != 0) {
				for (int arrayIndex = 0; arrayIndex < arrayLength; arrayIndex++) {
					try {
						Object tempObj = viewHashMapObj.get(viewNameArray[arrayIndex]);
						if (tempObj instanceof View) {
							View tempView = ((View) tempObj);
							// Buttons get only the click listener; other views also get the touch
							// listener.
							if (tempView instanceof Button) {
								tempView.setOnClickListener(this);
							} else {
								tempView.setOnClickListener(this);
								tempView.setOnTouchListener(this);
							}

						} else {
							return false;
						}
					} catch (Exception e) {
						LogUtils.e("SetViewOnClickAndTouchListenerUtils", e.getMessage().toString());
						return false;
					}
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	// 回调点击事件
	@Override
	public void onClick(View arg0) {
		try {
			if (isMenuBtn(arg0.getTag().toString())
					|| "volBtn,kdjBtn,macdBtn,rsiBtn,m5Btn,m15Btn,m30Btn,m60Btn,dayBtn,weekBtn,monthBtn"
							.indexOf(arg0.getTag().toString()) <= 0) {

			}
			// Passes the whole view map and the subclass's handler object on to the reflective
			// dispatch.
			eventHandlerProxy(arg0, viewHashMapObj, getEventHandlerInterface());
		} catch (Exception e) {
			LogUtils.e("onClick", e.toString());
		}
	}

	private boolean isMenuBtn(String viewName) {
		String commonMenuBtn = "btnsy,btnzx,btndp,btnpm,btnyyg,back,search";
		return commonMenuBtn.indexOf(viewName) > 0;
	}

	// 回调触屏事件
	public boolean onTouch(View view, MotionEvent arg1) {
		// Always returns false so the touch is not consumed and the click listener still fires.
		switch (arg1.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		default:
			break;
		}
		return false;
	}

	// onClick事件反射
	protected final void eventHandlerProxy(View view, String eventMethodName,
			HashMap<String, Object> param, Object eventHandlerObj) throws Exception {
		// Looks up a public method with exactly (View, HashMap) parameters by the given name and
		// calls it; lookup or call failures are rethrown naming the class and method.
		try {
			Method method = eventHandlerObj.getClass().getMethod(eventMethodName,
					new Class[] { View.class, HashMap.class });
			method.invoke(eventHandlerObj, new Object[] { view, param });
		} catch (Exception e) {
			throw new Exception(eventHandlerObj.getClass().getName() + "." + eventMethodName + " "
					+ e.getMessage());
		}
	}

	/**
	 * call implement's event method
	 * 
	 * event method name like this rule: "onClick" + view TAG's first character
	 * upper , like onClickMnSy
	 * 
	 * @param view
	 *            current triggering view
	 * @throws ApplicationException
	 * */
	@SuppressWarnings("rawtypes")
	protected void eventHandlerProxy(View view, HashMap hashMapObj, Object eventHandlerObj)
			throws ApplicationException {
		// getMethod finds only public methods whose parameters are exactly View and HashMap. A
		// missing method and a failure inside the handler are both logged, the latter with the
		// wrapped cause, and neither reaches the caller.
		String viewName = CommonUtils.upperCaseString(view.getTag().toString(), 0);
		String methodName = "onClick" + viewName;

		LogUtils.d("eventHandlerProxy", "get Implement Method: " + methodName);

		try {
			Method objMethod = eventHandlerObj.getClass().getMethod(methodName,
					new Class[] { View.class, HashMap.class });
			try {
				// use implement object method
				objMethod.invoke(eventHandlerObj, new Object[] { view, hashMapObj });
			} catch (Exception e) {
				LogUtils.e("eventHandlerProxy", String.valueOf(e.getCause() != null ? e.getCause() : e));
			}
		} catch (Exception e) {
			LogUtils.e("eventHandlerProxy", e.getMessage());
		}
	}

	/**
	 * Gates the data refresh receiver and every call this class makes to the local service.
	 */
	public abstract boolean isRegisterReceiver();

	public abstract boolean isNeedBindService();

	/**
	 * Only an activity answering true binds SystemLocalRequestService.
	 */
	public abstract boolean isMainActivity();

	/**
	 * 注册广播
	 * */
	private final void registerDataRefreshBroadcast() {
		// The filter uses intentAction, set from the default toString (class name and hash) in
		// onCreate, so each instance receives only broadcasts aimed at it; the receiver gets the
		// view map and handler to pass data on.
		IntentFilter filter = new IntentFilter();
		filter.addAction(intentAction);
		dataRecevier = new RefreshDataBroadcastReceiver();
		dataRecevier.setViewHashMapObj(this.viewHashMapObj);
		dataRecevier.setEventHandleInterface(this.getEventHandlerInterface());
		super.registerReceiver(dataRecevier, filter);

		LogUtils.d("registerBroadcast", "register broadcase recevier to " + intentAction);
	}

	/**
	 * 注销广播
	 * */
	private final void unregisterDataRefreshBroadcast() {
		// dataRecevier is null when onCreate failed before registering it, so the null check
		// avoids unregistering a receiver that was never registered.
		if (this.isRegisterReceiver()) {
			if (dataRecevier != null) {
				super.unregisterReceiver(dataRecevier);
				LogUtils.d("unRegisterBroadcast", "unregister broadcase recevier from "
						+ intentAction);
			}
		}
	}

	/**
	 * Per-instance action string used both as the refresh broadcast filter and as the key for this
	 * activity's entries in the service.
	 */
	private String intentAction;

	/**
	 * 注册Socket消息广播
	 * */
	private final void registerSocketMessageBroadcast() {
		// Unlike the data receiver, this one listens on a fixed action shared by all activities
		// and is registered before the try block in onCreate.
		IntentFilter filter = new IntentFilter();
		filter.addAction("Service_BoardCast_Socket_Connect_Message");
		messageRecevier = new RefreshMessageBroadcastReceiver();
		super.registerReceiver(messageRecevier, filter);

		LogUtils.d("registerBroadcast", "register broadcase recevier to "
				+ "Service_BoardCast_Socket_Connect_Message");
	}

	/**
	 * 注销Socket消息广播
	 * */
	private final void unregisterSocketMessageBroadcast() {
		if (this.messageRecevier != null) {
			super.unregisterReceiver(messageRecevier);
			LogUtils.d("unRegisterBroadcast", "unregister broadcase recevier from "
					+ "Service_BoardCast_Socket_Connect_Message");
		}
	}

	private ServiceConnection localConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder service) {
			// The cast to LocalBinder works only for a service in the same process; publishing the
			// instance through ResourceManagerUtils lets activities created later reuse it.
			localService = ((com.android.mobile.lib.service.basic.SystemLocalRequestService.LocalBinder) service)
					.getService();
			hasBindService = true;
			ResourceManagerUtils.setLocalService(localService);
			LogUtils.d("onServiceConnected", "bind service to" + intentAction);
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Clears only this activity's reference; hasBindService and the instance already
			// published through ResourceManagerUtils are left as they are.
			localService = null;
			LogUtils.d("onServiceDisconnected", "unbind service from" + intentAction);
		}
	};

	private boolean bindService() {
		Intent serviceIntent = new Intent(this, SystemLocalRequestService.class);
		serviceIntent.putExtra("Service_Init_Parameter_Socket", isSocketAvailable);
		// Returns whether the bind request was accepted, not whether the service has connected
		// yet.
		boolean result = bindService(serviceIntent, localConnection, BIND_AUTO_CREATE);
		LogUtils.d("bindService", String.valueOf(isMainActivity()));
		return result;
	}

	private void unbindService() {
		// The service is unbound whenever this activity's own bindService call succeeded, even if
		// onServiceConnected has not run yet.
		if (isServiceBound) {
			unbindService(localConnection);
			isServiceBound = false;
			hasBindService = false;
			LogUtils.d("unbindService", "unbindService from " + intentAction);
		}
	}

	public abstract void setViewsProperty();

	public abstract Object setEventHandlerInterface() throws ApplicationException;

	protected String innerCode = null;

	public abstract String SetViewOnClickListener();

	public abstract String setLayoutName();

	/**
	 * Each of the service calls below silently does nothing unless the subclass registers a
	 * receiver and the service is available.
	 */
	public void stopRefresh() {
		if (this.isRegisterReceiver() && localService != null)
			localService.stopRefresh(intentAction);
	}

	public void startRefresh() {
		if (this.isRegisterReceiver() && localService != null)
			localService.startRefresh(intentAction);
	}

	private void removeFromRefreshCache() {
		if (this.isRegisterReceiver() && localService != null)
			localService.removeFromRefreshCache(intentAction);
	}

	public void sendHttpRequest(HttpRequestContent requestContent) {
		if (this.isRegisterReceiver() && localService != null) {
			localService.sendHttpRequest(requestContent);
			LogUtils.d(this.toString(), " sendHttpRequest :" + requestContent.getIntentAction());
		}
	}

	public void sendSocketRequest(SocketRequestContent socketRequestContent) {
		if (this.isRegisterReceiver() && localService != null) {
			localService.sendSocketRequest(socketRequestContent);
			LogUtils.d(this.toString(), " sendSocketRequest :"
					+ socketRequestContent.getIntentAction());
		}
	}

	private void removeSocketRequestList() {
		if (this.isRegisterReceiver() && localService != null) {
			localService.removeSocketRequestList();
		}
	}

	/**
	 * Get inital parameters from Intent which was from parent
	 * */
	public void getInitBundle() {
		// Runs after the view map is built and before setViewsProperty, so an override can read
		// intent extras before views are configured.
		Intent intent = this.getIntent();
		if (intent != null) {
			intent.getExtras();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Id 0 gives a progress dialog with a loading message; every other id falls back to the
		// framework.
		case Process_Dialog:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中，请稍候...");
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	public void closeDialog(int id) {
		// removeDialog discards the managed dialog instead of just hiding it, so the next
		// showDialog creates it again through onCreateDialog.
		super.removeDialog(id);
	}

}
