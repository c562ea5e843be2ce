/*
 * Shows three pages (live, recorded and guide fragments) in a ViewPager under a scrollable tab
 * host, and keeps the selected tab and page in step. initLayoutViewObjectProperty takes the pager
 * from the view map and runs initData, which builds the tabs from a string array and then creates
 * the pages and their adapter. The tab host gets the event handler as its tab listener, and that
 * handler is given the pager. In the other direction, pageListener selects the matching tab when a
 * page is swiped. mColumnSelectIndex holds the selected position and sets the starting tab and
 * page.
 */
package com.britenor.mobile.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.android.mobile.lib.activity.basic.SystemBasicFragmentActivity;
import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.android.mobile.lib.ui.component.CustomActionTabHost;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.Utility;
import com.britenor.mobile.activity.event.impl.MainFocusCenterSubAllFragmentEventHandler;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.lib.ui.component.MainFocusFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

// 专注--中间进入--专注
public class MainFocusCenterSubAllFragment extends SystemBasicFragment {
	private static String TAG = "MainFocusCenterSubAllFragment";
	private SystemBasicFragmentActivity ownerObj;
	private ViewPager mViewPager;
	MainFocusFragmentPagerAdapter mAdapeter;
	private CustomActionTabHost mTabHost;
	int mColumnSelectIndex = 0;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * The index is read when the tabs and pages are first set up, so calling this before then sets
	 * the starting selection.
	 */
	public void setColumnSelectIndex(int columnSelectIndex) {
		this.mColumnSelectIndex = columnSelectIndex;
	}

	@Override
	public String setLayoutName() {
		return "main_focus_center_sub_all_fragment_layout";
	}

	@Override
	public String initViewOnClickListener() {
		return "FocusAllTabHost,FocusAllViewpager";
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
	public HttpRequestContent initLayoutViewDataRequest(HashMap<String, Object> tempViewHashMapObj) {
		return null;
	}

	@Override
	public void onReceivedMessageHandler(int eventType, Object params) {
		super.onReceivedMessageHandler(eventType, params);
	}

	@Override
	public void setActionBarLayoutView(FragmentActivity ownerActivity) {
		// Relies on mAdapeter, which exists only after initLayoutViewObjectProperty; each page
		// fragment then sets up its own action-bar parts.
		int count = mAdapeter.getCount();
		for (int index = 0; index < count; index++) {
			SystemBasicFragment mainfragment = (SystemBasicFragment) mAdapeter.getItem(index);
			mainfragment.setActionBarLayoutView(ownerActivity);
		}
	}

	@Override
	public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj) {
		ownerObj = (SystemBasicFragmentActivity) getActivity();
		mViewPager = (ViewPager) tempViewHashMapObj.get("FocusAllViewpager");
		initData();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new MainFocusCenterSubAllFragmentEventHandler();
	}

	@Override
	public String getCurrentUI() {
		return ReferValue.FollowAll;
	}

	private void initData() {
		String[] allFocusTitle = ownerObj.getResources().getStringArray(R.array.bt_main_focus_title);
		// Tabs are built before the pages, so mTabHost is already assigned by the time
		// pageListener is attached and can fire.
		initTabBarNavigation(allFocusTitle, getViewHashMapObj());
		initFragment();
	}

	private void initTabBarNavigation(String[] focusAllTitleArray, HashMap<String, Object> tempViewHashMapObj) {
		mTabHost = (CustomActionTabHost) tempViewHashMapObj.get("FocusAllTabHost");
		mTabHost.setTabHeight(getTabHostHeight());
		// Three tabs per screen width, matching the three pages created in initFragment.
		mTabHost.setTabItemCountOfScreen(3);
		mTabHost.setActonTabMarginLeft(5);
		mTabHost.setActionTabMarginRight(5);
		mTabHost.initTabHost(getSystemBasicFragmentActivity());
		mTabHost.setTabBackgroundColor(getResources().getColor(R.color.white));
		mTabHost.addTab(focusAllTitleArray, (MainFocusCenterSubAllFragmentEventHandler) getEventHandlerInterface(), null);
		((MainFocusCenterSubAllFragmentEventHandler) getEventHandlerInterface()).setViewPager(mViewPager);
		mTabHost.selectedTab(mColumnSelectIndex);
	}

	/** 初始化Fragment **/
	private void initFragment() {
		// This order must match the title order in the string array, because a tab's position and
		// its page's index are the same number.
		fragments.add(new MainFocusCenterSubAllLiveVideoFragment());//直播
		fragments.add(new MainFocusCenterSubAllRecordVideoFragment());//录播
		fragments.add(new MainFocusCenterSubAllGuideFragment());//导读

		mAdapeter = new MainFocusFragmentPagerAdapter(getChildFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapeter);
		mViewPager.setCurrentItem(mColumnSelectIndex);
		// With three pages, a limit of 3 keeps every page alive instead of rebuilding pages as the
		// user swipes.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setOnPageChangeListener(pageListener);
	}
	
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		 @Override
		public void onPageScrollStateChanged(int arg0) {
		}
	
		 @Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	
		 @Override
		public void onPageSelected(int position) {
			 // Stores the swiped-to position and moves the tab highlight to match it.
			 mColumnSelectIndex = position;
			 mTabHost.selectedTab(position);
		 }
	};

	/**
	 * 获取ActionBar标签头高度
	 * 
	 * @return
	 */
	private int getTabHostHeight() {
		// Widths are matched exactly except above 1440: 1600 gives 140, 1440 gives 133, 1080 gives
		// 100 at any height, and an unlisted width such as 720 keeps the default 65.
		int defaultTabHostHeight = 65;
		if (Utility.screenWidth > 1440) {
			defaultTabHostHeight = 140;
		} else if (Utility.screenWidth == 1440) {
			defaultTabHostHeight = 133;
		} else if (Utility.screenWidth == 1080) {
			if (Utility.screenHeight == 1860) {
				defaultTabHostHeight = 100;
			} else {
				defaultTabHostHeight = 100;
			}
		} else if (Utility.screenWidth == 480) {
			defaultTabHostHeight = 50;
		} else if (Utility.screenWidth == 540) {
			defaultTabHostHeight = 60;
		} else if (Utility.screenWidth == 320) {
			defaultTabHostHeight = 40;
		}
		LogUtils.d(TAG, "Utility.screenWidth ++ " + Utility.screenWidth);
		return defaultTabHostHeight;
	}
}
