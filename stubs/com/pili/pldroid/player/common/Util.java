// Plain stand-in for PLDroidPlayer's com.pili.pldroid.player.common.Util (not served): the screen size in
// pixels as (width, height). It only lets the code run.
package com.pili.pldroid.player.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public class Util {

	public static Pair<Integer, Integer> getResolution(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Pair<Integer, Integer>(metrics.widthPixels, metrics.heightPixels);
	}
}
