/*
 * Hosts two child fragments in one content frame, registered under sub-menu keys "0" and "1", and
 * switches between them from the action bar's title and subtitle. A click on either sets
 * currentSelectedIndex and passes the click to MainFocusCenterFragmentEventHandler.
 * setActionBarLayoutView then hands action-bar setup to whichever child that index picks.
 * initLayoutViewObjectProperty must run first, because it stores the owning activity that
 * setActionBarLayoutView reads.
 */
package com.britenor.mobile.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.android.mobile.lib.activity.basic.SystemBasicFragmentActivity;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.event.impl.MainFocusCenterFragmentEventHandler;

import java.util.HashMap;

// 专注--中间进入--专注
public class MainFocusCenterFragment extends SystemBasicFragment {
	private SystemBasicFragmentActivity ownerObj;
	/**
	 * Index of the active child: 0 after a title click, 1 after a subtitle click, and 0 at the
	 * start.
	 */
	private int currentSelectedIndex;

	@Override
	public String setLayoutName() {
		return "main_focus_center_fragment_layout";
	}

	@Override
	public String initViewOnClickListener() {
		return "Main_focus_Center_Content_Frame";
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

	/**
	 * 初始化子所有fragment
	 * 
	 * @param fragmentsHashMap
	 */
	@Override
	public int setSubMenuItemFragments(HashMap<String, Class<?>> fragmentsHashMap) {
		// The returned id names the container the two children are placed in.
		fragmentsHashMap.put(getSubMenuKey("0"), MainFocusCenterSubAllFragment.class);
		fragmentsHashMap.put(getSubMenuKey("1"), MainFocusCenterSubVipFragment.class);
		return R.id.Main_focus_Center_Content_Frame;
	}

	@Override
	public void onReceivedMessageHandler(int eventType, Object params) {
		// Any incoming message is forwarded to each child that exists, always as event 0 with null
		// params, whatever was received.
		SystemBasicFragment mainfocus1Fragment = (SystemBasicFragment) getSubMenuFragment("0");
		if (null != mainfocus1Fragment) {
			mainfocus1Fragment.onReceivedMessageHandler(0, null);
		}
		SystemBasicFragment mainfocus2Fragment = (SystemBasicFragment) getSubMenuFragment("1");
		if (null != mainfocus2Fragment) {
			mainfocus2Fragment.onReceivedMessageHandler(0, null);
		}
	}

	@Override
	public HttpRequestContent initLayoutViewDataRequest(HashMap<String, Object> tempViewHashMapObj) {
		return null;
	}

	@Override
	public void setActionBarLayoutView(FragmentActivity ownerActivity) {
		// The action bar is set up only when the owner provides a custom view, and the cast
		// requires the owner to be a MainFragmentActivity.
		if (null != ownerObj.getActionBarCustomView()) {
			// 设置ActionBar属性
			((MainFragmentActivity) ownerObj).setActionBarProperty(1);
			initActionBarSubMenu(ownerObj.getActionBarCustomView());
		}
		
		// The child for the current index, if it has been created, sets up its own action-bar
		// parts after the parent's.
		SystemBasicFragment obj = (SystemBasicFragment) getSubMenuFragment(getSubMenuKey(String.valueOf(currentSelectedIndex)));
		if (null != obj) {
			obj.setActionBarLayoutView(ownerActivity);
		}
	}

	/**
	 * 初始化标题子栏目
	 * 
	 * @param customView
	 */
	private void initActionBarSubMenu(View customView) {
		customView.findViewById(R.id.ActionBarTitle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentSelectedIndex = 0;
				MainFocusCenterFragmentEventHandler envHandler = (MainFocusCenterFragmentEventHandler) getEventHandlerInterface();
				envHandler.onActionBarTitleClick(v);
			}
		});

		customView.findViewById(R.id.ActionBarSubTitle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentSelectedIndex = 1;
				MainFocusCenterFragmentEventHandler envHandler = (MainFocusCenterFragmentEventHandler) getEventHandlerInterface();
				envHandler.onActionBarSubTitleClick(v);
			}
		});
	}

	@Override
	public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj) {
		ownerObj = (SystemBasicFragmentActivity) getActivity();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new MainFocusCenterFragmentEventHandler();
	}

	@Override
	public String getCurrentUI() {
		return null;
	}
}
