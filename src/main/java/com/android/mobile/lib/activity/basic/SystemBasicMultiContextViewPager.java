/*
 * Adds nothing to SystemBasicViewPager; both constructors only pass their arguments on.
 */
package com.android.mobile.lib.activity.basic;

import android.content.Context;
import android.util.AttributeSet;

public class SystemBasicMultiContextViewPager extends SystemBasicViewPager {

	public SystemBasicMultiContextViewPager(Context context) {
		super(context);
	}

	public SystemBasicMultiContextViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
