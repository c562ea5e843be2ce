/*
 * Spinner that holds an ActionBarSherlock tab and a ViewPager set by the caller, and tags itself
 * with its class name when created.
 */
package com.android.mobile.lib.activity.basic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Spinner;

import com.actionbarsherlock.app.ActionBar;

public class SystemBasicCustomSpinner extends Spinner{

	private ActionBar.Tab mCustomTab;
	private ViewPager mViewPager;
	public static String TAG="SystemBasicCustomSpinner";
	

	public ActionBar.Tab getCustomTab() {
		return mCustomTab;
	}

	public void setCustomTab(ActionBar.Tab mCustomTab) {
		this.mCustomTab = mCustomTab;
	}

	public void setmViewPager(ViewPager mViewPager) {
		this.mViewPager = mViewPager;
	}
	
	public SystemBasicCustomSpinner(Context context) {
		super(context);
		// Tagging with TAG lets code that reads view tags recognise this spinner.
		this.setTag(TAG);
	}
	
    @Override
    public boolean performClick() {
        return super.performClick();
    }
	
	


}
