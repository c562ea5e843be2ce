package com.android.mobile.lib.activity.basic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Button;

import com.actionbarsherlock.view.MenuItem;
import com.android.mobile.lib.R;
import com.android.mobile.lib.common.LogUtils;
import com.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;

/**
 * @Description SystemSlidingMenuFragmentActivity
 * 
 */
public abstract class SystemSlidingMenuFragmentActivity extends SystemBasicFragmentActivity {
	// Sliding Menu State
	public static final int SlidingMenu_Left = 0;
	/**
	 * Values returned by getSlidingMenuMode; any other value falls back to a left menu.
	 */
	public static final int SlidingMenu_Right = 1;
	public static final int SlidingMenu_LeftAndRight = 2;
	// Switch fragment content label
	private String currentFragmentKey = "0";
	// sliding
	private SlidingMenu systemSlidingMenu;
	// whether the closed listener handles the close event
	private boolean isClosedListense = true;
	// vision canvas from 0 to 1
	private SlidingMenu.CanvasTransformer mTransformer;
	// fragment content key when the menu was opened
	private String previousCurrentFragmentKey = "0";
	// main menu fragment
	private SystemBasicFragment mainMenuFragment;

	@Override
	public void initActivityOnCreate() {
		// init animation
		initAnimation();
		// init sliding menu
		initSlidingMenu();
		// init actionbar properties
		initActionBarLayoutProperty();
		// init activity start
		initActivityStart();
		// The Handler binds to the calling thread's looper, so the asynchronous hook runs on the
		// UI thread 1000 ms after the synchronous setup.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initActivityStartAsynchronousHandle();
			}
		}, 1000L);
	}

	/**
	 * @Description init actionbar layout property
	 * 
	 */
	public abstract void initActionBarLayoutProperty();

	/**
	 * @Description init sliding menu mode [SlidingMenu_Left = 0,
	 * SlidingMenu_Right = 1,SlidingMenu_LeftAndRight = 2]
	 * 
	 */
	public abstract int getSlidingMenuMode();

	/**
	 * @Description init sliding menu image width
	 * 
	 */
	public abstract int getLeftMenuWidth();

	/**
	 * @Description whether the actionbar shows the home-as-up back indicator
	 *              instead of only enabling the home button
	 */
	public abstract boolean setDisplayHomeLeftBack();

	/**
	 * @Description init slidingmenu's subview
	 * 
	 */
	public abstract Fragment getMainMenuFragment();

	/**
	 * @Description init 2级 slidingmenu's subview
	 * 
	 */
	public abstract Fragment getMainSubMenuFragment();

	public abstract void initActivityStart();

	/**
	 * @Description init asynchronous handle
	 * 
	 */
	public abstract void initActivityStartAsynchronousHandle();

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void didBackToOnKeyDown() {
		// "0" is the initial content key. If it is already current, nothing is swapped and the
		// menu just closes.
		menuItemToSwitchContent("0");
	}

	/**
	 * @Description the menu item 's listen
	 * 
	 * @param key
	 *            menu key
	 */
	public void menuItemToSwitchContent(String key) {
		switchSlidingMenuContent(getMenuItemFragment(key), key);
	}

	public void setSlidingMenuEnabled(boolean enabled) {
		systemSlidingMenu.setSlidingEnabled(enabled);
	}

	/**
	 * @Description set sliding menu touch mode
	 * @param touchModeAbove
	 *            TOUCHMODE_MARGIN|TOUCHMODE_FULLSCREEN| TOUCHMODE_NONE
	 * @param isClosedListense
	 *            is sub listener close event
	 */
	public void setSlidingMenuTouchModeAbove(int touchModeAbove, boolean isClosedListense) {
		// The flag is stored even when the menu is not built yet; only the touch mode needs the
		// menu.
		this.isClosedListense = isClosedListense;
		if (systemSlidingMenu != null) {
			systemSlidingMenu.setTouchModeAbove(touchModeAbove);
		}
	}

	/**
	 * @Description Init sliding menu
	 * 
	 */
	private void initSlidingMenu() {
		// buildSlidingMenu must run first: it installs the behind view that getSlidingMenu and the
		// styling below rely on.
		buildSlidingMenu(getSlidingMenuMode());
		systemSlidingMenu = getSlidingMenu();
		// set behind view
		setSlidingMenuSytle(systemSlidingMenu);
		systemSlidingMenu.setBehindCanvasTransformer(mTransformer);
		setSlidingActionBarEnabled(true);

		// Both listeners cast currentFragmentContent to SystemBasicFragment, so the content must
		// always be a non-null SystemBasicFragment.
		systemSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				if (isClosedListense) {
					// After a close, swiping from the content is turned off unless margin mode was
					// set. The caller must restore the touch mode to reopen by swipe.
					if (systemSlidingMenu.getTouchModeAbove() != SlidingMenu.TOUCHMODE_MARGIN) {
						systemSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					}
					// show content if viewpager then start request if request
					LogUtils.i("SystemSlidingMenuFragmentActivity:", "set slidingmenu none, currentFragmentContent is ");
					SystemBasicFragment currentFragment = (SystemBasicFragment) currentFragmentContent;
					if (currentFragment.getSystemBasicViewPager() != null) {
						// Only page 0 of a view pager is asked to request, and only while its
						// request state is 0.
						if (((SystemBasicFragment) currentFragment.findFragmentInViewPager(0)).getRequestState() == 0) {
							((SystemBasicFragment) currentFragment.findFragmentInViewPager(0)).didInitHttpRequest();
						}
					} else {
						((SystemBasicFragment) currentFragmentContent).didInitHttpRequest();
					}
				}
				// menu closed without switching content
				if (previousCurrentFragmentKey.equalsIgnoreCase(currentFragmentKey)) {
					LogUtils.i("SystemSlidingMenuFragmentActivity:", "previousCurrentFragmentKey is " + previousCurrentFragmentKey);
					if (((SystemBasicFragment) currentFragmentContent).getIsSupportCache()) {
						((SystemBasicFragment) currentFragmentContent).startRefreshRequestInCacheState();
					}
					((SystemBasicFragment) currentFragmentContent).slidingMenuClosed();
				}
			}
		});
		systemSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				// Recorded on open so the close listener can tell whether content was switched
				// while the menu was visible.
				previousCurrentFragmentKey = currentFragmentKey;
				if (((SystemBasicFragment) currentFragmentContent).isShowSoftInput()) {
					((SystemBasicFragment) currentFragmentContent).hideSoftInput();
				}
				// Cache State
				if (((SystemBasicFragment) currentFragmentContent).getIsSupportCache()) {
					((SystemBasicFragment) currentFragmentContent).stopRefreshRequestInCacheState();
				}
				((SystemBasicFragment) currentFragmentContent).slidingMenuOpened();
			}
		});
	}

	/**
	 * @Description get sliding menu
	 * @return SlidingMenu
	 * 
	 */
	public SlidingMenu getSystemSlidingMenu() {
		return systemSlidingMenu;
	}

	private void buildSlidingMenu(int slidingMode) {
		switch (slidingMode) {
		case SlidingMenu_Left:
			systemSlidingMenu = buildSlidingMainMenu(R.id.main_menu_frame);
			systemSlidingMenu.setMode(SlidingMenu.LEFT);
			setSlidingMenuEnabled(true);
			buildMainMenuFragment(getMainMenuFragment());
			break;
		case SlidingMenu_Right:
			systemSlidingMenu = buildSlidingMainMenu(R.id.main_menu_frame);
			systemSlidingMenu.setMode(SlidingMenu.RIGHT);
			setSlidingMenuEnabled(true);
			buildMainMenuFragment(getMainMenuFragment());
			break;
		case SlidingMenu_LeftAndRight:
			systemSlidingMenu = buildSlidingMainMenu(R.id.main_menu_frame);
			systemSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			setSlidingMenuEnabled(true);
			buildMainMenuFragment(getMainMenuFragment());
			// 2管理菜单
			buildSlidingSubMenu(R.id.sub_menu_frame, systemSlidingMenu);
			buildMainSubMenuFragment(getMainSubMenuFragment());
			break;
		default:
			systemSlidingMenu = buildSlidingMainMenu(R.id.main_menu_frame);
			systemSlidingMenu.setMode(SlidingMenu.LEFT);
			setSlidingMenuEnabled(true);
			buildMainMenuFragment(getMainMenuFragment());
			break;
		}
	}

	private SlidingMenu buildSlidingMainMenu(int layoutResourceID) {
		// The frame check keeps the behind view and action bar setup from being applied twice.
		if (findViewById(layoutResourceID) == null) {
			setBehindContentView(R.layout.system_main_menu_frame);
			// get sliding menu
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			if (setDisplayHomeLeftBack()) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			} else {
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
				getSupportActionBar().setHomeButtonEnabled(true);
			}
		}
		return getSlidingMenu();
	}

	private void buildSlidingSubMenu(int layoutResourceID, SlidingMenu sm) {
		if (findViewById(layoutResourceID) == null) {
			sm.setSecondaryMenu(R.layout.system_sub_menu_frame);
			// The secondary shadow drawable belongs to the right-hand menu, so this runs only in
			// left-and-right mode.
			sm.setSecondaryShadowDrawable(R.drawable.framework_shadowright);
		}
	}

	/**
	 * @Description set slidingmenu property
	 * @param slidingMenu
	 * 
	 */
	private void setSlidingMenuSytle(SlidingMenu slidingMenu) {
		// set the SlidingMenu view
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		int leftMenuWidth = getLeftMenuWidth();
		// Zero or negative keeps the width derived from the behind offset.
		if (leftMenuWidth > 0) {
			slidingMenu.setBehindLeftWidth(leftMenuWidth);
		}
		// set shadow width
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		// set shadow drawablie
		slidingMenu.setShadowDrawable(R.drawable.framework_shadow);
		// set the behind scroll scale
		slidingMenu.setBehindScrollScale(0.0F);
		// set the fade degree
		slidingMenu.setFadeDegree(0.25F);
	}

	private void buildMainMenuFragment(Fragment menuFragment) {
		if (menuFragment != null) {
			buildSlidingMenuFragment(R.id.main_menu_frame, menuFragment);
			// The cast requires the main menu fragment to be a SystemBasicFragment.
			// setTextFontLightOrDarkMode reads it and needs it non-null.
			mainMenuFragment = ((SystemBasicFragment) menuFragment);
		}
	}

	private void buildMainSubMenuFragment(Fragment menuFragment) {
		if (menuFragment != null) {
			buildSlidingMenuFragment(R.id.sub_menu_frame, menuFragment);
		}
	}

	private void buildSlidingMenuFragment(int layoutResourceID, Fragment menuFragment) {
		getSystemFragmentManager().beginTransaction().replace(layoutResourceID, menuFragment).commit();
	}

	/**
	 * @Description switch main content
	 * @param fragment
	 * @param switchKey
	 *            the fragment tag
	 */
	private void switchSlidingMenuContent(Fragment fragment, String switchKey) {
		// Cache-capable content is hidden and paused so it can later be shown again by tag; other
		// content is removed.
		boolean isSwitch = !currentFragmentKey.equals(switchKey);
		if (isSwitch) {
			if (((SystemBasicFragment) currentFragmentContent).getIsSupportCache()) {
				hideFragment(currentFragmentContent);
				((SystemBasicFragment) currentFragmentContent).onPauseInCacheState();
			} else {
				removeFragment(currentFragmentContent);
			}
			if (fragment != null) {
				addFragment(R.id.main_content_frame, fragment, switchKey);
				currentFragmentContent = fragment;
			} else {
				// A null fragment means reuse the fragment already added under switchKey. That
				// fragment must exist, or the casts below fail.
				Fragment cacheFragment = getSystemFragmentManager().findFragmentByTag(switchKey);
				showFragment(cacheFragment);
				((SystemBasicFragment) cacheFragment).onResumeInCacheState();
				currentFragmentContent = cacheFragment;
			}
			// A null title or a zero icon leaves the current action bar value in place.
			if (((SystemBasicFragment) currentFragmentContent).getFragmentTitle() != null) {
				setActionBarTitle(((SystemBasicFragment) currentFragmentContent).getFragmentTitle());
			}
			if (((SystemBasicFragment) currentFragmentContent).getFragmentIcon() != 0) {
				setActionBarIcon(((SystemBasicFragment) currentFragmentContent).getFragmentIcon());
			}
		}
		// set current fragment key
		currentFragmentKey = switchKey;
		// The menu closes even when the key did not change.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				systemSlidingMenu.showContent();
			}
		}, 50L);
	}

	/**
	 * @Description Add a view ignored by the sliding touch handling
	 * @param view
	 *            the ignored view
	 * @param topOffset
	 *            top offset
	 */
	public void addIgnoredView(View view, int topOffset) {
		systemSlidingMenu.addIgnoredView(view, topOffset);
	}

	/**
	 * @Description InitAnimation
	 * 
	 */
	private void initAnimation() {
		mTransformer = new SlidingMenu.CanvasTransformer() {
			private Interpolator interp = new Interpolator() {
				@Override
				public float getInterpolation(float t) {
					t -= 1.0f;
					return t * t * t + 1.0f;
				}
			};

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// black background
				canvas.drawColor(Color.BLACK);
				// canvas condition
				canvas.scale(percentOpen, 1, 0, 0);
			}
		};
	}

	/**
	 * @Description set application mode
	 * @param isLight
	 *            [night<false>,light<true>]
	 */
	public void setApplicatonLightOrDarkMode(boolean isLight) {
		setMainWindowsLightOrDarkMode(isLight);
		setTextFontLightOrDarkMode(isLight);
	}

	/**
	 * @Description set font mode
	 * @param isLight
	 *            [night<false>,light<true>]
	 */
	private void setTextFontLightOrDarkMode(boolean isLight) {
		// initViewOnClickListener returns comma-separated keys into getViewHashMapObj; each key is
		// looked up there.
		String viewsName = mainMenuFragment.initViewOnClickListener();
		String[] btnViewArray = viewsName.split(",");
		int btnViewArrayCount = btnViewArray.length;
		if (btnViewArrayCount > 0) {
			HashMap<String, Object> subViewsHashMapObj = mainMenuFragment.getViewHashMapObj();
			for (int index = 0; index < btnViewArrayCount; index++) {
				Object obj = subViewsHashMapObj.get(btnViewArray[index]);
				if (obj instanceof Button) {
					if (isLight) {
					}
				}
			}
		}
	}
}
