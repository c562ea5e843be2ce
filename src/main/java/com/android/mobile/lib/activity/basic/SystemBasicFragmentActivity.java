/*
 * Serves as the abstract base activity for a sliding-menu app: it sets the main content frame, has
 * the subclass fill a tag-to-class map of menu fragments, and shows tag "0" as the root fragment.
 * It binds a local request service and an APK download service, and shares each with later
 * activities through ResourceManagerUtils. HTTP requests and refresh control are passed to the
 * request service, with one 1.5-second retry when it is not yet connected. The intent action of
 * the last foreground request ties the service's refresh to the lifecycle: it is restarted on
 * resume, stopped on pause and cleared on destroy. It also wraps action bar and tab calls, runs a
 * two-press exit from the root fragment, and dims or restores screen brightness.
 */
package com.android.mobile.lib.activity.basic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.android.mobile.lib.R;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.ComClassFactory;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ResourceManagerUtils;
import com.android.mobile.lib.common.SystemCommonInfoUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.android.mobile.lib.service.basic.SystemDownloadForApkService;
import com.android.mobile.lib.service.basic.SystemLocalRequestService;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply the menu fragment map, a setup hook run once the fragment manager is ready,
 * and the name of the current UI that is sent as the referer.
 */
public abstract class SystemBasicFragmentActivity extends SlidingFragmentActivity{
	public final static String Root_Fragment_Key="Root_Fragment_Key";
	public final static String REFER_TAG="referer";
	private static String TAG=SystemBasicFragmentActivity.class.getSimpleName();
	public final static String MainContentFrame_Identify_Contant="mContent";
	
	/**
	 * Maps menu tags ("0", "1", ...) to fragment classes. It is filled once by
	 * setMenuItemFragments in onCreate, read by getMenuItemFragment, and its size bounds
	 * romoveCachedFragment.
	 */
	private HashMap<String,Class<?>> menuItemFragmentsHashMap=new HashMap<String,Class<?>>();
	
	/**
	 * Fragment created for tag "0". onKeyDown compares the current fragment with it to decide
	 * whether back starts the exit sequence.
	 */
	private  Fragment rootFragment;
	public  Fragment currentFragmentContent;
	private FragmentManager systemFragmentManager;
	/**
	 * Static, so the two-press exit state is shared by every instance and survives activity
	 * recreation. isExit marks a pending first press, and hasTask marks that the reset task has
	 * fired.
	 */
	private  static Boolean isExit=false;
	private static Boolean hasTask=false;
	private SystemLocalRequestService localService;
	private SystemDownloadForApkService downloadForApkService;
	/**
	 * Intent action of the last request passed through doSendHttpRequest; it keys the service's
	 * refresh entries on resume, pause and destroy.
	 */
	private String intentAction;
	/**
	 * Set from the bindService result and by the connection callback; unbindService only unbinds
	 * when it is true.
	 */
	private boolean hasBindService;
	private boolean hasBindApkService;
	/**
	 * Referer passed by the starting activity, or "none" when it is missing or empty.
	 */
	public String fromUI;
	/**
	 * Default display width in pixels, rewritten on every onCreate and shared statically.
	 */
	public static int System_Screen_Width=0;

	public Fragment getCurrentFragmentContent(){
		return currentFragmentContent;
	}
	
	/**
	 * Empty hook run before super.onCreate, where window settings that must come before content
	 * can be applied.
	 */
	public void initWindowHandle(){
			
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		initWindowHandle();
		super.onCreate(savedInstanceState);	
		initFromUI();
		String logTag="system_main_content_frame";
		SystemCommonInfoUtils.initSystemInfo(this);
		LogUtils.d(logTag, "onCreate");
		ResourceManagerUtils.setAppContext(getApplicationContext());
		LogUtils.d(logTag,
				"begin init activity");
		setTitle("AndroidFrameWork");

		System_Screen_Width=getSystemtScreenWidth();
		
		try {
			// The layout must be set before the fragment manager is used, since fragments are
			// placed into main_content_frame.
			setContentView(getRootLayoutResource());
			LogUtils.d(logTag, "begin set main fragment property");
			systemFragmentManager=getSupportFragmentManager();
			
			// Subclass setup runs after systemFragmentManager is set, and before the services are
			// bound and the menu map is filled.
			initActivityOnCreate();
			
            // Binding is asynchronous, so right after bindService the shared reference holds only
            // a service stored by an earlier connection and may be null. hasBindService is
            // set as soon as bindService succeeds.
            bindService();
            localService=ResourceManagerUtils.getLocalService();
            if(localService!=null) hasBindService=true;
            bindDownloadForApkService();
            
            downloadForApkService=ResourceManagerUtils.getDownloadForApkService();
            if(downloadForApkService!=null) hasBindApkService=true;
						
			LogUtils.d(logTag, "sliding menu fragment init to finished....");
			
			if(savedInstanceState!=null){			   
				currentFragmentContent=systemFragmentManager.getFragment(savedInstanceState,MainContentFrame_Identify_Contant);
			}
			// The map must be filled before tag "0" is looked up below.
			setMenuItemFragments(menuItemFragmentsHashMap);
			
			// On a fresh start this builds the root fragment and records it. If a fragment tagged
			// "0" is already in the manager, null comes back and nothing is switched.
			currentFragmentContent=getMenuItemFragment("0");
			
			if(currentFragmentContent!=null){
				switchMainFragmentContent(currentFragmentContent,"0");
			}
		} catch (Exception e) {
			// Any failure during setup is logged and swallowed, so the activity stays open with
			// whatever was set up before the exception.
			LogUtils.e(TAG,ApplicationException.getExceptionStack(e));
			LogUtils.e(this.getClass().getSimpleName()+" OnCreate", e.getMessage());
		}

		
		LogUtils.d(logTag,
				"activity init success");
	}
	
	/**
	 * Called from onCreate once the content view and fragment manager are ready.
	 */
	public abstract  void initActivityOnCreate();
	
	 public int getRootLayoutResource(){
		return R.layout.system_main_content_frame;	
	}
	 
	public abstract void setMenuItemFragments(HashMap<String,Class<?>> menuItemFragmentsHashMap);
	public abstract String getCurrentUI();
	
    private void initFromUI(){
    	// Reads the referer that the startActivity override below puts on every intent this class
    	// launches.
    	if(getIntent()!=null) fromUI=getIntent().getStringExtra(REFER_TAG);
    	if(TextUtils.isEmpty(fromUI)) fromUI="none";
    }
    
    /**
     * Every launch through this activity, including openBrowser, is tagged with getCurrentUI() as
     * the referer and uses the slide transition.
     */
    public void startActivity(Intent intent){
    	intent.putExtra(REFER_TAG, getCurrentUI());
    	super.startActivity(intent);
		overridePendingTransition(R.anim.anim_overlay_right_in, R.anim.anim_overlay_left_out);	
    }
    
	protected void onResume() {
		// Refresh restarts only when the stored intent action equals the current fragment's
		// toString(), so only a request whose action was set that way resumes refreshing. Without
		// a service nothing happens.
		if(currentFragmentContent!=null)
		if(intentAction!=null&&intentAction.equals(currentFragmentContent.toString())) {
			startRefresh();
		}
		super.onResume();
	}
	
	protected void onPause() {
		// Stops refresh for the stored intent action while the activity is not in the foreground.
		stopRefresh();
		super.onPause();
	}	 
	protected void onDestroy() {		
		super.onDestroy();
		// The refresh cache is cleared before the services are unbound, because it needs the
		// still-connected request service. Cancelling the timer ends its background thread.
		removeFromRefreshCache();
	    unbindService();
		unbindDownloadForApkService();
		exitTimer.cancel();
	}
	public void onSaveInstanceState(Bundle outState)
    {
			super.onSaveInstanceState(outState);
			LogUtils.w(this.toString(), outState.toString());
			// putFragment needs a fragment that is added to this manager, hence the isAdded
			// checks; either entry may therefore be missing from the bundle.
			if(currentFragmentContent!=null&&currentFragmentContent.isAdded())
			systemFragmentManager.putFragment(outState, MainContentFrame_Identify_Contant, currentFragmentContent);
			if(rootFragment!=null&&rootFragment.isAdded())
			systemFragmentManager.putFragment(outState, Root_Fragment_Key, rootFragment);
 
    }
	
    public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Restore the fragment's instance
			currentFragmentContent = systemFragmentManager.getFragment(savedInstanceState, MainContentFrame_Identify_Contant);
			rootFragment=systemFragmentManager.getFragment(savedInstanceState, Root_Fragment_Key);
			
		   
		}
    }
	
	/**
	 * Stores the bound request service in ResourceManagerUtils, so activities created later can
	 * read it directly in onCreate.
	 */
	private  ServiceConnection localConnection=new ServiceConnection(){

		public void onServiceConnected( ComponentName name, IBinder service) {
			localService = ((SystemLocalRequestService.LocalBinder) service)
					.getService();
			hasBindService=true;
			ResourceManagerUtils.setLocalService(localService);
			LogUtils.d("onServiceConnected", "bind service to" + toString());
		}

		public void onServiceDisconnected(ComponentName name) {
			// Only the local reference is cleared; hasBindService stays true, so onDestroy still
			// unbinds.
			localService = null;
			LogUtils.d("onServiceDisconnected", "unbind service from" + toString());
		}
	};
	
   
    private boolean bindService(){       
        Intent serviceIntent=new Intent(this,SystemLocalRequestService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the connection callback
        // arrives later on the main thread.
        boolean result=bindService(serviceIntent,localConnection,BIND_AUTO_CREATE);
        hasBindService=result;
       LogUtils.d("bindService",String.valueOf(result));
       return result;
   	}
    
  private void unbindService(){  	  
	  // The flag guards against unbinding a connection that was never bound.
	  if(hasBindService){
	     unbindService(localConnection); 
	     hasBindService=false;
	    LogUtils.d("unbindService","unbindService from "+intentAction);
	  }
  }
  
    public void removeFromRefreshCache(){
    	if(localService!=null)
		localService.removeFromRefreshCache(intentAction);
    }
    
  
   /**
    * With no service yet, the request is retried once after 1500 ms. If the service is still
    * absent then, the intent action is recorded but nothing is sent.
    */
   public void sendHttpRequest(HttpRequestContent requestContent){
	   if(localService!=null){
		   doSendHttpRequest(requestContent);
	   }else{
		  delaySendHttpRequest(requestContent);
	   }
      
	}
   
   /**
    * Same retry as sendHttpRequest, but a request that still has no service after the delay is
    * dropped and intentAction is left unchanged.
    */
   public void sendHttpRequestOfBackground(HttpRequestContent requestContent){
	   if(localService!=null){
		   doSendHttpRequestOfBackground(requestContent);
	   }else{
		 delaySendHttpRequestOfBackground(requestContent);
	   }
      
	}
   
   
  public void stopRefresh(){
	  if(localService!=null)
	  localService.stopRefresh(intentAction);
  }
  /**
   * These overloads act on the given intent action instead of the stored one, and leave
   * intentAction unchanged.
   */
  public void stopRefresh(String intentAction){
	  if(localService!=null)
	  localService.stopRefresh(intentAction);
  }
  
  public void startRefresh(){
	   if(localService!=null)
	   localService.startRefresh(intentAction);
	}
  
public void startRefresh(String intentAction){
	   if(localService!=null)
	   localService.startRefresh(intentAction);
	}
private void doSendHttpRequestOfBackground(HttpRequestContent requestContent){
	   if(requestContent!=null&&localService!=null){
		   localService.sendHttpRequestOfBackground(requestContent);
		   LogUtils.d(toString()," doSendHttpRequestOfBackground");
	   }
}

private void delaySendHttpRequestOfBackground(final HttpRequestContent requestContent){
	// new Handler() binds to the calling thread's looper, so the retry runs on that thread,
	// normally the main thread.
	new Handler().postDelayed(new Runnable() {					
		public void run() {						
			doSendHttpRequestOfBackground(requestContent);
		}
	}, 1500);
}

  private void doSendHttpRequest(HttpRequestContent requestContent){
	   if(requestContent!=null ){
			   // Recorded even when the service is absent, so onResume and onPause use this
			   // request's action from then on.
			   intentAction=requestContent.getIntentAction();
		   if(localService!=null){  
			   localService.sendHttpRequest(requestContent);	
			   LogUtils.d(toString()," sendHttpRequest");
		   }
	   }
	}
	
  private void delaySendHttpRequest(final HttpRequestContent requestContent) {
	                new Handler().postDelayed(new Runnable() {					
					public void run() {						
						doSendHttpRequest(requestContent);
					}
				}, 1500);
  }
  
  public HttpRequestContent getCurrentRefreshReqeust(){
	   HttpRequestContent requestContext=null;
	   if(localService!=null) requestContext=localService.getCurrentRefreshReqeustContext();
	   return requestContext;
  }
  

  
   /**
    * Replaces the background refresh: it is stopped, the request is added to the background cache,
    * then refresh starts again.
    */
   public void startRequestRefreshOfBackground(HttpRequestContent requestContext){
	   if(localService!=null) {
		   localService.stopRefreshOfBackground();	
		   localService.addToRefreshCacheOfBackground(requestContext);
		   localService.startRefreshOfBackground();
	   }  
	}
   
   public void startRequestRefreshOfBackground(){
	   if(localService!=null) {
		   localService.startRefreshOfBackground();
	   }  
	}
  
   public void stopRequestRefreshOfBackground(){
	   if(localService!=null) {
		    localService.stopRefreshOfBackground();	  
	   }  
	}
   
	public void switchMainFragmentContent(Fragment fragment,String tag) {
          switchMainFragmentContext(R.id.main_content_frame,fragment,tag);
	  }
	
	/**
	 * Replaces whatever is in main_content_frame and makes the fragment current; a null fragment
	 * leaves both unchanged. commit() is applied asynchronously and throws if called after state
	 * has been saved.
	 */
	public void switchMainFragmentContext(int containerViewId,Fragment fragment,String tag){
		
		if(fragment!=null){
	    	currentFragmentContent=fragment;
	    	systemFragmentManager.beginTransaction()
			.replace(R.id.main_content_frame, fragment,tag)
		    .commit();
		}
		
	}
		
	public FragmentManager  getSystemFragmentManager(){
		return systemFragmentManager;
	}
	
    /**
     * Returns null whenever the manager already holds a fragment with the tag; otherwise creates a
     * new instance of the mapped class. Mapped classes must be SystemBasicFragment subclasses or
     * the cast fails. Tag "0" also becomes rootFragment.
     */
    public Fragment getMenuItemFragment(final String tag) {
    	Fragment fm=systemFragmentManager.findFragmentByTag(tag);
    	  if (fm!= null) {
    		LogUtils.e(this.toString(), "get fragment Key:" + tag + "  " + fm.toString());
    		// an already attached fragment is not handed out again
    		return null;
		    }
		fm=(Fragment) ComClassFactory.getInstance(menuItemFragmentsHashMap.get(tag));
		if(tag.equals("0")) rootFragment=(SystemBasicFragment)fm;
		return (SystemBasicFragment)fm;
		
	}
   
  
   /**
    * Unlike getMenuItemFragment, this only returns the fragment already in the manager for the
    * tag, or null.
    */
   public  Fragment getMenuFragment(final String tag) {
		Fragment fm=systemFragmentManager.findFragmentByTag(tag);
		if(fm!=null)	
		{
		 LogUtils.e(this.toString(), "get fragment Key:" + tag + "  " + fm.toString());
		}
  		return (SystemBasicFragment)fm;
  	}
   

    /**
     * Removes the fragments tagged "1" up to size-1 and keeps root tag "0". With four map entries
     * it checks tags "1", "2" and "3"; tags outside that numeric range are not touched.
     */
    public void romoveCachedFragment(){
    	
    	int menuLength=menuItemFragmentsHashMap.size();
    	for(int i=1;i<menuLength;i++){
    		Fragment fragment=systemFragmentManager.findFragmentByTag(String.valueOf(i));
    		if(fragment!=null){
    			removeFragment(fragment);
    		}
    	}
    }
    
	protected void hideFragment(Fragment fragment){
		getSystemFragmentManager().beginTransaction().hide(fragment).commit();
	}
	
	protected void  showFragment(Fragment fragment){
		getSystemFragmentManager().beginTransaction().show(fragment).commit();
	}
	
	protected void removeFragment(Fragment fragment){
		   // commitAllowingStateLoss lets the removal go through even after state has been saved,
		   // unlike the commit() used by the other helpers.
		   getSystemFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
	}
	
	
	protected void addFragment(int containerViewId,Fragment fragment,String tag){
		getSystemFragmentManager().beginTransaction().add(containerViewId,fragment,tag).commit();
	}
	

	public void setActionBarTitle(String title){
		setTitle(title);
	}
	
	public void setActionBarIcon(int resId){
		
		getSupportActionBar().setIcon(resId);
	}
	
	/**
	 * Both custom-view setters also turn on custom display, which the view needs in order to
	 * appear.
	 */
	public  void setActionBarCustomNavigationView(View actionBarView){
		getSupportActionBar().setCustomView(actionBarView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);		
	}
	
	public View getActionBarCustomView(){
		return getSupportActionBar().getCustomView();
	}
	
	public void setActionBarCustomNavigationView(int actionBarViewResId){
		getSupportActionBar().setCustomView(actionBarViewResId);
		getSupportActionBar().setDisplayShowCustomEnabled(true);	
	}
	
	public void setActionBarDisplayShowCustomEnabled(boolean flag){
		getSupportActionBar().setDisplayShowCustomEnabled(flag);
	}
	
	public void setActionBarDisplayShowTitleEnabled(boolean flag){
		getSupportActionBar().setDisplayShowTitleEnabled(flag);
	}
	
	public void setActionBarBackground(Drawable drawable){
		 getSupportActionBar().setBackgroundDrawable(drawable);
	}
	
	public void setActionBarBackground(int backgroundColorId){
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(backgroundColorId));
	}
	
	public void setActionBarNavigationMode(int mode){
		getSupportActionBar().setNavigationMode(mode);
	}
	

	
	public void setActionBarDisplayHomeEnable(boolean flag){
		getSupportActionBar().setDisplayShowHomeEnabled(flag);
	}
	
	public void onTrimMemory(int level)
    {
		 super.onTrimMemory(level);
		 // Level 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, sent when the app's UI leaves
		 // the screen, for example after Home is pressed; subclasses react through
		 // didHomeToOnKeyDown.
		 if(level== 20){
			 getApplicationContext();	
			 didHomeToOnKeyDown();
		 }
    }
    
	public void didHomeToOnKeyDown(){
		
	}
	
	/**
	 * When it fires, the task clears the first press and sets hasTask, which lets the next
	 * qualifying back press exit.
	 */
	private TimerTask initTimeTask(){
		return new TimerTask() {	
				@Override
				public void run() {
					isExit = false;
					hasTask=true;
				}
			};
	}
	/**
	 * One timer per activity, cancelled in onDestroy.
	 */
	Timer exitTimer=new Timer();
	TimerTask task=initTimeTask();
	
	public void didBackToOnKeyDown(){
		
	}
	
    private boolean isFinishCurrentFragment(Fragment fragment){
    	return true;
    }
    
	/**
	 * Back at the root fragment, matched by toString, runs the two-press exit; back anywhere else
	 * resets the exit state and calls didBackToOnKeyDown. Every key is then forwarded to the
	 * current fragment, which must be a SystemBasicFragment, and false is returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int count=systemFragmentManager.getBackStackEntryCount();
			LogUtils.d("systemFragmentManager.getBackStackEntryCount()", String.valueOf(count));
			if(currentFragmentContent.toString().equals(rootFragment.toString())&&isFinishCurrentFragment(currentFragmentContent))
				{
					// From a fresh state, the first back shows the toast and schedules the task
					// for 100 ms later, which sets isExit false and hasTask true. The next back
					// shows the toast again, sees hasTask true, and finishes the activity and ends
					// the process. A back within those 100 ms sees isExit true and does nothing.
					if (isExit == false) {
						isExit = true;
						ToastCommonUtils.sendToastMessage("再按一次退出程序",Toast.LENGTH_SHORT);
						if(!hasTask)
						{			
							if(task==null) task=initTimeTask();
							exitTimer.schedule(task, 100);
						}
						else{
							finish();
							System.exit(0);
						}
					}
			    }else{
			    	// Leaving the root clears both flags and drops the pending task, so a later
			    	// back at the root starts the sequence over.
			    	isExit=false;
			    	hasTask=false;
			    	if(task!=null){
			    		task.cancel();
			    		task=null;
			    	}	
			    	didBackToOnKeyDown();
			    }			
			}
		((SystemBasicFragment)currentFragmentContent).onKeyDownInFragment(keyCode, event);
		return false;
	}
	
	/**
	 * Only switches the action bar to tab mode; tabs are created with initTab and added with
	 * addTab.
	 */
	public void addTabNavigation(){		
        ActionBar actionBar=getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		
	}
	public ActionBar.Tab initTab(){
		return getSupportActionBar().newTab();
	}
	
	public void addTab(ActionBar.Tab tab){
        getSupportActionBar().addTab(tab);
		
		
	}
	
	public void addTab(ActionBar.Tab tab,int position){
        getSupportActionBar().addTab(tab,position);	
	}
	

	/**
	 * Also returns the bar to standard mode, unlike removeNavigationAllTabs, which keeps tab mode.
	 */
	public void removeAllTabs(){
		getSupportActionBar().removeAllTabs();
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}
	
	public void removeAllTabs(ArrayList<ActionBar.Tab> mCurrentTabs){
		for(ActionBar.Tab tab:mCurrentTabs){
			getSupportActionBar().removeTab(tab);
		}
	}
	
	public void removeNavigationAllTabs(){
		getSupportActionBar().removeAllTabs();
	}

	public int getSelectedTabsIndex(){		
		return getSupportActionBar().getSelectedNavigationIndex();
	}
	public void setSelectedTab(ActionBar.Tab tab){
		getSupportActionBar().selectTab(tab);
	}
	
	public int getNavigationTabCount(){
		return getSupportActionBar().getTabCount();
	}
	
	public ActionBar.Tab getNavigationTabAtIndex(int index){
		return getSupportActionBar().getTabAt(index);
	}
	
    /**
     * Goes through the overridden startActivity, so the browser intent also carries the referer
     * extra and the transition.
     */
    public void openBrowser(String url){
   	  Uri uri = Uri.parse(url);   
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      startActivity(intent);    
     }
    
    /**
     * flag false dims the window; flag true restores the system brightness and automatic mode.
     */
    public void setMainWindowsLightOrDarkMode(boolean flag){
        FrameLayout contentFrame=(FrameLayout)findViewById(R.id.main_content_frame);
        setWindowsForeground(contentFrame,flag);
    }
    
    protected void setWindowsForeground(FrameLayout contentFrame,boolean flag){
		
    	 // dark mode: lower the brightness by 50, but not below 150
    	 if(!flag)
    	 {
             // Example: a system brightness of 230 gives 180, and 190 gives 150 because 140 is
             // below the floor. The value read here is first written back to the system setting.
             int currentLight = getScreenBrightness(this);
             saveBrightness(this.getContentResolver(), currentLight);
             if((currentLight -50) >=150){
            	 setBrightness(this, currentLight -50);
             }else{
                   setBrightness(this, 150);
             }

        }else{
			LogUtils.e(this.toString(), "getScreenBrightness :"+getScreenBrightness(this));
        	// The window takes the current system value, then automatic mode is switched on if it
        	// is off. setBrightness turned it off only when it was on, so the mode ends up
        	// automatic either way.
        	setBrightness(this, getScreenBrightness(this));
        	if(!isAutoBrightness(SystemBasicFragmentActivity.this.getContentResolver())){
        		   startAutoBrightness(this);
        	}
        }
		   
	}
    
    public boolean isAutoBrightness(ContentResolver aContentResolver)
    {
        // Returns false when the mode setting is missing.
        boolean automicBrightness = false;
        try
        {
            automicBrightness = Settings.System.getInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) ==
Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        }
        catch (Settings.SettingNotFoundException e)
        {
           LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
        }
        return automicBrightness;
    }
	
	public int getScreenBrightness(Activity activity){
        // Returns 0 when the setting cannot be read; the system value is on a 0–255 scale.
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, "screen_brightness");
        }catch (Exception e) {
        	LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
        }
        return nowBrightnessValue;
    }
	
    private void setBrightness(Activity activity, int brightness) {
    	
    	// Automatic mode is turned off first so that the manual value takes effect.
    	if(isAutoBrightness(activity.getContentResolver())) stopAutoBrightness( activity);
    
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Scales 0–255 to the window's 0.0–1.0 range: 150 becomes about 0.588.
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        getWindow().setAttributes(lp);
    }
    
	public void stopAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }
	
	public static void startAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }
    	
    public void saveBrightness(ContentResolver resolver, int brightness) {
        Uri uri = android.provider.Settings.System.getUriFor("screen_brightness");
        android.provider.Settings.System.putInt(resolver, "screen_brightness",
                brightness);
        // notifyChange tells observers of the screen_brightness URI that the value was written.
        resolver.notifyChange(uri, null);
    }
    
    
    public int getSystemtScreenWidth(){
    	Display display = getWindowManager().getDefaultDisplay(); 
    	return  display.getWidth();
    }
    
	protected void bindDownloadForApkService(){       
        Intent serviceIntent=new Intent(this,SystemDownloadForApkService.class);
        // The result is stored so unbindDownloadForApkService skips a bind that failed.
        hasBindApkService=bindService(serviceIntent,downService,BIND_AUTO_CREATE);
   	} 

	
	 
	 private  ServiceConnection downService=new ServiceConnection(){

			public void onServiceDisconnected(ComponentName name) {
				// hasBindApkService stays set, so onDestroy still unbinds.
				downloadForApkService=null;
			}

			public void onServiceConnected(ComponentName name,IBinder binder) {
				downloadForApkService= ((SystemDownloadForApkService.LocalBinder) binder).getService();
				hasBindApkService=true;
				// Shares the service through ResourceManagerUtils, which onCreate reads right
				// after binding.
				ResourceManagerUtils.setDownloadForApkService(downloadForApkService);
			}	
	};
	
	protected void unbindDownloadForApkService(){
		  if (hasBindApkService){
			  unbindService(downService); 
			  hasBindApkService=false;
		 }
	}
    
}
