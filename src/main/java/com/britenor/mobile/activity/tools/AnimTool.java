package com.britenor.mobile.activity.tools;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 动画工具
 */
public class AnimTool {

	/**
	 * Plays the animation resource animId on view. interpolator, when given, replaces the one of
	 * the resource; listener, when given, hears the animation.
	 */
	public static void setAnimation(Context context, View view, int animId, Interpolator interpolator,
			Animation.AnimationListener listener) {
		Animation animation = AnimationUtils.loadAnimation(context, animId);
		if (interpolator != null) {
			animation.setInterpolator(interpolator);
		}
		if (listener != null) {
			animation.setAnimationListener(listener);
		}
		view.startAnimation(animation);
	}
}
