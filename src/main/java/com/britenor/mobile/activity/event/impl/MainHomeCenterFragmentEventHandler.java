/*
 * Lets action bar clicks switch the owner fragment's content: the title picks the sub-menu key for
 * "0" and the subtitle the key for "1". The owner fragment is looked up on the first click and
 * then kept in a field.
 */
package com.britenor.mobile.activity.event.impl;

import android.view.View;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description:主页面中间内容
 * 
 */
public class MainHomeCenterFragmentEventHandler extends
		SystemBasicFragmentEventHandler {

	private SystemBasicFragment ownerFragment;

	public MainHomeCenterFragmentEventHandler() {
		super();
	}

	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,
			String id, int state, ArrayList<?> dataList) {

	}

	public void onActionBarTitleClick(View view) {
		
		// Looked up here instead of in the constructor. After the first click the stored reference
		// is reused.
		if(ownerFragment==null){
			ownerFragment = getOwnerFragment();
		}
		ownerFragment.subMenuItemToSwitchContent(ownerFragment.getSubMenuKey("0"));
	}
	
	public void onActionBarSubTitleClick(View view) {
		if(ownerFragment==null){
			ownerFragment = getOwnerFragment();
		}
		ownerFragment.subMenuItemToSwitchContent(ownerFragment.getSubMenuKey("1"));
	}

}
