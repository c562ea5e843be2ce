/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib, the ActionBarSherlock variant), which is
 * not served by any package registry. A small working sliding menu written from this project's calls:
 * the content lies above a behind menu (and an optional secondary menu on the right); toggle,
 * showMenu, showSecondaryMenu and showContent move the content aside or back, and a horizontal swipe
 * on the content does the same where the touch mode allows it.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private static final int SHOWING_CONTENT = 0;
	private static final int SHOWING_MENU = 1;
	private static final int SHOWING_SECONDARY = 2;

	private final FrameLayout mBehind;
	private final FrameLayout mSecondary;
	private final FrameLayout mAbove;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private boolean mSlidingEnabled = true;
	private int mBehindOffset = 0;
	private int mBehindWidth = 0;
	private float mBehindScrollScale = 0.33f;
	private float mFadeDegree = 0f;
	private int mShowing = SHOWING_CONTENT;
	private final Map<View, Integer> mIgnoredViews = new HashMap<View, Integer>();
	private ViewPager mCustomViewPage;
	private OnOpenedListener mOpenedListener;
	private OnClosedListener mClosedListener;
	private final GestureDetector mGestureDetector;

	public interface CanvasTransformer {
		public void transformCanvas(Canvas canvas, float percentOpen);
	}

	public interface OnOpenedListener {
		public void onOpened();
	}

	public interface OnClosedListener {
		public void onClosed();
	}

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mSecondary = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		mBehind.setVisibility(View.INVISIBLE);
		mSecondary.setVisibility(View.INVISIBLE);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mSecondary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				onSwipe(velocityX > 0);
				return true;
			}
		});
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getContent() {
		return mAbove;
	}

	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(int res) {
		mSecondary.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, mSecondary, true);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		mTouchModeAbove = touchModeAbove;
	}

	public int getTouchModeAbove() {
		return mTouchModeAbove;
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setBehindLeftWidth(int width) {
		mBehindWidth = width;
	}

	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setSecondaryShadowDrawable(int resId) {
	}

	/**
	 * A view (with the given top offset) on which a swipe never moves the menu.
	 */
	public void addIgnoredView(View view, int topOffset) {
		mIgnoredViews.put(view, topOffset);
	}

	public void removeIgnoredView(View view) {
		mIgnoredViews.remove(view);
	}

	/**
	 * The content's view pager keeps its swipes; only on its first page a swipe to the right opens
	 * the menu.
	 */
	public void setCustomViewPage(ViewPager viewPager) {
		mCustomViewPage = viewPager;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return mShowing != SHOWING_CONTENT;
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		show(mMode == RIGHT ? SHOWING_SECONDARY : SHOWING_MENU, mBehind);
	}

	public void showSecondaryMenu() {
		show(SHOWING_SECONDARY, mMode == LEFT_RIGHT ? mSecondary : mBehind);
	}

	public void showContent() {
		if (mShowing == SHOWING_CONTENT) {
			return;
		}
		mShowing = SHOWING_CONTENT;
		mAbove.setTranslationX(0);
		mAbove.setAlpha(1f);
		mBehind.setVisibility(View.INVISIBLE);
		mSecondary.setVisibility(View.INVISIBLE);
		if (mClosedListener != null) {
			mClosedListener.onClosed();
		}
	}

	private void show(int showing, FrameLayout menu) {
		if (mShowing == showing) {
			return;
		}
		mShowing = showing;
		int width = getWidth();
		int open = mBehindWidth > 0 ? mBehindWidth : Math.max(width - mBehindOffset, 0);
		menu.setVisibility(View.VISIBLE);
		mAbove.setTranslationX(showing == SHOWING_SECONDARY ? -open : open);
		mAbove.setAlpha(1f - mFadeDegree);
		if (mOpenedListener != null) {
			mOpenedListener.onOpened();
		}
	}

	private void onSwipe(boolean toRight) {
		if (isMenuShowing()) {
			showContent();
		} else if (toRight && mMode != RIGHT) {
			showMenu();
		} else if (!toRight && mMode != LEFT) {
			showSecondaryMenu();
		}
	}

	private boolean canSwipe(MotionEvent ev) {
		if (!mSlidingEnabled) {
			return false;
		}
		if (isMenuShowing()) {
			return true;
		}
		if (mTouchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		if (mTouchModeAbove == TOUCHMODE_MARGIN && ev.getX() > getWidth() / 8) {
			return false;
		}
		if (mCustomViewPage != null && mCustomViewPage.getCurrentItem() != 0) {
			return false;
		}
		Rect rect = new Rect();
		for (Map.Entry<View, Integer> entry : mIgnoredViews.entrySet()) {
			entry.getKey().getHitRect(rect);
			rect.offset(0, entry.getValue());
			if (rect.contains((int) ev.getX(), (int) ev.getY())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (canSwipe(ev) && mGestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
