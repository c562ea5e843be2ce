/*
 * Splash screen shown when the app starts. setViewsProperty does all the work in one pass: it
 * pushes the activity onto ActivityStack, goes fullscreen, rebuilds the home-screen shortcut when
 * the stored version is outdated, deletes a leftover installer file, copies screen metrics into
 * Utility and, if a cached ad image exists, uses it as the background. It then schedules one
 * delayed jump. On first use it goes to the help screen with isInit=1 after the default delay and
 * records the first use; otherwise it goes to MainFragmentActivity after the configured ad time.
 * onResume and onPause forward lifecycle events to Umeng, HXMISLogAnalysisUtils and JPush.
 */
package com.britenor.mobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.android.mobile.lib.activity.basic.SystemBasicActivity;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.FileUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.SystemCommonInfoUtils;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.HXMISLogAnalysisUtils;
import com.britenor.mobile.activity.common.SharedPreferencesManager;
import com.britenor.mobile.activity.common.SystemDefaultInfoContantsUtils;
import com.britenor.mobile.activity.common.Utility;
import com.britenor.mobile.activity.event.impl.AppLaunchActivityEventImpl;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * @ClassName: AppLaunchActivity
 * @Description: 应用启动界面
 */
@SuppressLint("NewApi")
public class AppLaunchActivity extends SystemBasicActivity {
	
	/* 用Log调试用到的变量 begin */
	private static String TAG = "AppLaunchActivity";
	
	/* 对象声明 begin */
	private Activity obj;
	

	/* 设置模板文件 begin */
	@Override
	public String setLayoutName() {
		return "app_launch_activity_layout";
	}

	@Override
	public void setViewsProperty() {
		// Registered on the global stack before anything else, so the activity is tracked even if
		// a later step throws.
		ActivityStack.get().push(this);
		/*设置屏幕高宽 begin */
		Utility.initInfo(this);
		/*设置定屏幕高宽 end */
		/*全屏并隐藏导航栏 begin*/
		initSystemStatusBarColor();
		/*全屏并隐藏导航栏 end*/
		/*添加快捷方式 begin */
		addSelfShortcut();
		/*添加快捷方式 end */
		
		/*删除安装文件 begin */
		delInstalledFile();
		/*删除安装文件 end */
		
		/* 初始加载手机屏幕尺寸 begin */
		Utility.systemWidth = SystemCommonInfoUtils.System_Width;
		Utility.systemHeight = SystemCommonInfoUtils.System_Height;
		Utility.SCREEN = SystemCommonInfoUtils.System_Screen_Size;
		Utility.screenWidth = SystemCommonInfoUtils.Screen_Width;
		Utility.screenHeight = SystemCommonInfoUtils.Screen_Height;
		/* 初始加载手机屏幕尺寸 end */
		
		/* 初始加载本应用程序版权 begin */
		initAppCopyRightInfo(viewHashMapObj);
		/* 初始加载本应用程序版权 end */
		
		/**关闭友盟默认的Activity页面统计  begin **/
		MobclickAgent.openActivityDurationTrack(false);
		/**关闭友盟默认的Activity页面统计 end  **/
		
		final int firstNum = SharedPreferencesManager.readPreferencesFirstUse(this);
		
		// Set before the delayed runnables are posted, because they start activities through obj
		// when they fire.
		obj = this;
		
		/* 更新应用启动背景 begin */
		String appStartAdsImageUrl = SharedPreferencesManager.readPreferencesAppStartAdsImageUrl(this);
		// The image is used only when a path was stored; otherwise the layout keeps its own
		// SplashBack background.
		if(!CommonUtils.isNull(appStartAdsImageUrl)) {
			RelativeLayout initSplashBackground = (RelativeLayout) viewHashMapObj.get("SplashBack");
	        Drawable bg = new BitmapDrawable(FileUtils.getDiskBitmap(appStartAdsImageUrl));
	        // If the file at the stored path yields no bitmap, the drawable is discarded and the
	        // default background stays.
	        if(null != ((BitmapDrawable) bg).getBitmap()) {
	        	initSplashBackground.setBackgroundDrawable(bg);
	        }
		}
        /* 更新应用启动背景 end */
		
		/* 读取广告页面展示时长 begin */
		int showTime = SharedPreferencesManager.readPreferencesAppStartAdsShowTime(this);
		// Starts as the default delay in milliseconds and is replaced below only when the stored
		// value is within the maximum.
		int showTimeMs = SystemDefaultInfoContantsUtils.Default_App_Start_Ads_Show_Time * 1000;
		/* 读取广告页面展示时长 end */
		
		// 配置的广告时长不超过上限时使用配置值，否则使用默认时长
		if(showTime <= SystemDefaultInfoContantsUtils.Default_App_Start_Ads_Show_Time_Max) {
			// Example: with a stored 5 and a maximum of 8, the delay is 5000 ms; a stored 10 keeps
			// the default. A stored 0 also passes the check and gives no delay at all.
			showTimeMs = showTime * 1000;
		}
		
		// A value below 1 means first use has not been recorded yet. This branch always waits the
		// default time and ignores showTimeMs.
		if(firstNum < 1) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setClass(obj, MainSystemSettingHelpActivity.class);
					// The help screen receives isInit=1, which marks that it was opened from this
					// first launch.
					intent.putExtra("isInit", 1);
					obj.startActivity(intent);
					// The first-use flag is written only after the help screen starts. If the
					// process dies before the delay ends, the help screen appears again on the
					// next launch.
					SharedPreferencesManager.writePreferencesFirstUse(AppLaunchActivity.this);
					// Finishing removes the splash screen, so Back from the next screen does not
					// return here.
					finish();
				}
			}, SystemDefaultInfoContantsUtils.Default_App_Start_Ads_Show_Time * 1000);
		} else {
			// Declared final outside the Runnable so the anonymous class can capture it.
			final Intent intent = new Intent();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					intent.setClass(obj, MainFragmentActivity.class);
					obj.startActivity(intent);
					finish();
				}
			}, showTimeMs);
		}
	}

	/* 设置事件重写 begin */
	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	/* 设置业务代码函数实现类 begin */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new AppLaunchActivityEventImpl(this);
	}

	/* 设置是否启动广播注册广播 begin */
	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	/* 是否绑定服务 begin */
	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	/* 生命周期代码重定义 */
	@Override
	public void onResume() {
		super.onResume();
		// Page timing is reported by hand with TAG because setViewsProperty turned off Umeng's
		// automatic activity tracking.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		HXMISLogAnalysisUtils.onResume(this);
		JPushInterface.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Closes the page span opened in onResume; the two calls must stay paired.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		HXMISLogAnalysisUtils.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public String getCurrentUI() {
		// Identifies this screen as ReferValue.base for source-UI tracking.
		return ReferValue.base;
	}
	

	/**
	 * @Title: addSelfShortcut
	 * @return: void
	 * @Description: 添加快捷方式
	 */
	private void addSelfShortcut() {
		try {
			int versionCode = SharedPreferencesManager.readSharedPreferences(this);
			// Example: a stored 0 (nothing saved yet) or a stored 3 with Utility.VERSIONCODE 4
			// both rebuild the shortcut; a stored 4 skips it.
			if((versionCode <= 0) || (versionCode < Utility.VERSIONCODE)) {
				//分两部完成 
				//1-删除原有快捷方式
				delShortcut();
				//2-添加新快捷方式
				// 创建快捷方式的Intent
				Intent shortcutIntent = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				// 快捷方式名称
				shortcutIntent.putExtra("android.intent.extra.shortcut.NAME",  
						getResources().getString(R.string.app_name));
				//需要显示的img 
				Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
						R.drawable.logo);
				// 快捷方式的图标 
				shortcutIntent.putExtra(
						Intent.EXTRA_SHORTCUT_ICON_RESOURCE,icon); 
				// 不允许重复创建
				shortcutIntent.putExtra("duplicate", false);
				// The launch intent names this activity explicitly, so tapping the shortcut opens
				// the splash screen again.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setComponent(new ComponentName(this.getPackageName(),
						getPackageName() + ".activity.AppLaunchActivity"));
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// 快捷方式的动作
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
				// The version is saved only after the broadcast is sent. Any exception in this
				// block is swallowed silently, so launching continues without a shortcut.
				sendBroadcast(shortcutIntent);
				SharedPreferencesManager.writeSharedPreferences(this);
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * @Title: initAppCopyRightInfo
	 * @return: void
	 * @Description: 应用程序版权信息（当前不显示）
	 */
	private void initAppCopyRightInfo(HashMap touHashMap) {
	}

	/**
	 * @Title: initSystemStatusBarColor
	 * @return: void
	 * @Description: 全屏并隐藏导航栏
	 */
	private void initSystemStatusBarColor() {
		// FLAG_FULLSCREEN hides the status bar, and the hide-navigation flag set through the
		// window's layout params hides the navigation bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Window current = getWindow();
        WindowManager.LayoutParams mLayoutParams = current.getAttributes();
        mLayoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        current.setAttributes(mLayoutParams);
	}
	
	/**
	 * @Title: delShortcut
	 * @return: void
	 * @Description: 删除快捷方式
	 */
	private void delShortcut() {
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        //快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        // getLocalClassName is relative to the package, so this builds the same component as the
        // install intent and lets the launcher match the old shortcut.
        String appClass = getPackageName() + "." + getLocalClassName();
        ComponentName comp = new ComponentName(getPackageName(), appClass);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent.setComponent(comp));
        
        sendBroadcast(shortcut);//发送广播
    }
	
	/**
	 * @Title: delInstalledFile
	 * @return: void
	 * @Description: 删除安装文件
	 */
	private void delInstalledFile() {
		try {
			// Removes the downloaded installer from the SD card. A failure is only logged, so
			// startup never stops here.
			boolean isDelete = FileUtils.deleteFileInSDCard("hexunmobile.apk");
			if(isDelete) {
				LogUtils.d(TAG, "删除成功！");
			}
		} catch (Exception e) {
			LogUtils.d(TAG, "删除文件" + e.toString());
		}
	}
	
	/**
	 * @Title: isShowNavigateOfCurrentDevice
	 * @return: boolean
	 * @Description: 当前设备是否有实体菜单键
	 */
	@SuppressWarnings("unused")
	private boolean isShowNavigateOfCurrentDevice() {
    	// Reports whether the device has a hardware menu key.
    	ViewConfiguration config = ViewConfiguration.get(this);
		return config.hasPermanentMenuKey();
	}
	
}
