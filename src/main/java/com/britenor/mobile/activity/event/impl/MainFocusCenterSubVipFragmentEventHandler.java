/*
 * Keeps the tab strip, the optional view pager and the owner fragment's selected column in step
 * when a tab is picked. It takes no network replies, since onDataReceiveHandle does nothing.
 */
package com.britenor.mobile.activity.event.impl;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;
import com.android.mobile.lib.ui.component.CustomActionTabHost;
import com.britenor.mobile.activity.MainFocusCenterSubVipFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class MainFocusCenterSubVipFragmentEventHandler extends SystemBasicFragmentEventHandler implements CustomActionTabHost.OnTabListener{
	/**
	 * Optional; given through setViewPager, and left alone on tab selection while null.
	 */
	private ViewPager mViewPager;
	
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}
	
	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,
			String id, int state, ArrayList<?> dataList) {
	}
	
	@Override
	public void onActionTabSelected(View v, int position) {
		// The tab host is looked up in the fragment's view map under "FocusVipTabHost" each time a
		// tab is picked.
		CustomActionTabHost mTabHost = (CustomActionTabHost) this.getOwnerFragment().getViewHashMapObj().get("FocusVipTabHost");
		
		mTabHost.selectedTab(position);
		
		if(mViewPager != null) {
			mViewPager.setCurrentItem(position);
		}
		MainFocusCenterSubVipFragment ownFragment = (MainFocusCenterSubVipFragment)this.getOwnerFragment();
		// The fragment records the picked position as its selected column.
		ownFragment.setColumnSelectIndex(position);
	}	
	
}
