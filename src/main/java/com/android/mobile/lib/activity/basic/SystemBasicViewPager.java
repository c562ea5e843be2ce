/*
 * A ViewPager subclass whose constructors pass straight through; SystemBasicMultiContextViewPager
 * extends it.
 */
package com.android.mobile.lib.activity.basic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SystemBasicViewPager extends ViewPager {

	public SystemBasicViewPager(Context context) {
		super(context);
	}

	public SystemBasicViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
