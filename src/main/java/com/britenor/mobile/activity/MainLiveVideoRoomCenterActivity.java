/*
 * Runs the live video room screen. On start it registers itself on the activity stack, reads the
 * room ID and video path from its launch intent, and asks the application to send its global
 * settings request when no report entries are cached. The asynchronous start hook sends the
 * gift-list request. The menu hook installs MainLiveVideoRoomFragment as the content fragment, and
 * key presses and orientation changes are passed to that fragment. On an unhandled back key the
 * activity finishes with a slide-out animation.
 */
package com.britenor.mobile.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.mobile.lib.activity.basic.SystemBasicFragmentCommonActivity;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.SystemCommonInfoUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.Utility;
import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.entity.ReportEntity;
import com.britenor.mobile.activity.event.impl.MainLiveVideoRoomCenterActivityEventImpl;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetGiftResponseDataResolver;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播间UI
 */
public class MainLiveVideoRoomCenterActivity extends
		SystemBasicFragmentCommonActivity {

	private static String TAG = "MainLiveVideoRoomCenterActivity";
	/**
	 * Copied from TAG when the class loads, so both hold the same text unless either non-final
	 * static is reassigned later.
	 */
	public static String Main_Live_Video_Room_Center_Activity_Key_ID = TAG;

	private String mLiveRoomID;

	private View actionBarLeftSubView;
	private String mVideoUrlPath;

	private RelativeLayout customRightView;

	public String getVideoUrlPath() {
		return mVideoUrlPath;
	}
	public String getLiveRoomID() {
		return mLiveRoomID;
	}

	/**
	 * Puts only LiveRoomId, LectureHeadImg and LectureName, but initActivityStart reads LiveRoomId
	 * and VideoPath, so an activity started from this intent has a null video path.
	 */
	@Deprecated
	public static Intent newIntent(Context context,String liveRoomID,String lectureHeadImg,String lectureName) {
		return new Intent(context, MainLiveVideoRoomCenterActivity.class)
		.putExtra("LiveRoomId", liveRoomID)
		.putExtra("LectureHeadImg", lectureHeadImg)
		.putExtra("LectureName", lectureName);
	}
	@Override
	public void initWindowHandle() {
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public int getRootLayoutResource() {
		return R.layout.system_main_content_frame;
	}

	@Override
	public void initActivityStart() {
		ActivityStack.get().push(this);
		mVideoUrlPath = getIntent().getStringExtra("VideoPath");
		mLiveRoomID = getIntent().getStringExtra("LiveRoomId");

		List<ReportEntity> entityList = APPGlobal.getAppParam()
				.getReportEntities();
		// A null or empty cached list makes the application send its global settings request; a
		// non-empty list skips it.
		if (entityList == null || entityList.isEmpty()) {
			WebMobileApplication.getApp().sendGlobalSettings();
		}
	}

	@Override
	public void initActivityStartAsynchronousHandle() {
		initGetGiftData();
	}
	
	@Override
	public void initActionBarLayoutProperty() {
		// Screen metrics are copied into Utility's static fields before the action bar is hidden,
		// so code that reads Utility gets this device's sizes.
		initCommonInfo();

		// 隐藏 ActionBar
		getSupportActionBar().hide();
	}

	@Override
	public void initMainMenu(View mainMenuBar) {
	}

	@Override
	public void initMainContent(View mainContext) {
	}

	@Override
	public HashMap<String, Object> getHashMapObj() {
		return null;
	}

	@Override
	public void setMenuItemFragments(HashMap<String, Class<?>> fragmentsHashMap) {
		// The only content fragment, under key "0"; onKeyDown and onConfigurationChanged both
		// expect it to be the current fragment.
		fragmentsHashMap.put("0", MainLiveVideoRoomFragment.class);
	}

	@Override
	public Object setEventHandlerInterface() {
		return new MainLiveVideoRoomCenterActivityEventImpl(this);
	}

	@SuppressLint("NewApi")
	private void initSystemStatusBarColor() {
	}

	/**
	 * 初始化 Actionbar 的 custom 视图
	 */
	private void initActionbarCustomView() {
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Installs the custom action bar layout, then hides its home, edit, info and title views.
		setActionBarCustomNavigationView(R.layout.main_actionbar_custom_view);

		getActionBarCustomView().findViewById(R.id.ActionBarHome).setVisibility(
				View.GONE);
		getActionBarCustomView().findViewById(R.id.ActionBarEditStock)
				.setVisibility(View.GONE);
		getActionBarCustomView().findViewById(R.id.ActionBarInfo).setVisibility(
				View.GONE);
		getActionBarCustomView().findViewById(R.id.ActionBarTitle).setVisibility(
				View.GONE);

	}

	public View getActionBarLeftView() {
		return actionBarLeftSubView;
	}

	private void initCustomLeftActionBar() {
		// Left
		RelativeLayout customLeftView = (RelativeLayout) getActionBarCustomView()
				.findViewById(R.id.ActionBarLeftCustomView);
		customRightView = (RelativeLayout) getActionBarCustomView()
				.findViewById(R.id.ActionBarCustomView);
		// The left sub-view is inflated and attached only once, so repeated calls do not add
		// duplicate children to the container.
		if (actionBarLeftSubView == null) {
			actionBarLeftSubView = LayoutInflater.from(this).inflate(
					R.layout.news_content_actionbar_custom_left_sub_view, null);

			customLeftView.addView(actionBarLeftSubView);

			// Left BackButton
			actionBarLeftSubView.findViewById(R.id.ActionBarCustomLeftContainer)
					.setOnClickListener(mOnLeftBackClickListener);
		}
	}

	/**
	 * Action bar back button: runs the doCustomBackHandle hook first, then closes with the
	 * slide-out animation.
	 */
	View.OnClickListener mOnLeftBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doCustomBackHandle();
			finishActivity();
		}
	};

	/**
	 * Empty hook that runs just before the back button closes the activity; subclasses can
	 * override it.
	 */
	public void doCustomBackHandle() {

	}
	public void finishActivity() {
		finish();
		// Called right after finish() so the animation applies to this activity's exit transition.
		overridePendingTransition(R.anim.anim_overlay_left_out,
				R.anim.anim_overlay_right_out);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The live room fragment gets the first chance at every key, and only a BACK it leaves
		// unhandled finishes the activity. The method returns true for every key, so any key the
		// fragment ignores, such as volume, still counts as consumed and skips default handling.
		Fragment fragment = this.getCurrentFragmentContent();
		boolean handled = false;
		if (fragment != null && fragment instanceof MainLiveVideoRoomFragment)
			handled = ((MainLiveVideoRoomFragment) this
					.getCurrentFragmentContent()).onKeyDown(keyCode, event);

		if (!handled) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				finishActivity();
			}
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public String getCurrentUI() {
		return ReferValue.Living;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Casts the current fragment without a type check, so MainLiveVideoRoomFragment must be
		// showing. Landscape passes 2, portrait passes 1, and any other orientation leaves the
		// layout untouched.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LogUtils.d(TAG, "onConfigurationChanged is land");
			((MainLiveVideoRoomFragment) this
					.getCurrentFragmentContent())
					.setVideoLayoutLandAndPortChanged(2);

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LogUtils.d(TAG, "onConfigurationChanged is port");
			((MainLiveVideoRoomFragment) this
					.getCurrentFragmentContent())
					.setVideoLayoutLandAndPortChanged(1);
		}
	}
	private void initCommonInfo() {
		Utility.initInfo(this);
		Utility.systemWidth = SystemCommonInfoUtils.System_Width;
		Utility.systemHeight = SystemCommonInfoUtils.System_Height;
		Utility.SCREEN = SystemCommonInfoUtils.System_Screen_Size;
		Utility.screenWidth = SystemCommonInfoUtils.Screen_Width;
		Utility.screenHeight = SystemCommonInfoUtils.Screen_Height;
	}
	
	public void initGetGiftData(){

		HttpRequestContent requestContent = new HttpRequestContent();
		
		requestContent.setIntentAction(getInitIntentActionOfMainActivity());
		
		// The request ID is the string resource's integer ID written as decimal text, the same
		// resource that builds the URL below.
		requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_GET_GIFT_LIST));
		
		requestContent.setRequestType(0);
		
		requestContent.setRefreshRequest(false);
		
		ArrayList<String> params = new ArrayList<String>();
		params.add("method=GiftList");
		// The token is concatenated directly, so a null token is sent as the text "token=null".
		params.add("token=" + APPGlobal.getToken());
		
		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_GET_GIFT_LIST, params));
		
		requestContent.setResponseDataResolver(BTGetGiftResponseDataResolver.class);
		
		sendHttpRequest(requestContent);
	}
}
