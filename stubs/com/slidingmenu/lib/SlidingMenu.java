/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib, the ActionBarSherlock variant), which is
 * not served by any package registry. A small working sliding menu written from this project's calls:
 * the content lies above a behind menu (left, or right in RIGHT mode) and, in LEFT_RIGHT mode, a
 * secondary menu on the right. toggle, showSecondaryMenu and showContent move the content aside or
 * back; a horizontal drag on the content does the same where the touch mode allows it. The behind
 * menus are darkened by the fade degree and the content edge casts the shadow drawable.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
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
	private static final int SHOWING_LEFT = 1;
	private static final int SHOWING_RIGHT = 2;

	// the content is the first child, so a lookup by id finds the content's views before the menus';
	// the drawing order below still paints it last, on top
	private final FrameLayout mAbove;
	private final FrameLayout mBehind;
	private final FrameLayout mSecondary;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private boolean mSlidingEnabled = true;
	private int mBehindOffset = 0;
	private int mBehindLeftWidth = 0;
	private float mBehindScrollScale = 0.33f;
	private float mFadeDegree = 0f;
	private int mShadowWidth = 0;
	private Drawable mShadowDrawable;
	private Drawable mSecondaryShadowDrawable;
	private final Paint mFadePaint = new Paint();
	private final Map<View, Integer> mIgnoredViews = new HashMap<View, Integer>();
	private ViewPager mCustomViewPage;
	private OnOpenedListener mOpenedListener;
	private OnClosedListener mClosedListener;
	private CanvasTransformer mTransformer;

	private int mShowing = SHOWING_CONTENT;
	private int mOffset = 0;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private final int mMarginWidth;
	private VelocityTracker mVelocityTracker;
	private float mDownX;
	private float mDownY;
	private int mStartOffset;
	private boolean mTouchAllowed;
	private boolean mDragging;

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
		mAbove = new FrameLayout(context);
		mBehind = new FrameLayout(context);
		mSecondary = new FrameLayout(context);
		mBehind.setVisibility(View.INVISIBLE);
		mSecondary.setVisibility(View.INVISIBLE);
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mSecondary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setChildrenDrawingOrderEnabled(true);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
		mMarginWidth = (int) (48 * getResources().getDisplayMetrics().density);
	}

	/** Used by SlidingFragmentActivity: the activity's content view. */
	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Used by SlidingFragmentActivity.setBehindContentView: the behind menu. */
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
		requestLayout();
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

	/** The part of the content that stays in sight while a menu is open. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** Width of the left menu in pixels; 0 or less keeps the width given by the behind offset. */
	public void setBehindLeftWidth(int width) {
		mBehindLeftWidth = width;
		requestLayout();
	}

	/** How far the menu moves along with the content: 0 it stays put, 1 it moves as far. */
	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}

	/** Darkness laid over a menu that is still closing or opening: 0 none, 1 black when closed. */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/**
	 * A drag that starts on this view never moves the menu. The area is the view's own rectangle
	 * with its top edge moved down by topOffset pixels (up when negative).
	 */
	public void addIgnoredView(View view, int topOffset) {
		mIgnoredViews.put(view, topOffset);
	}

	public void removeIgnoredView(View view) {
		mIgnoredViews.remove(view);
	}

	/**
	 * The content's view pager keeps its own drags: only on its first page does a drag to the right
	 * open the left menu, and only on its last page does a drag to the left open the right one.
	 */
	public void setCustomViewPage(ViewPager viewPager) {
		mCustomViewPage = viewPager;
	}

	/** Transforms the canvas that a behind menu is drawn on, by how far that menu is open. */
	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		mTransformer = transformer;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public void toggle() {
		if (mShowing != SHOWING_CONTENT) {
			showContent();
		} else {
			show(mMode == RIGHT ? SHOWING_RIGHT : SHOWING_LEFT);
		}
	}

	/** Only LEFT_RIGHT mode has a secondary menu; in the other modes this leaves the screen as it is. */
	public void showSecondaryMenu() {
		if (mMode == LEFT_RIGHT) {
			show(SHOWING_RIGHT);
		}
	}

	public void showContent() {
		show(SHOWING_CONTENT);
	}

	private FrameLayout leftFrame() {
		return mMode == RIGHT ? null : mBehind;
	}

	private FrameLayout rightFrame() {
		if (mMode == RIGHT) {
			return mBehind;
		}
		return mMode == LEFT_RIGHT ? mSecondary : null;
	}

	private int leftWidth() {
		int width = getWidth();
		if (mBehindLeftWidth > 0) {
			return Math.min(mBehindLeftWidth, width);
		}
		return Math.max(width - mBehindOffset, 0);
	}

	private int rightWidth() {
		return Math.max(getWidth() - mBehindOffset, 0);
	}

	private int offsetOf(int showing) {
		if (showing == SHOWING_LEFT) {
			return leftWidth();
		} else if (showing == SHOWING_RIGHT) {
			return -rightWidth();
		}
		return 0;
	}

	private void show(int showing) {
		int previous = mShowing;
		mShowing = showing;
		applyOffset(offsetOf(showing));
		if (showing == previous) {
			return;
		}
		if (showing == SHOWING_CONTENT) {
			if (mClosedListener != null) {
				mClosedListener.onClosed();
			}
		} else if (mOpenedListener != null) {
			mOpenedListener.onOpened();
		}
	}

	private void applyOffset(int offset) {
		mOffset = offset;
		mAbove.setTranslationX(offset);
		FrameLayout left = leftFrame();
		FrameLayout right = rightFrame();
		mBehind.setVisibility(View.INVISIBLE);
		mSecondary.setVisibility(View.INVISIBLE);
		if (offset > 0 && left != null) {
			left.setVisibility(View.VISIBLE);
			left.setTranslationX(-(leftWidth() - offset) * mBehindScrollScale);
		} else if (offset < 0 && right != null) {
			right.setVisibility(View.VISIBLE);
			right.setTranslationX((rightWidth() + offset) * mBehindScrollScale);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		FrameLayout left = leftFrame();
		FrameLayout right = rightFrame();
		for (FrameLayout frame : new FrameLayout[] { mBehind, mSecondary }) {
			LayoutParams lp = (LayoutParams) frame.getLayoutParams();
			if (frame == left) {
				lp.gravity = Gravity.LEFT;
				lp.width = mBehindLeftWidth > 0 ? Math.min(mBehindLeftWidth, width) : Math.max(width - mBehindOffset, 0);
			} else if (frame == right) {
				lp.gravity = Gravity.RIGHT;
				lp.width = Math.max(width - mBehindOffset, 0);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mDragging) {
			applyOffset(offsetOf(mShowing));
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// the menus first, the content (child 0) last
		return (i + 1) % childCount;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child != mAbove && mTransformer != null && mOffset != 0) {
			canvas.save();
			mTransformer.transformCanvas(canvas, Math.min(Math.abs(mOffset) / (float) Math.max(mOffset > 0 ? leftWidth() : rightWidth(), 1), 1f));
			boolean result = super.drawChild(canvas, child, drawingTime);
			canvas.restore();
			return result;
		}
		if (child == mAbove && mOffset != 0) {
			int width = getWidth();
			int height = getHeight();
			Rect menuArea;
			Rect shadowArea;
			float percentOpen;
			Drawable shadow;
			if (mOffset > 0) {
				percentOpen = mOffset / (float) Math.max(leftWidth(), 1);
				menuArea = new Rect(0, 0, mOffset, height);
				shadowArea = new Rect(mOffset - mShadowWidth, 0, mOffset, height);
				shadow = mShadowDrawable;
			} else {
				percentOpen = -mOffset / (float) Math.max(rightWidth(), 1);
				menuArea = new Rect(width + mOffset, 0, width, height);
				shadowArea = new Rect(width + mOffset, 0, width + mOffset + mShadowWidth, height);
				shadow = mMode == LEFT_RIGHT ? mSecondaryShadowDrawable : mShadowDrawable;
			}
			if (mFadeDegree > 0) {
				mFadePaint.setColor(Color.argb((int) (255 * mFadeDegree * (1 - Math.min(percentOpen, 1f))), 0, 0, 0));
				canvas.drawRect(menuArea, mFadePaint);
			}
			if (shadow != null && mShadowWidth > 0) {
				shadow.setBounds(shadowArea);
				shadow.draw(canvas);
			}
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	private boolean contains(View view, int topOffset, float x, float y) {
		if (!view.isShown()) {
			return false;
		}
		int[] viewLocation = new int[2];
		int[] myLocation = new int[2];
		view.getLocationInWindow(viewLocation);
		getLocationInWindow(myLocation);
		int left = viewLocation[0] - myLocation[0];
		int top = viewLocation[1] - myLocation[1];
		Rect rect = new Rect(left, top + topOffset, left + view.getWidth(), top + view.getHeight());
		return rect.contains((int) x, (int) y);
	}

	private boolean onContent(float x) {
		return mOffset > 0 ? x >= mOffset : x <= getWidth() + mOffset;
	}

	/** Whether a drag may start at this point. */
	private boolean touchAllowedAt(float x, float y) {
		if (mShowing != SHOWING_CONTENT) {
			return onContent(x);
		}
		if (mTouchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		if (mTouchModeAbove == TOUCHMODE_MARGIN) {
			boolean atLeft = leftFrame() != null && x <= mMarginWidth;
			boolean atRight = rightFrame() != null && x >= getWidth() - mMarginWidth;
			if (!atLeft && !atRight) {
				return false;
			}
		}
		for (Map.Entry<View, Integer> entry : mIgnoredViews.entrySet()) {
			if (contains(entry.getKey(), entry.getValue(), x, y)) {
				return false;
			}
		}
		return true;
	}

	/** Whether a drag by dx, started at the down point, moves the menu. */
	private boolean canDrag(float dx) {
		if (mShowing != SHOWING_CONTENT) {
			return true;
		}
		if (dx > 0 ? leftFrame() == null : rightFrame() == null) {
			return false;
		}
		if (mCustomViewPage != null && contains(mCustomViewPage, 0, mDownX, mDownY)) {
			int current = mCustomViewPage.getCurrentItem();
			if (dx > 0) {
				return current == 0;
			}
			return mCustomViewPage.getAdapter() == null || current == mCustomViewPage.getAdapter().getCount() - 1;
		}
		return true;
	}

	private int clampOffset(float offset) {
		int min = rightFrame() != null ? -rightWidth() : 0;
		int max = leftFrame() != null ? leftWidth() : 0;
		return (int) Math.max(min, Math.min(max, offset));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartOffset = mOffset;
			mDragging = false;
			mTouchAllowed = touchAllowedAt(mDownX, mDownY);
			// while a menu is open, the strip of content in sight belongs to the menu: a tap closes it
			return mShowing != SHOWING_CONTENT && mTouchAllowed;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (mTouchAllowed && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canDrag(dx)) {
				mDragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// reached when no child took the touch, or when an open menu's content was touched
			return mTouchAllowed;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (!mDragging && mTouchAllowed && Math.abs(dx) > mTouchSlop && canDrag(dx)) {
				mDragging = true;
			}
			if (mDragging) {
				applyOffset(clampOffset(mStartOffset + dx));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				settle(mVelocityTracker.getXVelocity());
			} else if (mShowing != SHOWING_CONTENT && onContent(ev.getX())) {
				showContent();
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				settle(0);
			}
			endTouch();
			return true;
		default:
			return true;
		}
	}

	/** After a drag: a fling goes its way, otherwise the menu opens when it is more than half out. */
	private void settle(float velocityX) {
		mDragging = false;
		int showing;
		if (Math.abs(velocityX) > mMinFlingVelocity) {
			if (mOffset > 0 || (mOffset == 0 && velocityX > 0)) {
				showing = velocityX > 0 ? SHOWING_LEFT : SHOWING_CONTENT;
			} else {
				showing = velocityX < 0 ? SHOWING_RIGHT : SHOWING_CONTENT;
			}
		} else if (mOffset > leftWidth() / 2) {
			showing = SHOWING_LEFT;
		} else if (mOffset < -rightWidth() / 2) {
			showing = SHOWING_RIGHT;
		} else {
			showing = SHOWING_CONTENT;
		}
		if ((showing == SHOWING_LEFT && leftFrame() == null) || (showing == SHOWING_RIGHT && rightFrame() == null)) {
			showing = SHOWING_CONTENT;
		}
		show(showing);
	}

	private void endTouch() {
		mDragging = false;
		mTouchAllowed = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
