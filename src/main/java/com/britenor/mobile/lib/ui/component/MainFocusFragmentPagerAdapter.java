package com.britenor.mobile.lib.ui.component;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of fragments, one page per fragment in list order. It is used by
 * the focus tabs and the live room tabs. Pages are never removed: a SystemBasicFragment keeps the one
 * view it inflated for its life, so a page detached here could not be attached again.
 */
public class MainFocusFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mFragments;

	public MainFocusFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Keeps the page, as SystemBasicViewPagerAdapter.destroyItem does.
	}
}
