/*
 * Provides a base activity that replaces the support action bar's default home icon and title with
 * a custom layout. It adds a left back area that runs doCustomBackHandle and then finishActivity.
 * setViewsProperty first installs the custom view and then looks up the left and right containers
 * inside it, so that order must hold. A title set through setCustomActionBarTitle is applied only
 * if it is set before setViewsProperty runs. setCustomActonBarRight needs the right container,
 * which is assigned during setViewsProperty.
 */
package com.britenor.mobile.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobile.lib.activity.basic.SystemBasicActionBarActivity;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;

import java.util.HashMap;

/**
 * @singature 自定义acitonbar父类
 * 
 */
public abstract class SystemCustomActionBarCommonActivity extends
		SystemBasicActionBarActivity {
	/**
	 * This is inflated once and then reused, and it stays null until setViewsProperty has run.
	 */
	private View actionBarLeftSubView;// acitonbar左侧的自定义view
	private View actionBarRightSubView;
	/**
	 * This is assigned in initCustomLeftActionBar, and it is null before that.
	 */
	private RelativeLayout customRightView;
	/**
	 * This is read only in initActionbarCustomView, so changing it afterwards does not update the
	 * displayed title.
	 */
	private String customActionBarTitle;

	public void setCustomActionBarTitle(String customActionBarTitle) {
		this.customActionBarTitle = customActionBarTitle;
	}

	/**
	 * These overrides supply neutral defaults such as no layout name, no receiver and no bound
	 * service, and subclasses override them as needed.
	 */
	@Override
	public int setWindowFeature() {
		return 0;
	}

	@Override
	public String setLayoutName() {
		return null;
	}

	@Override
	public void getInitIntent() {

	}

	/**
	 * The custom bar must be installed first, because the left-side setup looks up its containers
	 * inside getActionBarCustomView().
	 */
	@Override
	public void setViewsProperty() {
		// 初始化系统状态栏颜色
		initSystemStatusBarColor();
		// 初始化自定义actionbar
		initActionbarCustomView();
		// 初始化自定义actionbar左侧
		initCustomLeftActionBar();

	}

	@Override
	public String SetViewOnClickListener() {
		return null;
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
	public HttpRequestContent initLayoutViewDataRequest(
			HashMap<String, Object> tempViewHashMapObj) {
		return null;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	// 初始化系统状态栏颜色
	@SuppressLint("NewApi")
	private void initSystemStatusBarColor() {
	}

	// 初始化自定义acitonbar
	private void initActionbarCustomView() {
		getSupportActionBar().setDisplayShowHomeEnabled(false);// 不显示androidheader左侧图标
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);// 不显示androidheader左侧图标
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		setActionBarCustomNavigationView(R.layout.bt_sub_actionbar_custom_view);
		// When no title was set, the layout's own title text is left unchanged.
		if (customActionBarTitle != null) {
			((TextView) getActionBarCustomView().findViewById(
					R.id.ActionBarTitle)).setText(customActionBarTitle);
		}
	}

	// 获取actionBar中的customview
	private View getActionBarCustomView() {
		return getSupportActionBar().getCustomView();
	}

	// 获取actionBar左侧的customview
	public View getActionBarLeftView() {
		return actionBarLeftSubView;
	}

	// 初始化自定义actionbar左侧
	private void initCustomLeftActionBar() {
		RelativeLayout customLeftView = (RelativeLayout) getActionBarCustomView().findViewById(
				R.id.ActionBarLeftCustomView);
		
		customRightView = (RelativeLayout) getActionBarCustomView().findViewById(
				R.id.ActionBarCustomView);
		
		// The null guard keeps the left sub-view from being inflated and added twice if
		// setViewsProperty runs again.
		if(actionBarLeftSubView == null){
			actionBarLeftSubView = LayoutInflater.from(this)
					.inflate(R.layout.news_content_actionbar_custom_left_sub_view, null);
			customLeftView.addView(actionBarLeftSubView);
			actionBarLeftSubView.findViewById(R.id.ActionBarCustomLeftContainer)
			.setOnClickListener(mOnLeftBackClickListener);
		}
		
	}

	View.OnClickListener mOnLeftBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The subclass hook runs before the activity is finished, so any work in it happens
			// while the activity is still live.
			doCustomBackHandle();
			finishActivity();
		}
	};

	/**
	 * This is empty here, and subclasses override it to act on the back tap.
	 */
	public void doCustomBackHandle() {

	}

	/**
	 * The id is a string resource. The call does nothing if the left sub-view has not been
	 * inflated yet.
	 */
	public void setActionbarSubTitle(int id) {
		if (actionBarLeftSubView != null) {
			((TextView) actionBarLeftSubView.findViewById(R.id.ActionbarSubTitle))
					.setText(id);
		}
	}

	public View getCustomActionBarRight(){
		return customRightView;
	}
	
	/**
	 * Each call inflates a new view and adds it without clearing the container, so repeated calls
	 * stack the views side by side.
	 */
	public void setCustomActonBarRight(int layoutId){
		actionBarRightSubView = LayoutInflater.from(this).inflate(layoutId, null);
		customRightView.addView(actionBarRightSubView);
	}
	/**
	 * 页面跳转
	 * 
	 * @param soureceActivity
	 *            当前activity
	 * @param targetClass
	 *            跳转到下一个activity的类
	 */
	public void startActivityCommon(Context soureceActivity, Class<?> targetClass) {
		Intent intent = new Intent();
		intent.setClass(soureceActivity, targetClass);
		startActivity(intent);
		// This is called right after startActivity so that the slide transition applies to this
		// launch.
		overridePendingTransition(R.anim.overlay_right_in,
				R.anim.overlay_left_out);
	}
}
