/*
 * A FragmentStatePagerAdapter whose pages come from a list the caller supplies. getItem and
 * getCount read that list, so setmFragments must run before the pager uses the adapter.
 * removeAllFragment removes every page fragment in one transaction and applies it at once.
 * destroyItem does not call super; it only records the container's parent as the pager when none
 * is set.
 */
package com.android.mobile.lib.activity.basic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.ArrayList;

public class SystemBasicViewPagerAdapter extends FragmentStatePagerAdapter {

	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;

	private ViewGroup mViewPager;
	private ArrayList<Fragment> mFragments;

	private int mResourceIdOfViewPager = 0;

	public SystemBasicViewPagerAdapter(FragmentManager fm) {
		super(fm);
		mFragmentManager = fm;
		if (mFragmentTransaction == null)
			mFragmentTransaction = mFragmentManager.beginTransaction();
	}

	public void setViewPager(ViewGroup viewPager) {
		this.mViewPager = viewPager;
	}

	public int getResourceIdOfViewPager() {
		return mResourceIdOfViewPager;
	}

	public ArrayList<Fragment> getmFragments() {
		return mFragments;
	}

	public void setmFragments(ArrayList<Fragment> mFragments) {
		this.mFragments = mFragments;
	}

	public void removeAllFragment() {
		mFragmentTransaction = mFragmentManager.beginTransaction();

		// The cast needs mViewPager to be a ViewPager, set through setViewPager or destroyItem;
		// the count comes from that pager's adapter.
		int fragmentCount = ((ViewPager) mViewPager).getAdapter().getCount();
		for (int i = 0; i < fragmentCount; i++) {
			// instantiateItem returns the fragment for each position, creating it if needed, so
			// every page is removed.
			this.mFragmentTransaction.remove((Fragment) this.instantiateItem(
					mViewPager, i));
		}
		mFragmentTransaction.commit();

		// Applies the committed removal synchronously instead of waiting for the next main-thread
		// pass.
		mFragmentManager.executePendingTransactions();
	}

	@Override
	public Fragment getItem(int i) {
		return mFragments.get(i);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the first container's parent is recorded; later calls leave mViewPager unchanged.
		if (mViewPager == null) {
			mViewPager = (ViewGroup) container.getParent();
		}
	}
}
