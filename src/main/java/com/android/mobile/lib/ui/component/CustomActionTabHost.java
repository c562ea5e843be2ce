/*
 * Builds a horizontally scrolling tab bar. initTabHost places one horizontal LinearLayout inside
 * the scroll view, and addTab inflates one ActionTab per title, appending its layout there and
 * sizing it to a share of the screen width. The host keeps the tab list, the next index to hand
 * out and the selected index; each tab's layout id equals its list position, and callbacks report
 * that id as the tab index. A click on a tab's text reaches its OnTabListener, while selectedTab
 * repaints every tab, through an OnTabSelectListener or with built-in colors and indicator, then
 * scrolls. Tabs added before initTabHost are never placed on screen.
 */
package com.android.mobile.lib.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobile.lib.R;

import java.util.ArrayList;

public class CustomActionTabHost extends HorizontalScrollView {

	private Context mContext;
	private LinearLayout mTabHostLayout;
	/**
	 * Tabs in display order; a tab's position here matches the id on its layout.
	 */
	private ArrayList<ActionTab> mActionTabItemArrayList = new ArrayList<CustomActionTabHost.ActionTab>();
	/**
	 * mCurrentTabIndex is the id the next tab receives; mSelectedTabIndex starts at 0 because the
	 * first tab added is shown selected; a background resource of 0 means none is applied.
	 */
	private int mCurrentTabIndex = 0, mSelectedTabIndex = 0,
			mTabbarBackgroundRes = 0;
	/**
	 * A height or per-screen count of 0 makes ActionTab fall back to 70 and 4; mTabItemCount holds
	 * the title count of the last addTab call.
	 */
	private int mTabHieght = 0, mTabItemCountOfScreen = 0, mTabItemCount = 0,
			defaultActionTabMarginLeft = 0, defaultActionTabMarginTop = 0,
			defaultActionTabMarginBottom = 0, defaultActionTabMarginRight = 0;

	public CustomActionTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public int getSelectedTabIndex() {
		return mSelectedTabIndex;
	}

	public void setActonTabMarginLeft(int actionTabMarginLeft) {
		this.defaultActionTabMarginLeft = actionTabMarginLeft;
	}

	public void setActionTabMarginTop(int actionTabMarginTop) {
		this.defaultActionTabMarginTop = actionTabMarginTop;
	}

	public void setActionTabMarginBottom(int actionTabMarginBottom) {
		this.defaultActionTabMarginBottom = actionTabMarginBottom;
	}

	public void setActionTabMarginRight(int actionTabMarginRight) {
		this.defaultActionTabMarginRight = actionTabMarginRight;
	}

	/**
	 * 
	 * 初始化TabHost，未设置时默认每屏4个Tab，高度是70
	 * 
	 * @param mContext
	 */
	public void initTabHost(Context mContext) {
		// Passes the current fields, which stay 0 unless setTabHeight or setTabItemCountOfScreen
		// ran, so ActionTab's defaults apply.
		initTabHost(mContext, mTabHieght, mTabItemCountOfScreen);
	}

	/**
	 * 初始化TabHost，默认高度是70
	 * 
	 * @param mContext
	 * @param tabBarBackgroundRes
	 */
	public void initTabHost(Context mContext, int tabBarBackgroundRes) {
		initTabHost(mContext, mTabHieght, mTabItemCountOfScreen,
				tabBarBackgroundRes);
	}

	/**
	 * 
	 * 初始化自定义TabHost
	 * 
	 * @param mContext
	 * @param tabHeight
	 * @param tabItemCountOfScreen
	 */
	public void initTabHost(Context mContext, int tabHeight,
			int tabItemCountOfScreen) {
		this.mContext = mContext;
		this.mTabHieght = tabHeight;
		this.mTabItemCountOfScreen = tabItemCountOfScreen;
		initTabHostLayout();
	}

	/**
	 * 
	 * 初始化幕布,将root放进HorizontalScrollView
	 * 
	 * @param mContext
	 * @param tabHeight
	 * @param tabItemCountOfScreen
	 * @param tabBarBackgroundRes
	 */
	public void initTabHost(Context mContext, int tabHeight,
			int tabItemCountOfScreen, int tabBarBackgroundRes) {
		this.mContext = mContext;
		this.mTabHieght = tabHeight;
		this.mTabItemCountOfScreen = tabItemCountOfScreen;
		this.mTabbarBackgroundRes = tabBarBackgroundRes;
		initTabHostLayout();
	}

	/**
	 * Adds a new child on every call; HorizontalScrollView accepts only one direct child, so
	 * initializing twice throws IllegalStateException.
	 */
	private void initTabHostLayout() {
		// 生成根容器
		mTabHostLayout = new LinearLayout(mContext);
		mTabHostLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// 默认是横向排列的
		mTabHostLayout.setOrientation(LinearLayout.HORIZONTAL);

		if (mTabbarBackgroundRes != 0) {
			setBackgroundResource(mTabbarBackgroundRes);
		}

		this.addView(mTabHostLayout);

	}

	// 添加一个Tab
	private ActionTab addTab(final OnTabSelectListener selectListener) {
		// The running counter becomes this tab's index, so ids continue from earlier batches.
		ActionTab mActionTab = new ActionTab(mContext, mTabHieght,
				mTabItemCountOfScreen, mTabItemCount, mCurrentTabIndex,
				defaultActionTabMarginLeft, defaultActionTabMarginTop,
				defaultActionTabMarginRight, defaultActionTabMarginBottom);
		mActionTab.setId(mCurrentTabIndex);
		mActionTabItemArrayList.add(mActionTab);
		mActionTab.setOnTabSelectListener(selectListener);
		// Only the tab with index 0 starts selected, matching the initial mSelectedTabIndex.
		if (mCurrentTabIndex == 0) {
			mActionTab.selected();
		} else {
			mActionTab.unSelected();
		}

		mCurrentTabIndex++;
		if (mTabHostLayout != null) {
			mTabHostLayout.addView(mActionTab.getLayout());
		}
		return mActionTab;
	}

	/**
	 * Inserts into the list at position but appends the view with addView, and leaves
	 * mCurrentTabIndex unchanged.
	 */
	private ActionTab addTab(int position) {
		ActionTab mActionTab = new ActionTab(mContext, mTabHieght,
				mTabItemCountOfScreen, mTabItemCount, position,
				defaultActionTabMarginLeft, defaultActionTabMarginTop,
				defaultActionTabMarginRight, defaultActionTabMarginBottom);
		mActionTab.setId(position);
		mActionTabItemArrayList.add(position, mActionTab);
		if (position == 0) {
			mActionTab.selected();
		}

		if (mTabHostLayout != null) {
			mTabHostLayout.addView(mActionTab.getLayout());
		}
		return mActionTab;
	}

	public void addTab(String[] tabItemTitlesArray,
			final OnTabListener selectedListener,
			final OnTabSelectListener selectListener) {
		// Set before the loop so every tab's width rule and last-tab margin rule see the full
		// batch size.
		mTabItemCount = tabItemTitlesArray.length;

		for (int i = 0; i < tabItemTitlesArray.length; i++) {
			ActionTab mTabItem = addTab(selectListener);
			mTabItem.setTabText(tabItemTitlesArray[i]);
			mTabItem.setOnTabSelectedListener(selectedListener);
		}

	}

	/**
	 * 根据索引获取对应的Tab
	 * 
	 * @return 该索引处的ActionTab
	 */

	public ActionTab getSelectedActionTab(int currentSelectedIndex) {
		return mActionTabItemArrayList.get(currentSelectedIndex);
	}

	// 改变选择
	public void selectedTab(int index) {
		// Selecting the already selected index does nothing; an index outside the list throws from
		// ArrayList.get.
		if (mSelectedTabIndex != index) {
			ActionTab mActionTab = mActionTabItemArrayList.get(index);
			for (ActionTab obj : mActionTabItemArrayList) {
				if (mActionTab == obj) {
					obj.selected();
				} else {
					obj.unSelected();
				}
			}

			int distance = Math.abs(mSelectedTabIndex
					- (mActionTab.getScreenTabItemCount() - 3));
			if (distance >= 0) {
				int tabItemWidth = mActionTab.getTabItemWidth();
				int screenTabCount = mActionTab.getScreenTabItemCount();
				// Scrolls to (index + 3 - screenTabCount) widths: with 4 per screen and width 270,
				// index 5 gives (5+2-4)*270+270 = 1080; index 0 gives -270, which
				// HorizontalScrollView clamps to 0.
				this.scrollTo((index + 2 - screenTabCount) * tabItemWidth
						+ tabItemWidth, 0);
			}
			// Updated before didTabSelected, whose id check therefore compares against the new
			// index.
			mSelectedTabIndex = index;
			mActionTab.didTabSelected();
		}

	}

	// 移除所有tab
	public void removeAllTabs() {
		// Resets every counter so the next addTab starts again at index 0 with the first tab
		// selected.
		mTabHostLayout.removeAllViewsInLayout();
		mSelectedTabIndex = 0;
		mCurrentTabIndex = 0;
		mActionTabItemArrayList.clear();
		mTabItemCount = 0;
	}

	public void removeTabAtIndex(int position) {
		mTabHostLayout.removeViewAt(position);
		mActionTabItemArrayList.remove(position);
		// Renumbers later tabs so ids keep matching list positions after the removal.
		for (int i = position; i < mActionTabItemArrayList.size(); i++) {
			mActionTabItemArrayList.get(i).setId(i);
		}
		mCurrentTabIndex--;
		// A selection after the removed tab shifts left with it; removing the selected tab keeps
		// the index, which now names the following tab.
		if (mSelectedTabIndex > position) {
			mSelectedTabIndex--;
		}
	}

	public void setTabHeight(int height) {
		mTabHieght = height;
	}

	public void setTabItemCountOfScreen(int count) {
		mTabItemCountOfScreen = count;
	}

	public void setTabBackgroundColor(int color) {
		this.setBackgroundColor(color);
	}

	public void setTabBackgroundResource(int resid) {
		this.setBackgroundResource(resid);
	}

	public void setTabTextColor(int color) {
		int index = 0;
		for (ActionTab obj : mActionTabItemArrayList) {
			// Unselected tabs repaint now; the selected tab only stores the color, keeping its
			// highlight until unSelected uses it.
			if (index != mSelectedTabIndex) {
				obj.setTabTextColor(color);
			} else {
				// 默认颜色发生改变了
				obj.mNormalTabTextDefaultColor = color;
			}

			index++;
		}

	}

	public void setSelectedTabTextColor(int color) {
		int index = 0;
		for (ActionTab obj : mActionTabItemArrayList) {
			if (index == mSelectedTabIndex) {
				// 默认颜色发生改变了
				obj.mSelectedTabTextDefaultColor = color;
				// Reapplies selected state so the selected tab picks up the new color; the others
				// use it the next time they are selected.
				obj.selected();
			} else {
				obj.mSelectedTabTextDefaultColor = color;
			}
			index++;
		}

	}

	/**
	 * 设置字体的大小
	 * 
	 * @param size
	 */
	public void setTabTextFontSize(int size) {
		for (ActionTab obj : mActionTabItemArrayList) {
			obj.setTabTextFontSize(size);
		}
	}

	// ActionTab
	public class ActionTab extends View implements OnClickListener {

		/**
		 * The item layout is this many pixels taller than its text view.
		 */
		private static final int Tab_Select_Indicator_Height = 10;

		private RelativeLayout mCustomActionTabItem;
		private TextView mTextView;
		private ImageView mTabSelectIndicator;

		public TextView getItemTextView() {
			return mTextView;
		}

		public ImageView getTabSelectIndicator() {
			return this.mTabSelectIndicator;
		}

		private OnTabListener mOnTabListener;
		private OnTabSelectListener mOnTabSelectListener;

		/**
		 * The two color initializers are replaced in the constructor.
		 */
		private int mTabItemHeigth = 70, mTabItemWidth = 0,
				mScreenTabItemCount = 4, mNormalTabTextDefaultColor = Color.BLACK,
				mSelectedTabTextDefaultColor = Color.RED,
				mTabTextFontDefaultSize = 18, mTabCounts = 0;

		public ActionTab(Context context, int tabHeight,
				int screenTabItemCount, int tabCounts, int currentTabIndex,
				int tabMarginLeft, int tabMarginTop, int tabMarginRight,
				int tabMarginBottom) {
			super(context);
			mTabCounts = tabCounts;
			if (tabHeight > 0) {
				mTabItemHeigth = tabHeight;
			}
			getTabItemHeight();

			if (screenTabItemCount > 0) {
				mScreenTabItemCount = screenTabItemCount;
			}

			// Example: a 1080-pixel display with 4 per screen gives 270 each, or 258 once a batch
			// has more than 4 tabs.
			mTabItemWidth = getTabItemWidth(context);
			LayoutInflater mLayoutInflater = LayoutInflater.from(context);
			mCustomActionTabItem = (RelativeLayout) mLayoutInflater.inflate(
					R.layout.framework_component_tab_item, null);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					mTabItemWidth, mTabItemHeigth + Tab_Select_Indicator_Height);

			mCustomActionTabItem.setLayoutParams(layoutParams);

			mTextView = (TextView) mCustomActionTabItem
					.findViewById(R.id.tabTitleName);
			RelativeLayout.LayoutParams textViewparam = new RelativeLayout.LayoutParams(
					mTabItemWidth, mTabItemHeigth);

			// With 3 tabs and positive margins, index 0 gets left, top and bottom, index 1 top and
			// bottom only, index 2 right, top and bottom; a single tab takes only the first
			// branch.
			if (currentTabIndex == 0 && tabMarginLeft > 0) {
				textViewparam.setMargins(tabMarginLeft, tabMarginTop, 0,
						tabMarginBottom);
			} else if (currentTabIndex > 0 && currentTabIndex < tabCounts - 1
					&& tabMarginLeft > 0) {
				textViewparam.setMargins(0, tabMarginTop, 0, tabMarginBottom);
			} else if (currentTabIndex == tabCounts - 1 && tabMarginRight > 0) {
				textViewparam.setMargins(0, tabMarginTop, tabMarginRight,
						tabMarginBottom);

			}

			textViewparam.addRule(RelativeLayout.CENTER_IN_PARENT);
			mTextView.setLayoutParams(textViewparam);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					mTabTextFontDefaultSize);
			// Only the text view is clickable, so taps on the indicator area are ignored.
			mTextView.setOnClickListener(this);

			mTabSelectIndicator = (ImageView) mCustomActionTabItem
					.findViewById(R.id.tabPagerIndicator);

			mNormalTabTextDefaultColor = Color.parseColor("#BBBBBB");
			mSelectedTabTextDefaultColor = Color.parseColor("#F44336");

		}

		// Tab数超过一屏可显示数量时，每个Tab宽度减去12
		private int getTabItemWidth(Context context) {
			// Casts the context to Activity, so the host must be initialized with an Activity;
			// uses the full display width, not this view's width.
			return mTabCounts > mScreenTabItemCount ? ((Activity) context)
					.getWindowManager().getDefaultDisplay().getWidth()
					/ mScreenTabItemCount - 12 : ((Activity) context)
					.getWindowManager().getDefaultDisplay().getWidth()
					/ mScreenTabItemCount;
		}

		public int getTabItemWidth() {
			return mTabItemWidth;
		}

		private int getTabItemHeight() {
			return mTabItemHeigth;
		}

		protected void setTabItemHeight(int height) {
			this.mTabItemHeigth = height;
		}

		public int getScreenTabItemCount() {
			return mScreenTabItemCount;
		}

		public void setTabText(CharSequence tabText) {
			mTextView.setText(tabText);
		}

		public void setTabTextColor(int color) {
			mTextView.setTextColor(color);
			mNormalTabTextDefaultColor = color;
		}

		@Override
		public void setId(int id) {
			// Sets the id on the inflated layout, which every callback passes along with getId().
			mCustomActionTabItem.setId(id);
		}

		/**
		 * A registered OnTabSelectListener fully replaces the built-in color and indicator
		 * styling.
		 */
		public void selected() {
			if (mOnTabSelectListener != null) {
				mOnTabSelectListener.onTabSelect(mCustomActionTabItem,
						mCustomActionTabItem.getId());
			} else {
				mTextView.setTextColor(mSelectedTabTextDefaultColor);
				mTabSelectIndicator.setVisibility(View.VISIBLE);
			}

		}

		public void unSelected() {
			if (mOnTabSelectListener != null) {
				mOnTabSelectListener.onTabUnSelect(mCustomActionTabItem,
						mCustomActionTabItem.getId());
			} else {
				mTextView.setTextColor(mNormalTabTextDefaultColor);
				// GONE rather than INVISIBLE, so the indicator gives up its space when the tab is
				// unselected.
				mTabSelectIndicator.setVisibility(View.GONE);
			}

		}

		public void setOnTabSelectedListener(OnTabListener onTabListener) {
			this.mOnTabListener = onTabListener;
		}

		public void setOnTabSelectListener(
				OnTabSelectListener onTabSelectListener) {
			this.mOnTabSelectListener = onTabSelectListener;
		}

		// 设置字体的大小
		public void setTabTextFontSize(int size) {
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
			mTabTextFontDefaultSize = size;
		}

		@Override
		public void onClick(View v) {
			didTabSelected();
		}

		private void didTabSelected() {
			// Fires only for a tab whose id differs from the host's selected index, so tapping the
			// current tab is ignored.
			if (mOnTabListener != null
					&& mCustomActionTabItem.getId() != mSelectedTabIndex) {
				mOnTabListener.onActionTabSelected(mCustomActionTabItem,
						mCustomActionTabItem.getId());
			}
		}

		// get TabItem Layout
		private View getLayout() {
			return mCustomActionTabItem;
		}

	}// endof ActionTab

	/**
	 * Receives the tab's layout and id for each select or unselect, and takes over painting it.
	 */
	public interface OnTabSelectListener {
		public void onTabSelect(View mViewTab, int index);

		public void onTabUnSelect(View mViewTab, int index);
	}

	/**
	 * Told when the user taps a tab that is not currently selected.
	 */
	public interface OnTabListener {
		public void onActionTabSelected(View mViewTab, int currentTabIndex);
	}

}
