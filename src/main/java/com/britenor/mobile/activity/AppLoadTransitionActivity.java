/*
 * Brief fullscreen transition screen. After hiding the status and navigation bars it waits 500 ms,
 * opens MainFragmentActivity only when WebMobileApplication reports isShowAds() as 0, and then
 * finishes itself in either case.
 */
package com.britenor.mobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.mobile.lib.activity.basic.SystemBasicActivity;
import com.android.mobile.lib.common.ApplicationException;
import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.global.ActivityStack;

/**
 * @ClassName: AppLoadTransitionActivity
 * @Description: app加载过渡界面
 */
@SuppressLint("NewApi")
public class AppLoadTransitionActivity extends SystemBasicActivity{

	@Override
	public String setLayoutName() {
		return "app_load_transition_activity_layout";
	}

	@Override
	public void setViewsProperty() {
		ActivityStack.get().push(this);
		/*全屏并隐藏导航栏 begin */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window current = getWindow();
        WindowManager.LayoutParams mLayoutParams = current.getAttributes();
        mLayoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        current.setAttributes(mLayoutParams);
		/*全屏并隐藏导航栏 end*/
		
		final Intent intent = new Intent();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// For any nonzero value no new screen is started; the activity simply finishes.
				if(WebMobileApplication.getApp().isShowAds() == 0) {
					intent.setClass(AppLoadTransitionActivity.this, MainFragmentActivity.class);
					startActivity(intent);
				}
				
				finish();
			}
		}, 500);
	}

	@Override
	public String SetViewOnClickListener() {
		return "AppLoadTransitionActivityConstain";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public String getCurrentUI() {
		return null;
	}

}
