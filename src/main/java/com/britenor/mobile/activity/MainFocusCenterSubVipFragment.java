/*
 * Hosts a three-page ViewPager under a tab bar whose titles come from the bt_main_focus_title
 * string array. initLayoutViewObjectProperty binds the pager, and then initData builds the tabs
 * and after that the pages and their adapter. Tabs and pager are linked in both directions: the
 * event handler is the tabs' listener and is given the pager, while pageListener moves the tab
 * highlight on each swipe. mColumnSelectIndex chooses the start page and is updated on each page
 * change. setActionBarLayoutView is passed on to every page, so it needs the adapter that
 * initFragment creates.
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
import com.britenor.mobile.activity.event.impl.MainFocusCenterSubVipFragmentEventHandler;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.lib.ui.component.MainFocusFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MainFocusCenterSubVipFragment extends SystemBasicFragment
{
	private static String TAG = "MainFocusCenterSubAllFragment";

	MainFocusFragmentPagerAdapter mAdapeter;
	private ViewPager mViewPager;
	/**
	 * Tab and page index. It is read when the tabs and pager are first set up, and it is rewritten
	 * on every page change.
	 */
	int mColumnSelectIndex = 0;
	private CustomActionTabHost mTabHost;

	private SystemBasicFragmentActivity ownerObj;

	/**
	 * This only stores the index. It affects the pager and tab only if it is called before
	 * initLayoutViewObjectProperty runs; a later call moves nothing.
	 */
	public void setColumnSelectIndex(int columnSelectIndex)
	{
		mColumnSelectIndex = columnSelectIndex;
	}

	@Override
	public String setLayoutName()
	{
		return "main_focus_center_sub_vip_fragment_layout";
	}

	@Override
	public String initViewOnClickListener()
	{
		// These comma-separated names match the keys this class later reads from
		// tempViewHashMapObj.
		return "FocusVipTabHost,FocusVipViewpager";
	}

	@Override
	public boolean isRegisterReceiver()
	{
		return false;
	}

	@Override
	public boolean isSupportCache()
	{
		return true;
	}

	@Override
	public String getFragmentTitle()
	{
		return null;
	}

	@Override
	public int getFragmentIcon()
	{
		return 0;
	}

	@Override
	public HttpRequestContent initLayoutViewDataRequest(HashMap<String, Object> tempViewHashMapObj)
	{
		// This fragment builds no request of its own. The live and guide pages build their own
		// requests.
		return null;
	}

	@Override
	public void setActionBarLayoutView(FragmentActivity ownerActivity)
	{
		// mAdapeter exists only after initFragment, so this method depends on
		// initLayoutViewObjectProperty having run first.
		int count = mAdapeter.getCount();
		for (int index=0;index<count;index++)
		{
			SystemBasicFragment mainfragment = (SystemBasicFragment) mAdapeter.getItem(index);
			mainfragment.setActionBarLayoutView(ownerActivity);
		}

	}

	@Override
	public void initLayoutViewObjectProperty(HashMap<String, Object> tempViewHashMapObj)
	{
		ownerObj = (SystemBasicFragmentActivity) getActivity();
		mViewPager = (ViewPager) tempViewHashMapObj.get("FocusVipViewpager");
		initData();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException
	{
		return new MainFocusCenterSubVipFragmentEventHandler();
	}

	@Override
	public String getCurrentUI()
	{
		return ReferValue.FollowVip;
	}

	private void initData()
	{
		String[] allFocusTitle = ownerObj.getResources().getStringArray(
				R.array.bt_main_focus_title);
		initTabBarNavigation(allFocusTitle, getViewHashMapObj());
		// The tabs are built first, because initTabBarNavigation hands mViewPager to the event
		// handler. The pager gets its adapter afterwards, in initFragment.
		initFragment();
	}

	private void initTabBarNavigation(String[] focusAllTitleArray,
			HashMap<String, Object> tempViewHashMapObj)
	{

		mTabHost = (CustomActionTabHost) tempViewHashMapObj.get("FocusVipTabHost");
		mTabHost.setTabHeight(getTabHostHeight());
		mTabHost.setTabItemCountOfScreen(3);
		mTabHost.setActonTabMarginLeft(5);
		mTabHost.setActionTabMarginRight(5);
		mTabHost.initTabHost(getSystemBasicFragmentActivity());
		mTabHost.setTabBackgroundColor(getResources().getColor(R.color.white));
		// Each array title becomes one tab, in array order. The pages follow the order they are
		// added in initFragment.
		mTabHost.addTab(focusAllTitleArray,
				(MainFocusCenterSubVipFragmentEventHandler) getEventHandlerInterface(), null);
		((MainFocusCenterSubVipFragmentEventHandler) getEventHandlerInterface())
				.setViewPager(mViewPager);
		mTabHost.selectedTab(mColumnSelectIndex);
	}

	/**
	 * Pages in pager order: 0 is the live video page, 1 the recorded video page and 2 the guide
	 * page.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private void initFragment()
	{

		Fragment liveVideoFragment = new MainFocusCenterSubVipLiveVideoFragment();
		fragments.add(liveVideoFragment);
		Fragment recordedVideoFragment = new MainFocusCenterSubVipRecordVideoFragment();
		fragments.add(recordedVideoFragment);
		Fragment guideFragment = new MainFocusCenterSubVipGuideFragment();
		fragments.add(guideFragment);
		mAdapeter = new MainFocusFragmentPagerAdapter(getChildFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapeter);
		mViewPager.setCurrentItem(mColumnSelectIndex);
		mViewPager.setOnPageChangeListener(pageListener);

	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
	{

		@Override
		public void onPageSelected(int position)
		{
			// Keeps the start index current and moves the tab highlight to follow a swipe. The
			// setCurrentItem call targets the page that is already selected.
			mColumnSelectIndex = position;
			mViewPager.setCurrentItem(position);
			mTabHost.selectedTab(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}
	};

	/**
	 * The height depends on screen width only. Widths above 1440 give 140, and exactly 1440 gives
	 * 133. A width of 1080 gives 100 whatever the height. 540 gives 60, 480 gives 50 and 320 gives
	 * 40. Any other width, such as 720, keeps 65.
	 */
	private int getTabHostHeight()
	{
		int defaultTabHostHeight = 65;
		if (Utility.screenWidth > 1440)
		{
			defaultTabHostHeight = 140;
		} else if (Utility.screenWidth == 1440)
		{
			defaultTabHostHeight = 133;
		} else if (Utility.screenWidth == 1080)
		{

			if (Utility.screenHeight == 1860)
			{
				defaultTabHostHeight = 100;
			} else
			{
				defaultTabHostHeight = 100;
			}

		} else if (Utility.screenWidth == 480)
		{
			defaultTabHostHeight = 50;
		} else if (Utility.screenWidth == 540)
		{
			defaultTabHostHeight = 60;
		} else if (Utility.screenWidth == 320)
		{
			defaultTabHostHeight = 40;
		}
		LogUtils.d(TAG, "Utility.screenWidth ++ " + Utility.screenWidth);
		return defaultTabHostHeight;
	}
}
