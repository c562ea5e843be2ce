/*
 * Keeps the tab strip, the optional ViewPager and the owner fragment's selected column in step
 * when a tab is chosen.
 */
package com.britenor.mobile.activity.event.impl;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;
import com.android.mobile.lib.ui.component.CustomActionTabHost;
import com.britenor.mobile.activity.MainFocusCenterSubAllFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class MainFocusCenterSubAllFragmentEventHandler extends SystemBasicFragmentEventHandler implements CustomActionTabHost.OnTabListener {
	
	private ViewPager mViewPager;
	
	public void setViewPager(ViewPager pager) {
		mViewPager = pager;
	}
	
	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,String requestID, int responseCode, ArrayList<?> arrayList) {
	}

	@Override
	public void onActionTabSelected(View view,int selectedId) {
		
		// The tab host is read from the fragment's view map under "FocusAllTabHost"; the pager is
		// moved only after setViewPager has supplied one.
		CustomActionTabHost mTabHost = (CustomActionTabHost)getOwnerFragment().getViewHashMapObj().get("FocusAllTabHost");
		mTabHost.selectedTab(selectedId);
		if (mViewPager != null)
			mViewPager.setCurrentItem(selectedId);
		
		MainFocusCenterSubAllFragment ownFragment = (MainFocusCenterSubAllFragment)getOwnerFragment();
		// The owner fragment must be a MainFocusCenterSubAllFragment, since it is cast here.
		ownFragment.setColumnSelectIndex(selectedId);
	}
	
	
}
