// Plain stand-in for PLDroidPlayer's com.pili.pldroid.player.widget.AspectLayout (not served): the
// RelativeLayout that holds the video view. It only lets the code run.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AspectLayout extends RelativeLayout {

	public AspectLayout(Context context) {
		super(context);
	}

	public AspectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
