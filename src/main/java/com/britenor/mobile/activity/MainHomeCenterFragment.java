/*
 * Home-page container fragment that makes no data request of its own.
 * MainHomeCenterSubMainFragment is registered as its only sub-fragment under key "0", placed in
 * the content frame. initLayoutViewObjectProperty caches the owner activity.
 * setActionBarLayoutView needs that cached activity to configure the action bar and route title
 * and subtitle clicks to the event handler. Page start and end are reported to Umeng analytics.
 */
package com.britenor.mobile.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.android.mobile.lib.activity.basic.SystemBasicFragmentActivity;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.event.impl.MainHomeCenterFragmentEventHandler;
import com.britenor.mobile.activity.global.ReferValue;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/***
 *主页分类Fragment
 *  
 * ***/
public class MainHomeCenterFragment extends SystemBasicFragment {

	private static String TAG = "MainHomeCenterFragment";
	/**
	 * Set in initLayoutViewObjectProperty; setActionBarLayoutView dereferences it, so it must run
	 * after that.
	 */
	private SystemBasicFragmentActivity ownerObj;
	
	@Override
	public String setLayoutName() {
		return "main_home_center_fragment_layout";
	}
	@Override
	public String initViewOnClickListener() {
		return "Main_Home_Center_Content_Frame";
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}
	@Override
	public boolean isSupportCache() {
		return true;
	}
	@Override
	public String getFragmentTitle() {
		return null;
	}

	@Override
	public int getFragmentIcon() {
		return 0;
	}
	
	@Override
	public int setSubMenuItemFragments(HashMap<String, Class<?>> fragmentsHashMap) {
		// The returned id is the container that the registered sub-fragments are placed in.
		fragmentsHashMap.put(getSubMenuKey("0"), MainHomeCenterSubMainFragment.class);
		return R.id.Main_Home_Center_Content_Frame;
	}
	@Override
	public HttpRequestContent initLayoutViewDataRequest(
			HashMap<String, Object> tempViewHashMapObj) {
		// Returns null because this container loads no data itself.
		HttpRequestContent mHttpRequestContent = null;
		return mHttpRequestContent;
	}
	@Override
	public void setActionBarLayoutView(FragmentActivity ownerActivity) {
		// The cast requires the owner to be a MainFragmentActivity. Action bar setup is skipped
		// when no custom view exists, but the page-start report below still runs.
		if(ownerObj.getActionBarCustomView()!=null){
			((MainFragmentActivity)ownerObj).setActionBarProperty(0);
			initActionBarSubMenu(ownerObj.getActionBarCustomView());
		}
		 // Paired with onPageEnd in doOnPauseInCacheState.
		 MobclickAgent.onPageStart(TAG); // 友盟手动统计页面
	}

	private void initActionBarSubMenu(View view){
		// The event handler is fetched again on every click rather than once at setup.
		view.findViewById(R.id.ActionBarTitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainHomeCenterFragmentEventHandler envHandler = (MainHomeCenterFragmentEventHandler)getEventHandlerInterface();
				envHandler.onActionBarTitleClick(v);
			}
		});
		
		view.findViewById(R.id.ActionBarSubTitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainHomeCenterFragmentEventHandler envHandler = (MainHomeCenterFragmentEventHandler)getEventHandlerInterface();
				envHandler.onActionBarSubTitleClick(v);
			}
		});
	}
	
	@Override
	public void doOnPauseInCacheState() {
		MobclickAgent.onPageEnd(TAG); // 友盟手动统计页面
	}
	
	@Override
	public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj) {
		ownerObj=(SystemBasicFragmentActivity)getActivity();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new MainHomeCenterFragmentEventHandler();
	}
	@Override
	public String getCurrentUI() {
		return ReferValue.Home;
	}
}
