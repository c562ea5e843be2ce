/*
 * Serves as an abstract base activity that builds its screen from naming conventions. Subclasses
 * name a layout list, and the layout and view ids are resolved by reflection on the app's R class;
 * the views found go into a tag-keyed map that is shared with the click handler object and the
 * refresh receiver. Clicks reach methods named from the view tag on the handler the subclass
 * supplies. When the subclass opts in, it registers a broadcast receiver under its own toString(),
 * sends its first HTTP requests through a local request service, and starts and stops that
 * service's refresh on resume and pause. onCreate's steps must keep their order, because later
 * steps read the view map, intentAction and the handler set by earlier ones.
 */
package com.android.mobile.lib.activity.basic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.android.mobile.lib.R;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ResourceManagerUtils;
import com.android.mobile.lib.common.SystemCommonInfoUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.android.mobile.lib.service.basic.RefreshDataBroadcastReceiver;
import com.android.mobile.lib.service.basic.SystemLocalRequestService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class SystemBasicActionBarActivity extends SherlockFragmentActivity implements View.OnClickListener,View.OnTouchListener{
	/**
	 * Key under which onCreate stores the activity itself in the view map, so handlers get the
	 * activity along with the views. The key includes its trailing space, so lookups must use this
	 * constant.
	 */
	public static final String Activity_Identify_Contant = "ActivityIdentifyContant ";
	public static final String REFER_TAG = "referer";
	/**
	 * Stays null until onCreate fills it. Keys are the view names from the layout's string
	 * resource, and each view's tag equals its key.
	 */
	protected HashMap<String,Object> viewHashMapObj = null;
	private Object eventInterfaceObj = null;
	private SystemLocalRequestService localService;
	private static final int SERVICE_OK = 1;
	/**
	 * Set by this activity's own bind or by finding an already stored service. unbindService acts
	 * on it only for main activities.
	 */
	private boolean hasBindService;
	/**
	 * Holds the activity's toString(). It is used both as the broadcast action the receiver
	 * listens for and as the key for the service's refresh calls.
	 */
	private String intentAction;
	private RefreshDataBroadcastReceiver dataRecevier;
	public String fromUI;
	/**
	 * Static, so it is shared by all instances. When it is 1 at the end of any onCreate,
	 * splashMoveNextActivity runs and the flag is reset to 0.
	 */
	public static int splashTag = 0;
	private HttpRequestContent currentHttpRequestContent;
	ArrayList<HttpRequestContent> currentRequestDataList;
	private FragmentManager   systemFragmentManager; 
	private Bundle intentBundle;
	protected String innerCode = null;
	
	public HashMap<String, Object> getViewHashMapObj() {
		return viewHashMapObj;
	}
	
	public FragmentManager getSystemFragmentManager(){
		return systemFragmentManager;
	}
	
	public Object getEventHandlerInterface(){
		return eventInterfaceObj;
	}

	/**
	 * 当这个方法实现时，他的返回值为需要初始化的需要向网络取数据的对象<br>
	 * 参数为Map<String,Object>类型<Br>
	 * key为为view设置的tag,value为view的对象本身。<Br>
	 * 为了将初始化数据与界面进行关联，需要将这部分有用的参数传递进方法
	 * @param tempViewHashMapObj
	 * @return 需要网络请求的HttpRequestContent对象
	 */
	public ArrayList<HttpRequestContent> initLayoutViewDataRequests(HashMap<String,Object> tempViewHashMapObj){
		// The default null makes onCreate fall back to the single-request
		// initLayoutViewDataRequest.
		return null;
	}
	public Bundle getIntentBundle() {
		return intentBundle;
	}
	/**
	 * Hook run first in onCreate, before any window feature or content is set.
	 */
	public void initWindowHandle(){};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置窗口属性，为了让特殊界面的一些属性生效
		initWindowHandle();
		// Requested before super.onCreate and setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(setWindowFeature());
		// The home button enabled below is handled in onOptionsItemSelected, which finishes the
		// activity.
		ActionBar mSherlockActionbar = getSupportActionBar();
		if (mSherlockActionbar != null) {
			// 启用返回按钮
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
		}
		super.onCreate(savedInstanceState);
		
		initFromUI();
		LogUtils.d(setLayoutName(), "onCreate");
		// 设置当前的context
		ResourceManagerUtils.setAppContext(getApplicationContext());
		LogUtils.d(setLayoutName(), "begin init activity");
		// 初始化系统信息
		SystemCommonInfoUtils.initSystemInfo(this);
		
		
		// Any exception in this block is logged and skips the remaining steps, such as listener
		// wiring. onCreate still returns normally and the splash check below still runs.
		try {
			// 重新设置LayoutId
			int layoutResID = this.getResourceId("layout",getLayoutRoot(setLayoutName()));
			
			
			LogUtils.d("getLayoutRoot(setLayoutName()):",getLayoutRoot(setLayoutName()));
			LogUtils.d("layoutResID:",String.valueOf(layoutResID));
			setContentView(layoutResID);
			
			
			LogUtils.d(setLayoutName(), "begin get view in layout");
			this.systemFragmentManager = this.getSupportFragmentManager();
			System.out.println(setLayoutName());
			// Passes the whole comma list. Each name is looked up as an R.string entry that lists
			// its view names.
			viewHashMapObj = getViewsMulsLayout(setLayoutName());
			// Must be assigned before registerDataRefreshBroadcast, which uses it as the filter
			// action.
			intentAction = this.toString();
			this.getInitIntent();
			this.getInitBundle();
			
			// Obtained before the receiver is registered, because the receiver is handed this
			// object.
			eventInterfaceObj = this.setEventHandlerInterface();
			LogUtils.d(setLayoutName(), "begin set view property");
			this.setViewsProperty();
			// Binding finishes asynchronously, so localService is set only in onServiceConnected.
			// Until then, sendHttpRequest below skips requests.
			if (this.isMainActivity()) {
				hasBindService = this.bindService();
			}
			
			// Non-main activities reuse the service that a main activity's connection stored. If
			// none has connected yet, localService stays null.
			if (this.isNeedBindService()) {
				localService = ResourceManagerUtils.getLocalService();
				if (localService != null) {
					hasBindService = true;

				}
			}
			
			// The receiver and the initial requests are both gated on isRegisterReceiver. A
			// non-null list wins; otherwise the single request is kept for
			// restartSentCurrentHttpRequest.
			if (this.isRegisterReceiver()) {
				this.registerDataRefreshBroadcast();	
				currentRequestDataList = initLayoutViewDataRequests(viewHashMapObj);
				if(currentRequestDataList!=null){
					sendHttpRequest(currentRequestDataList);
				}else{
					
					currentHttpRequestContent = initLayoutViewDataRequest(viewHashMapObj);
					sendHttpRequest(currentHttpRequestContent);
				}
			}
			// The names returned by SetViewOnClickListener are looked up in the map filled above.
			SetViewOnClickAndTouchListenerUtils(SetViewOnClickListener());
			// Added last, after listener wiring, so handlers invoked later receive the activity
			// under this key.
			viewHashMapObj.put(SystemBasicActionBarActivity.Activity_Identify_Contant, this);
		} catch (Exception e) {
			LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
			LogUtils.e(this.getClass().getSimpleName()+" OnCreate", e.getMessage());
		}

		LogUtils.d(setLayoutName(), "activity init success");
		// 欢迎界面在后台自己初始化好，之后切换到下一个Activity
		if(splashTag == 1){						
			splashMoveNextActivity();	
			splashTag = 0;
		}		
	}
	
	/**
	 * Reads the referrer that the previous activity's startActivity added. A missing or empty
	 * value becomes "none".
	 */
	private void initFromUI() {
		if(getIntent() != null)
			fromUI = getIntent().getStringExtra(REFER_TAG);
		if(TextUtils.isEmpty(fromUI)) {
			fromUI = "none";
		}
	}
	
    @Override
	public void startActivity(Intent intent) {
    	// Stamps every launched intent with this screen's name, which the next activity reads into
    	// fromUI. The intent must be non-null.
    	intent.putExtra(REFER_TAG, getCurrentUI());
		super.startActivity(intent);
		overridePendingTransition(R.anim.anim_overlay_right_in,R.anim.anim_overlay_left_out);
	}
    
	public String getIntentAction() {
		return intentAction;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}
	
	@Override
	protected void onResume() {
		// Refresh resumes only when a receiver is used and a service is available, and it is keyed
		// by intentAction.
		this.startRefresh();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		this.stopRefresh();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The refresh cache entry is removed while the service is still reachable, before the
		// receiver is unregistered and the service unbound.
		super.onDestroy();
		this.removeFromRefreshCache();
		this.unregisterDataRefreshBroadcast();
		this.unbindService();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rs = false;
		// The up/home item finishes with the closing animation; every other id goes to the
		// superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finishActivity();
			rs = true;
			break;
		default:
			rs = super.onOptionsItemSelected(item);
		}
		return rs;
	}
	
	// 获取R文件的xxxId
	protected final int getResourceId(String innerClass, String fieldName)
			throws Exception {
		// The array holds only the class loaded from innerClassName, so the loop matches it
		// exactly once. A missing R inner class makes Class.forName throw before the loop.
		int id = -1;
		String innerClassName = SystemCommonInfoUtils.System_Root_Package_Name
				+ ".R$" + innerClass;
		Class<?>[] classInR = new Class[] { Class.forName(innerClassName) };
		LogUtils.i(this.toString(), "innerClassName is "+ innerClassName);
		int numClassInR = classInR.length;
		for (int ii = 0; ii < numClassInR; ii++) {
			Class<?> tempClass = classInR[ii];
			if (tempClass.getName().equals(innerClassName)) {
				try {
					// The field is a static R constant, so the object argument of getInt is
					// ignored.
					id = tempClass.getField(fieldName).getInt(fieldName);
				} catch (Exception e) {
					// 如果没有找到对应的字段就抛出异常，由调用方处理
					throw new Exception("not find R." + innerClass + "."
							+ fieldName);
				}
			}
		}
		return id;
	}
	
	/**
	 * Uses the first name in setLayoutName() up to its last underscore, e.g. "home_main" gives "home". With no
	 * underscore, lastIndexOf returns -1 and substring throws, which onCreate's catch logs,
	 * leaving the activity without content.
	 */
	private String getLayoutRoot(String layoutName){
		String layoutRoot = this.setLayoutName().split(",")[0];	
		int lastPoint = layoutRoot.lastIndexOf("_");
		String subLayoutName = layoutRoot.substring(0, lastPoint);
		return subLayoutName;
	}

	private HashMap<String,Object> getViewsMulsLayout(String layoutNames)throws Exception{
		HashMap<String,Object> viewNameMap = new HashMap<String,Object>();
		
		// Example: "a_main,a_list" resolves both names into one map, and a view name that appears
		// in both keeps the later entry.
		if(layoutNames.indexOf(",")>0){
			// 多层layout
			String[] layoutNamesArray = layoutNames.split(",");
			int layoutNamesArrayLength = layoutNamesArray.length;
			int index = 0;
			while(index<layoutNamesArrayLength){						
				// The same map is passed back in each pass, so views from every layout name
				// accumulate in it.
				viewNameMap = getViewObjLayout(layoutNamesArray[index],viewNameMap);
				index++;	
			}
		}else{			
			viewNameMap = getViewObjLayout(layoutNames,viewNameMap);	
		}		
		return viewNameMap;					
	}
	
	/**
	 * Resolves R.string.<layoutName>, whose text is a comma list of view names. Each name is
	 * resolved to an R.id, and the view is fetched through ResourceManagerUtils from this
	 * activity.
	 */
	private HashMap<String,Object> getViewObjLayout(String layoutName,HashMap<String,Object> viewNameMap)throws Exception {
		// 根据layout的名字获取string的值,根据id类型string的ID
		int viewNameValue = getResourceId("string", layoutName);
		// 将ResourceId,放在一个Array中，便于处理
		int[] viewIdArray = new int[] { viewNameValue };
		// 根据string的值获取上面定义的stringid,view的名字在上面
		ArrayList<Object> viewName = ResourceManagerUtils
				.getMultResourceObject(viewIdArray);
		// 将view的名字取出，并根据“，”拆分
		String[] viewNameValueArray = viewName.get(0).toString().split(",");
	
		// 获取view的id并且返回给ResourceManagerUtils去获取view,再得到其他资源
		int arrayLength = viewNameValueArray.length;
		for (int index = 0; index < arrayLength; index++) {
			int[] tempId = { getResourceId("id", viewNameValueArray[index]) };
			ArrayList<Object> tempList = ResourceManagerUtils
					.getMultResourceObjectToAcvity(tempId, this);
			System.out.println("HashMap: "+viewNameValueArray[index]+tempList.get(0));
			((View) tempList.get(0)).setTag(viewNameValueArray[index]);
			viewNameMap.put(viewNameValueArray[index], tempList.get(0));
		}
		return viewNameMap;
	}
	
	/**
	 * Same lookup as getViewObjLayout, but into a new map. Subclasses use it to resolve extra
	 * layouts.
	 */
	protected final HashMap<String,Object> getViewInLayout(String layoutName)throws Exception {
		// 根据layout的名字获取string的值,根据id类型string的ID
		int viewNameValue = getResourceId("string", layoutName);
		// 将ResourceId,放在一个Array中，便于处理
		int[] viewIdArray = new int[] { viewNameValue };
		// 根据string的值获取上面定义的stringid,view的名字在上面
		ArrayList<Object> viewName = ResourceManagerUtils
				.getMultResourceObject(viewIdArray);
		// 将view的名字取出，并根据“，”拆分
		String[] viewNameValueArray = viewName.get(0).toString().split(",");

		// 获取view的id并且返回给ResourceManagerUtils去获取view,再得到其他资源
		int arrayLength = viewNameValueArray.length;
		HashMap<String,Object> viewNameMap = new HashMap<String,Object>();
		for (int index = 0; index < arrayLength; index++) {
			int[] tempId = { getResourceId("id", viewNameValueArray[index]) };
			ArrayList<Object> tempList = ResourceManagerUtils.getMultResourceObjectToAcvity(tempId,this);
			((View) tempList.get(0)).setTag(viewNameValueArray[index]);
			viewNameMap.put(viewNameValueArray[index], tempList.get(0));
		}
		return viewNameMap;
	}
	
	/**为View设置点击和触摸事件**/
	protected boolean SetViewOnClickAndTouchListenerUtils(String viewName){
		boolean result = false;
		if(viewName != null){
			String[] viewNameArray = viewName.toString().split(",");
			int arrayLength = viewNameArray.length;
			if(arrayLength!=0){
				int arrayIndex = 0;
				Object tempObj;
				while(arrayIndex<arrayLength){
					try {
						// 拿到其中的每个view对像
						tempObj = viewHashMapObj.get(viewNameArray[arrayIndex]);
						// 为那个view设置监听
						if (tempObj instanceof View) {
							View tempView = (View) tempObj;
							// Buttons get only the click listener. Other views also get the touch
							// listener, so the swipe-to-close check in onTouch applies to them.
							if(tempView instanceof Button){
								tempView.setOnClickListener(this);
							}else{
								tempView.setOnClickListener(this);
								tempView.setOnTouchListener(this);
							}
							arrayIndex++;
						} else {
							break;
						}
					} catch (Exception e) {
						 LogUtils.e("SetViewOnClickAndTouchListenerUtils", e.getMessage().toString());
						 break;
					}
				}
				if(arrayIndex == arrayLength){
					result = true;
				}
			}
		}
		return result;
	}
	
	
	/* 
	 * 统一处理点击事件：根据view的tag找到事件处理对象中对应的onClick方法并调用
	*/ 
	@Override
	public void onClick(View view) {
		try{
			if(isMenuBtn(view.getTag().toString())||"volBtn,kdjBtn,macdBtn,rsiBtn,m5Btn,m15Btn,m30Btn,m60Btn,dayBtn,weekBtn,monthBtn".indexOf(view.getTag().toString())<=0){
				
			}
			// The handler method is chosen from the view tag. A null tag throws here, and the
			// exception is caught and logged.
			eventHandlerProxy(view,viewHashMapObj,getEventHandlerInterface());
		}catch(Exception e){
			LogUtils.e("onClick", e.toString());
		}
	}
	
	private boolean isMenuBtn(String viewName){
		String commonMenuBtn = "btnsy,btnzx,btndp,btnpm,btnyyg,back,search";
		return commonMenuBtn.indexOf(viewName)>0?true:false;
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// Handles touches that no view consumed. Example: a down at (100,200) then a move at
		// (120,202) gives dx 20, which is in [5,30), and dy 2, which is under 5, so the activity
		// finishes.
		int action = arg0.getAction();
		curP.x = arg0.getX();
		curP.y = arg0.getY();
		if (action == MotionEvent.ACTION_DOWN) {
			downP.x = arg0.getX();
			downP.y = arg0.getY(); 
		}
		if (action == MotionEvent.ACTION_MOVE) {
			if (Math.abs(downP.y - curP.y) >= 0.0 && Math.abs(downP.y - curP.y) < 5.0
					&& Math.abs(downP.x - curP.x) >= 5.0 && Math.abs(downP.x - curP.x) < 30.0) {
				
				LogUtils.d(this.toString(), "===onTouchEvent=== to left and right");
				
				this.finishActivity();
				return true;
			}
		}
		return super.onTouchEvent(arg0);
	}
	
	/**
	 * Shared by onTouchEvent and onTouch; they hold the last down point and the current point.
	 */
	PointF downP = new PointF();
	PointF curP = new PointF();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LogUtils.i(toString(), "====View===="+v);
		// Keeps parents from stealing the pager's horizontal drags, so pagers never trigger the
		// swipe close.
		if(v instanceof ViewPager) {
			// ViewPager自身处理滑动，不让父控件拦截
			((ViewPager)v).requestDisallowInterceptTouchEvent(true);
		}else {
			curP.x = event.getX();
			curP.y = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downP.x = event.getX();
					downP.y = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					LogUtils.d(toString(), " ===x===" + String.valueOf(Math.abs(downP.x - curP.x)));
					LogUtils.d(toString(), " ===y===" + String.valueOf(Math.abs(downP.y - curP.y)));
					// Example: a down at (10,100) then a move at (110,125) gives dx 100, which is
					// in [50,300), and dy 25, which is in [20,40). The hook runs and the activity
					// finishes.
					if (Math.abs(downP.y - curP.y) >= 20.0 && Math.abs(downP.y - curP.y) < 40.0
							&& Math.abs(downP.x - curP.x) >= 50.0 && Math.abs(downP.x - curP.x) < 300.0) {
						
						LogUtils.d(this.toString(), "===onTouch=== to left and right");
						doLeftAndRightTouchHandle();
						this.finishActivity();
						return true;
					}
					break;
				default:
					break;
			}
		}
		// Returning false leaves the event to the view, so its click still fires when the finger
		// lifts.
		return false;
	}
	
	/**
	 * Subclass hook that runs just before a swipe in onTouch finishes the activity.
	 */
	public void doLeftAndRightTouchHandle() {
	}
	
	protected final void eventHandlerProxy(View view,String eventMethodName,HashMap<String,Object> param,Object eventHandlerObj)throws Exception{
		try {
			// The handler must declare a public method taking (View, HashMap). Failures are
			// rethrown with the class and method name prepended.
			Method method = eventHandlerObj.getClass().getMethod(eventMethodName, View.class,HashMap.class);
			method.invoke(eventHandlerObj, view,param);
		} catch (Exception e) {
			throw new Exception(eventHandlerObj.getClass().getName()+ "." + eventMethodName+" "
					+ e.getMessage());
		}
	}

	/*
	 * 将view的tag首字母大写并加上"onClick"前缀得到方法名，
	 * 通过反射在事件处理对象上找到该方法(View, HashMap)并调用
	*/	
	protected void eventHandlerProxy(View view,HashMap hashMapObj,Object eventHandlerObj)throws ApplicationException{
		// The method name is "onClick" followed by the tag as returned by
		// CommonUtils.upperCaseString(tag, 0).
		String viewName = CommonUtils.upperCaseString(view.getTag().toString(), 0);
		String methodName = "onClick" + viewName;
		LogUtils.d("eventHandlerProxy", "get Implement Method: " + methodName);
		try {
			
			// getMethod finds only public methods, inherited ones included. A missing method or a
			// failing invocation is only logged, never thrown to the caller.
			Method objMethod = eventHandlerObj.getClass().getMethod(methodName,View.class,HashMap.class);
			try {
				objMethod.invoke(eventHandlerObj,view,hashMapObj);
			} catch (Exception e) {
				LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
				LogUtils.e("eventHandlerProxy", e.getMessage());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtils.e("eventHandlerProxy", ex.getMessage());
		}	
	}
	
	private final void registerDataRefreshBroadcast(){
		// Unregisters any receiver this activity already holds, so registering again does not
		// leave two receivers listening.
		this.unregisterDataRefreshBroadcast();
		IntentFilter filter = new IntentFilter();
		
		//add action
		filter.addAction(intentAction);
		// The receiver gets the view map and the handler, so the data it receives can be applied
		// to these views.
		dataRecevier = new RefreshDataBroadcastReceiver();
		dataRecevier.setViewHashMapObj(viewHashMapObj);
		dataRecevier.setEventHandleInterface(this.getEventHandlerInterface());
		//regist receiver
		super.registerReceiver(dataRecevier, filter);
		LogUtils.d("registerBroadcast", "register broadcase recevier to "
				+ intentAction);
	}
	
	private final void unregisterDataRefreshBroadcast(){
		// Skipped when onCreate failed before registration, because dataRecevier is then still
		// null.
		if(this.isRegisterReceiver()){
			if(dataRecevier!=null){
				super.unregisterReceiver(dataRecevier);
				LogUtils.d("unRegisterBroadcast",
						"unregister broadcase recevier from " + intentAction);
			}
		}
	}
	
	/**
	 * 绑定本地请求服务
	 */
	private boolean bindService() {
		// BIND_AUTO_CREATE starts the service if needed. A true result means the bind was
		// requested, not that it has connected.
		Intent serviceIntent = new Intent(this, SystemLocalRequestService.class);
		boolean result = bindService(serviceIntent, localConnection,
				Context.BIND_AUTO_CREATE);
		LogUtils.d("bindService", String.valueOf(this.isMainActivity()));
		return result;
	}
	
	private void unbindService() {
		if (hasBindService) {
			// Only main activities unbind; others received the service through
			// ResourceManagerUtils and never bound it.
			if (this.isMainActivity()) {
				unbindService(localConnection);
				hasBindService = false;
				LogUtils.d("unbindService", "unbindService from "
						+ this.intentAction);
			}
		}

	}
	/**
	 * On connect, the service is stored globally so activities created later find it in onCreate.
	 * On disconnect, only the local reference is cleared, and hasBindService stays true.
	 */
	private ServiceConnection localConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			localService = ((SystemLocalRequestService.LocalBinder) service).getService();
			hasBindService = true;
			ResourceManagerUtils.setLocalService(localService);
			LogUtils.d("onServiceConnected", "bind service to" + intentAction);
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			localService = null;
			LogUtils.d("onServiceDisconnected", "unbind service from"
					+ intentAction);
		}
	};
	
	/**
	 * Like startRefresh and removeFromRefreshCache, this does nothing without a receiver or a
	 * service, and it is keyed by intentAction.
	 */
	public void stopRefresh() {
		if (this.isRegisterReceiver() && localService != null) {
			localService.stopRefresh(intentAction);
		}
	}
	public void startRefresh() {
		if (this.isRegisterReceiver() && localService != null) {
			localService.startRefresh(intentAction);
		}
	}
	private void removeFromRefreshCache() {
		if (this.isRegisterReceiver() && localService != null) {
			localService.removeFromRefreshCache(intentAction);
		}
	}
	
	public void sendHttpRequest(HttpRequestContent requestContent) {
		// A request is dropped silently unless a receiver is used, the service is present and the
		// request is non-null.
		if (this.isRegisterReceiver() && localService != null && requestContent != null) {
			localService.sendHttpRequest(requestContent);
			 LogUtils.d(this.toString(), "onClickKL5Btn is Clicked:sendHttpRequest"); 
		}
	}
	
	/**
	 * Each element goes through the single-request overload, so null elements are skipped by its
	 * guard.
	 */
	public void sendHttpRequest(ArrayList<HttpRequestContent> httpRequestDataList) {
		if (httpRequestDataList != null) {
			for (HttpRequestContent httpRequestContent : httpRequestDataList) {
				sendHttpRequest(httpRequestContent);
			}
		}
	}
	
	/**
	 * resend the current request
	 */
	public void restartSentCurrentHttpRequest() {
		// Null when onCreate took the list path, and then this does nothing.
		this.sendHttpRequest(this.currentHttpRequestContent);
	}
	
	public void restartSentCurrentHttpRequests() {
		this.sendHttpRequest(this.currentRequestDataList);
	}
	
	private void getInitBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			// Null when the intent has no extras.
			intentBundle = intent.getExtras();
			if (intentBundle == null) {
			}
		}
	}
	
	/**
	 * Dialog id for showDialog. onCreateDialog builds a progress dialog with a fixed loading
	 * message for it.
	 */
	public static final int Process_Dialog = 0;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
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
		// removeDialog drops the cached instance, so the next show builds a new dialog.
		super.removeDialog(id);
	}
	
	/**
	 * Decides whether this activity binds the request service itself and unbinds it on destroy.
	 */
	public abstract boolean isMainActivity();
	
	public abstract boolean isNeedBindService();

	public abstract boolean isRegisterReceiver();

	public abstract HttpRequestContent initLayoutViewDataRequest(HashMap<String,Object> viewHashMapObj);

	/**
	 * Its value is put into every intent this activity starts, as the referrer extra.
	 */
	public abstract String getCurrentUI();

	public abstract void getInitIntent();

	/**
	 * 返回需要设置点击和触摸监听的view的名字，以“,”分隔
	 */
	public abstract String SetViewOnClickListener();

	/**
	 * define the interface to handle the event
	 * 
	 * @throws ApplicationException
	 */
	public abstract Object setEventHandlerInterface()
			throws ApplicationException;

	/** 指定 layout的View **/
	public abstract String setLayoutName();

	/**
	 * Passed to requestWindowFeature before any content is set.
	 */
	public abstract int setWindowFeature();

	/**设置布局文件中view的一些属性如color，size **/
	public abstract void setViewsProperty();
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	// Finishes with the closing animation, then the default key handling still runs.
        	finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }	
	
	public void finishActivity() {
		this.finish();
		// Called right after finish so the closing transition replaces the default one.
		overridePendingTransition(R.anim.anim_overlay_left_out,R.anim.anim_overlay_right_out);
	}

	public void splashMoveNextActivity(){}
	
	private static String TAG = "SystemBasicActionBarActivity";
	
  public void setActionBarTitle(String titleName){
	  this.setTitle(titleName);
   }
   /**
    * Supply a custom navigation view to replace the navigation mode.<br>
    * This only takes effect if the same conditions as setDisplayTitleEnabled(boolean) are met.<br>
    * If it is not the ActionBar will switch into ActionBar.NAVIGATION_MODE_STANDARD.<br>
    * @param navigationView
    */
   public void setActionBarCustomNavigationView(View navigationView){
	   // Custom views appear only once the display-custom flag below is enabled.
	   this.getSupportActionBar().setCustomView(navigationView);
	   this.getSupportActionBar().setDisplayShowCustomEnabled(true);
   }
   public void setActionBarCustomNavigationView(int resourceId){
	   this.getSupportActionBar().setCustomView(resourceId);
	   this.getSupportActionBar().setDisplayShowCustomEnabled(true);
   }
   /**
    *  Set the actionbar background
    * @param d the actionbar background drawable
    */
   public void setActionBarBackground(Drawable d){
	   this.getSupportActionBar().setBackgroundDrawable(d);
   }
   public void setActionBarBackground(int resourceColorId){
	   this.getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(resourceColorId));
   }
}
