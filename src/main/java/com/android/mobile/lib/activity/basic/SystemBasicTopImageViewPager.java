/*
 * A ViewPager that takes every touch from its children, decides on each move whether its parent
 * may take the gesture, and turns a tap into a single-touch callback. On down it records the start
 * point and stops the parent from intercepting. On move it releases the parent for a short
 * vertical drag, or for a short horizontal drag past the first or last page. An up within 2 px of
 * the start calls the listener instead of the pager's own handling.
 */
package com.android.mobile.lib.activity.basic;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.mobile.lib.common.LogUtils;

/**
 * 针对Viewpager 在不同位置时候以及滑动情况处理 ，获取界面的触摸点X,Y值
 * 
 */
public class SystemBasicTopImageViewPager extends ViewPager {

	/**
	 * 记录开始时的坐标位置
	 */
	PointF downP = new PointF();
	/**
	 * 记录当前移动之后的坐标位置
	 */
	PointF curP = new PointF();

	/**
	 * 记录当前Indicator的position,初始为0
	 */
	private int currentSelectPosition = 0;

	/**
	 * May be null, in which case onSingleTouch does nothing.
	 */
	OnSingleTouchListener onSingleTouchListener;

	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}

	public SystemBasicTopImageViewPager(Context context) {
		super(context);
	}

	public SystemBasicTopImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentSelectPosition(int currentSelectPosition) {
		this.currentSelectPosition = currentSelectPosition;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends every event to this pager's onTouchEvent, so child views never
		// receive touches.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean returnSuperFlag = true;
		// 每次进行onTouch事件都记录当前的坐标
		int actionFlag = event.getAction();
		curP.x = event.getX();
		curP.y = event.getY();

		if (actionFlag == MotionEvent.ACTION_DOWN) {
			// 记录按下时候的坐标
			// 切记不可用 downP = curP ，这样在改变curP

			// 的时候，downP也会改变
			downP.x = event.getX();
			downP.y = event.getY();
			// Blocks parent interception from the start of each gesture; the move branch may lift
			// the block later.
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		if (actionFlag == MotionEvent.ACTION_MOVE) {
			// 此句代码是为了通知他的父View，我现在正在处理本View的滑动事件，
			// 请你不要折腾（拦截）我
			getParent().requestDisallowInterceptTouchEvent(true);
			// Example: down at (100,100) and move to (105,200) gives dy=100, inside (80,150), and
			// dx=5<10, so the parent may intercept the vertical drag. The dx>=0 test always holds.
			if (Math.abs(downP.y - curP.y) > 80
					&& Math.abs(downP.y - curP.y) < 150
					&& Math.abs(downP.x - curP.x) >= 0
					&& Math.abs(downP.x - curP.x) < 10) {
				LogUtils.w(this.toString(),
						"getParent().requestDisallowInterceptTouchEvent(false)");
				getParent().requestDisallowInterceptTouchEvent(false);
			} else if (isLeftOrRightPosition() && isLeftAndRightMove()) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}

		}
		// Example: down at (50,50) and up at (51,52) counts as a tap; super is not called and true
		// is returned.
		if (actionFlag == MotionEvent.ACTION_UP
				&& Math.abs(downP.x - curP.x) <= 2
				&& Math.abs(downP.y - curP.y) <= 2) {
			onSingleTouch();
		} else {
			returnSuperFlag = super.onTouchEvent(event);
		}
		return returnSuperFlag;
	}

	public void onSingleTouch() {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch();
		}
	}

	public void setOnSingleTouchListener(
			OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	/**
	 * 横向移动处理
	 * 
	 * @return 是否为小幅度的横向移动
	 */
	private boolean isLeftAndRightMove() {
		// The >=0 tests always hold, so only dy<=20 and dx<150 decide the result.
		if (Math.abs(downP.y - curP.y) >= 0
				&& Math.abs(downP.y - curP.y) <= 20
				&& Math.abs(downP.x - curP.x) >= 0
				&& Math.abs(downP.x - curP.x) < 150) {
			return true;
		} else
			return false;
	}

	/**
	 * @return 是否在第一页向右滑动或在最后一页向左滑动
	 */
	private boolean isLeftOrRightPosition() {
		// Needs an adapter. On the last page, downP.x-curP.x>=0 means the finger moved left; on
		// page 0, the finger moved right with dy<=100. With a single page, both cases apply.
		if ((currentSelectPosition == getAdapter().getCount() - 1 && downP.x
				- curP.x >= 0)
				|| (currentSelectPosition == 0
						&& Math.abs(downP.y - curP.y) >= 0
						&& Math.abs(downP.y - curP.y) <= 100 && curP.x
						- downP.x >= 0)) {
			return true;
		} else
			return false;
	}
}
