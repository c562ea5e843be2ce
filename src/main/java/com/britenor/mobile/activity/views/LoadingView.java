/*
 * Vertical layout with an animated image above a hint text, centred when its parent is a
 * FrameLayout. The animation runs only between startAnim and stopAnim, and both do nothing when
 * the image's background is not an AnimationDrawable.
 */
package com.britenor.mobile.activity.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenor.mobile.R;

/**
 * 加载等待界面
 */
public class LoadingView extends LinearLayout {
	
	private ImageView imgView;
	private TextView contentView;
	private AnimationDrawable animation;
	
	public LoadingView(Context context){
		this(context, null);
	}
	
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		// FrameLayout params with centre gravity only take effect when the parent is a
		// FrameLayout.
		FrameLayout.LayoutParams rel_p=new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rel_p.gravity=Gravity.CENTER;
		setLayoutParams(rel_p);
		
		setOrientation(VERTICAL);
		
		//图片动画
		imgView = new ImageView(context);
		imgView.setBackgroundResource(R.drawable.bt_anim_loading);
		Drawable bd=imgView.getBackground();
		// animation stays null when the background is another drawable type, which both start and
		// stop methods check.
		if (bd instanceof AnimationDrawable)
			animation=(AnimationDrawable)imgView.getBackground();
		addView(imgView);
		
		contentView = new TextView(context);
		LinearLayout.LayoutParams child_param=new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Gap between image and text comes from the spacing_30px dimension.
		child_param.topMargin = getResources().getDimensionPixelOffset(R.dimen.spacing_30px);
		contentView.setLayoutParams(child_param);
		addView(contentView);
	}
	
	public void setText(String loadingHint) {
		contentView.setText(loadingHint);
	}
	
	public void setText(int loadinHintResid) {
		contentView.setText(loadinHintResid);
	}
	
	public void startAnim(){
		// Starts only when stopped, so repeated calls do not restart the frames.
		if (animation!=null && !animation.isRunning()){
			animation.start();
		}
	}
	
	public void stopAnim(){
		if (animation!=null && animation.isRunning()){
			animation.stop();
		}
	}
	
}
