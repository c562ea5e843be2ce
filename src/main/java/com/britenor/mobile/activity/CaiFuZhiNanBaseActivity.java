/*
 * Abstract base Activity that gives subclasses shared setup and overlay helpers. onCreate records
 * the tag and context, registers Subscriber implementations with the global subject, pushes onto
 * ActivityStack, caches the screen size, locks portrait, refreshes device state and reads the
 * source UI. onDestroy undoes the registration and the stack push. Every startActivity call stamps
 * the intent with getCurrentUI() under ReferValue.TAG and slides in, so the next screen's fromUI
 * names this one. One ProgressDialog, LoadingView and NetErrorView are created lazily, and the two
 * views are attached to the window's decor view. Showing the loading view or the network-error
 * view dismisses the other two overlays.
 */
package com.britenor.mobile.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.notice.Subscriber;
import com.britenor.mobile.activity.views.LoadingView;
import com.britenor.mobile.activity.views.NetErrorView;
import com.britenor.mobile.activity.views.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 类说明 ：所有Activity的基类
 *
 */
public abstract class CaiFuZhiNanBaseActivity extends Activity implements View.OnClickListener,
NetErrorView.OnNetErrorClickListener {
	/**
	 * Set in onCreate to the subclass's simple name and used as the Umeng page name.
	 */
	protected String tag = null;
	/**
	 * Reused while non-null; dismissProgressDialog sets it back to null.
	 */
	protected ProgressDialog dialog;
	protected Context context = null;
	/**
	 * Never empty after onCreate; it falls back to ReferValue.none.
	 */
	public String fromUI;
	private LoadingView loadingView;
	private NetErrorView netErrorView;
	public boolean subscriberChanged = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = this.getClass().getSimpleName();
		context = this;
		//如果是观察者类型，注册到主题
		if (this instanceof Subscriber) {
			// Must stay paired with the unRegister in onDestroy, or the global subject keeps a
			// reference to a destroyed activity.
			APPGlobal.getSubject().register((Subscriber) this);
		}
		ActivityStack.get().push(this);
		commInit();
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}
	
	/**
	 * 获取当前所在界面用于事件统计，请在子类中实现此方法
	 * @return
	 */
	public abstract String getCurrentUI();
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }	
	
	 @Override 
	 protected void onResume() {
	     super.onResume();
	     // Analytics are reported only when APPGlobal.DEBUG is false.
	     if (!APPGlobal.DEBUG) {
			MobclickAgent.onPageStart(tag); 
			MobclickAgent.onResume(this);
		 }
	 }
	 
	@Override
	public void startActivity(Intent intent) {
		// Overwrites any TAG extra the caller set, so the target always sees this screen's
		// getCurrentUI value.
		intent.putExtra(ReferValue.TAG, getCurrentUI());
		startActivitySlide(intent);
	}

	 
	 @Override 
	 protected void onPause() {
	     super.onPause();
	     if (!APPGlobal.DEBUG) {
	    	 MobclickAgent.onPageEnd(tag);
	    	 MobclickAgent.onPause(this);
	     }
	 }
	 
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing at destroy time is dismissed first, then the reference is
		// dropped.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dismissProgressDialog();
			}
			dialog = null;
		}
		//如果是观察者，删除
		if (this instanceof Subscriber) {
			APPGlobal.getSubject().unRegister((Subscriber) this);
		}
		ActivityStack.get().pop(this);
	 }
	
	/**
	 * 通用初始化
	 */
	private void commInit() {
		DisplayMetrics displayMetrics = APPGlobal.getScreen(this);
		APPGlobal.WIDTH = displayMetrics.widthPixels;
		APPGlobal.HEIGHT = displayMetrics.heightPixels;
		// The return value is ignored; the call runs only for its side effect.
		APPGlobal.getVersionName(context);// 获取版本信息
		//禁止横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//设备状态更新
		WebMobileApplication.getApp().deviceUpdate();
		//来源UI初始化
		initFromUI();
	}

	private void initFromUI() {
		// Example: opened from a screen whose getCurrentUI is "x", fromUI is "x"; opened with no
		// extra, it becomes ReferValue.none.
		if (getIntent() != null) {
			fromUI = getIntent().getStringExtra(ReferValue.TAG);
		}
		if (TextUtils.isEmpty(fromUI)) {
			fromUI = ReferValue.none;
		}
	}

	
	/**
	 * 显示ProgressDialog，最简形式
	 */
	public void showProgressDialog() {
		showProgressDialog(true);
	}

	public void showProgressDialog(boolean cancelable) {
		// A dialog is built only when none exists. Otherwise the existing one is shown again and
		// the new arguments are ignored: showProgressDialog("A") then showProgressDialog("B")
		// still shows "A".
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setCancelable(cancelable);
		}
		dialog.show();
	}

	/**
	 * 显示ProgressDialog并显示一条消息
	 * 
	 * @param msg
	 */
	public void showProgressDialog(String msg) {

		showProgressDialog(msg, true);
	}
	
	/**
	 * 显示ProgressDialog并显示一条消息
	 * 
	 * @param msg
	 */
	public void showProgressDialog(String msg,boolean isCanCancel) {
		if (dialog == null) {
			dialog = new ProgressDialog(context, msg);
			dialog.setCancelable(isCanCancel);
		}
		dialog.show();
	}

	public void showProgressDialog(int resId) {

		showProgressDialog(resId, true);
	}
	
	public void showProgressDialog(int resId, boolean isCancel) {
		if (dialog == null) {
			dialog = new ProgressDialog(context, resId);
			dialog.setCancelable(isCancel);
		}
		dialog.show();
	}

	/**
	 * 关闭ProgressDialog
	 */
	public void dismissProgressDialog() {
		if (dialog != null)
			dialog.dismiss();
		// Nulling the field makes the next show call build a fresh dialog with the new message and
		// cancelable setting.
		dialog = null;
	}

	/**
	 * 更新ProgressDialog消息
	 * 
	 * @param msg
	 */
	public void setProgressDialogMessage(String msg) {
		if (dialog != null)
			dialog.setMessage(msg);
	}

	/**
	 * 更新ProgressDialog消息
	 * 
	 * @param resId
	 */
	public void setProgressDialogMessage(int resId) {
		if (dialog != null)
			dialog.setMessage(resId);
	}
	
	public void setCancelableProgressDailog(boolean flag) {
		if (dialog != null) {
			dialog.setCancelable(flag);
		}
	}
	
	public boolean isDialogShowing() {
		return (dialog != null && dialog.isShowing());
	}
	
	/**
	 * 显示loading
	 */
	public void showLoading() {
		showLoading("正在加载中...");
	}
	
	/**
	 * 显示loading
	 */
	public void showLoading(int resId) {
		// The decor view is the container, so the overlay covers the whole window above the
		// content.
		ViewGroup containerView = (ViewGroup) getWindow().getDecorView();
		if (loadingView == null) {
			loadingView = new LoadingView(context);
		}
		dismissNetError();
		dismissProgressDialog();
		loadingView.setText(resId);
		loadingView.setVisibility(View.VISIBLE);
		// The view is added only when it has no parent, so repeated calls do not attach it twice.
		if (loadingView.getParent() == null) {
			containerView.addView(loadingView);
		}
	}
	
	/**
	 * @param resId
	 * 显示loading
	 */
	public void showLoading(String resId) {
		ViewGroup containerView = (ViewGroup) getWindow().getDecorView();
		if (loadingView == null) {
			loadingView = new LoadingView(context);
		}
		dismissNetError();
		dismissProgressDialog();
		loadingView.setText(resId);
		// The animation is started here, and dismissLoading stops it.
		loadingView.startAnim();
		if (loadingView.getParent() == null) {
			loadingView.setVisibility(View.VISIBLE);
			containerView.addView(loadingView);
		}
	}
	
	/**
	 * Hides the loading view and also detaches it from the decor view, so the next show call
	 * re-adds it.
	 */
	public void dismissLoading() {
		if (loadingView != null) {
			loadingView.stopAnim();
			loadingView.setVisibility(View.GONE);
			if (loadingView.getParent() != null) {
				ViewGroup containerView = (ViewGroup) getWindow().getDecorView();
				containerView.removeView(loadingView);
			}
		}
	}
	
	public boolean isLoadingShowing() {
		// True only when the view exists, is attached and is visible.
		return (loadingView != null && loadingView.getParent() != null && loadingView.getVisibility() == View.VISIBLE);
	}
	
	public void showNoData() {
		
	}
	
	
	public void showNetError(){
		if (netErrorView == null) {
			netErrorView = new NetErrorView(context);
			// Taps route to onNetErrorClicked, which only hides the view. Subclasses can override
			// it to retry.
			netErrorView.setOnLoadFailedClickListener(this);
		}
		dismissLoading();
		dismissProgressDialog();
		if (netErrorView.getParent() == null) {
			netErrorView.setVisibility(View.VISIBLE);
			ViewGroup containerView = (ViewGroup) getWindow().getDecorView();
			containerView.addView(netErrorView);
		}
	}
	
	public void dismissNetError() {
		if (netErrorView != null) {
			netErrorView.setVisibility(View.GONE);
			if (netErrorView.getParent() != null) {
				ViewGroup containerView = (ViewGroup) getWindow().getDecorView();
				containerView.removeView(netErrorView);
			}
		}
	}
	
	public boolean isNerErrorShowing() {
		return (netErrorView != null && netErrorView.getParent() != null && netErrorView.getVisibility() == View.VISIBLE);
	}
	
	/**
	 * 显示提示消息
	 * 
	 * @param resId
	 */
	public void showToast(int resId) {
		showToast(resId, Toast.LENGTH_SHORT);
	}
	
	/**
	 * 显示提示消息
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	public void showToast(String msg,int showTime) {
		// A null or empty message shows no toast.
		if(!TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, showTime).show();
		}
	}
	
	public void showToast(int resId,int showTime) {
		Toast.makeText(context, resId, showTime).show();
	}
	

	


	/**
	 * 
	 * 方法说明： 所有动画都消失
	 */
	public void dismissAll() {
		dismissNetError();
		dismissLoading();
		dismissProgressDialog();
	}

	@Override
	public void onNetErrorClicked() {
		dismissNetError();
	}

	/**
	 * 返回上一个界面
	 */
	protected void back() {
		onBackPressed();
		// Plays the overlay exit animation after the back action.
		this.overridePendingTransition(R.anim.anim_overlay_left_out, R.anim.anim_overlay_right_out);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		super.finish();
		// Runs on every finish, so each closing screen uses the same exit animation.
		this.overridePendingTransition(R.anim.anim_overlay_left_out, R.anim.anim_overlay_right_out);
	}
	
	public void startActivityFade(Intent intent) {
		startActivityOverridingPending(intent, android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	public void startActivitySlide(Intent intent) {
		startActivityOverridingPending(intent, R.anim.overlay_right_in, R.anim.overlay_left_out);
	}
	
	/**
	 * 设置窗口动画 
	 */
	public void startActivityOverridingPending(Intent intent , int enterAmin ,int exitAnim) {
		// Calls super.startActivity, which skips this class's override; without that, the slide
		// path would call startActivity again in a loop. overridePendingTransition must follow
		// immediately.
		super.startActivity(intent);
		this.overridePendingTransition(enterAmin,exitAnim);
		
	}
	/**
	 * 设置窗口透明度
	 * 
	 */
	public void setActivityTransparent(float transparent) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Sets the whole window's alpha, where 0 is fully transparent and 1 is opaque.
		lp.alpha = transparent;
		getWindow().setAttributes(lp);
	}
	
	/**
	 * 隐藏键盘
	 */
	public void hiddenKeyboard(){
		// Runs only when a view has focus, because its window token is needed to hide the
		// keyboard.
		if(null != getCurrentFocus()){
		/**隐藏软键盘**/
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(   
				getCurrentFocus().getWindowToken(),   
                InputMethodManager.HIDE_NOT_ALWAYS); 
		}
	}
}
