/*
 * An abstract base activity that builds a sliding-menu screen, swaps the right-hand content
 * fragment when a menu item is picked, and passes broadcast data to a handler that the subclass
 * supplies. initActivityOnCreate derives a per-instance action string and installs the behind-menu
 * layout. It then calls the action-bar and start hooks, and registers a receiver filtered on that
 * action only when setEventHandlerInterface returns non-null; onDestroy unregisters it. The
 * content and menu hooks run only for the default root layout, and the asynchronous hook runs
 * about one second later. Fragment parameters are kept in a map keyed by tag.
 */
package com.android.mobile.lib.activity.basic;

import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Interpolator;

import com.android.mobile.lib.R;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.SystemCommonInfoUtils;
import com.android.mobile.lib.service.basic.RefreshDataBroadcastReceiver;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import java.util.HashMap;

public abstract class SystemBasicFragmentCommonActivity extends
		SystemBasicFragmentActivity {

	/** 当前Fragment View对应的key */
	private String currentFragmentKey = "0";

	/**
	 * Set to "init_" plus this.toString(), so each instance gets its own action; only broadcasts
	 * sent with exactly this string reach the receiver.
	 */
	private String intentActionOfMainActivity;

	/**
	 * Non-null only once registerDataRefreshBroadcast has run, which lets onDestroy skip
	 * unregistering when no handler was supplied.
	 */
	private RefreshDataBroadcastReceiver dataRecevier;

	/** fragment fragment params store */
	private HashMap<String, Bundle> fragmentParamsHashMap = new HashMap<String, Bundle>();

	/**
	 * Built by initAnimation; it paints black and scales the canvas horizontally by the open
	 * fraction.
	 */
	private SlidingMenu.CanvasTransformer mTransformer;

	/**
	 * Result of setEventHandlerInterface and passed on to the receiver; null means no receiver is
	 * registered.
	 */
	private Object eventInterfaceObj = null;

	private HashMap<String, Object> hashMapObj = null;

	public Object getEventHandlerInterface() {
		return eventInterfaceObj;
	}

	public String getInitIntentActionOfMainActivity() {
		return intentActionOfMainActivity;
	}

	/**
	 * Called by switchSlidingMenuContent when the chosen key equals the current one; the default
	 * does nothing.
	 */
	public void onReClickMenu(String itemKey) {

	}

	/**
	 * A subclass that returns another layout skips initMainContent and initMainMenu in
	 * initActivityOnCreate.
	 */
	public int getRootLayoutResource() {
		return R.layout.system_main_content_menubar_frame;
	}

	public void initActivityOnCreate() {

		/** 此处intentActionOfMainActivity实质就是tag */
		intentActionOfMainActivity = "init_" + this.toString();

		initAnimation();
		setBehindContentView(R.layout.system_main_menu_frame);

		/* 初始化ActionBar显示属性 */
		initActionBarLayoutProperty();

		/** 初始化Activity中相应的数据 */
		initActivityStart();

		/* 注册当前Activity对应的数据接收器 */
		eventInterfaceObj = setEventHandlerInterface();
		// The receiver needs both the handler and the view map, so getHashMapObj is called only
		// when a handler exists.
		if (eventInterfaceObj != null) {
			hashMapObj = getHashMapObj();
			registerDataRefreshBroadcast();
		}
		if (getRootLayoutResource() == R.layout.system_main_content_menubar_frame) {
			/** 初始化菜单栏上的显示界面 */
			initMainContent(findViewById(R.id.main_content_frame));
			/** 初始化侧拉菜单 */
			initMainMenu(findViewById(R.id.main_menu_frame));
		}
		// The Handler uses the calling thread's looper, so the asynchronous hook runs on that
		// thread about 1000 ms later, after the content and menu hooks.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				/** 延迟1s之后加载数据 */
				initActivityStartAsynchronousHandle();
			}
		}, 1000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in initActivityOnCreate.
		unregisterDataRefreshBroadcast();
	}

	private void initAnimation() {
		mTransformer = new SlidingMenu.CanvasTransformer() {
			Interpolator interp = new Interpolator() {
				@Override
				public float getInterpolation(float t) {
					// Ease-out cubic (t-1)^3+1: t=0 gives 0, t=0.5 gives -0.125+1=0.875, t=1 gives
					// 1.
					t -= 1.0f;
					return t * t * t + 1.0f;
				}
			};

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				canvas.drawColor(Color.BLACK);
				// Scales only x, pivoting on the left edge; at percentOpen 0.5 the menu is drawn
				// at half width.
				canvas.scale(percentOpen, 1, 0, 0);
			}
		};
	}

	/** 点击菜单栏之后，右侧Fragment的切换 */
	public void menuItemToSwitchContent(String itemKey) {
		// A null fragment from getMenuItemFragment makes the switch show an already-added fragment
		// found by using itemKey as its tag.
		switchSlidingMenuContent(getMenuItemFragment(itemKey), itemKey);
	}

	/** 点击菜单栏之后，右侧Fragment的切换 */
	private void switchSlidingMenuContent(Fragment newFragment,
			String itemKey) {

		// currentFragmentContent is cast to SystemBasicFragment throughout, so every content
		// fragment must be one; a repeated key only reaches onReClickMenu.
		if (!currentFragmentKey.equals(itemKey)) {
			if (((SystemBasicFragment) currentFragmentContent)
					.getIsSupportCache()) {
				/** 对于需要Fragment状态缓存的MainFragment,采用 hide/show方式 */
				hideFragment(currentFragmentContent);
				((SystemBasicFragment) currentFragmentContent)
						.onPauseInCacheState();
			} else {
				removeFragment(currentFragmentContent);
			}
			/** 添加Fragment */
			if (newFragment != null) {
				// Using the key as the tag is what lets a later switch with a null fragment find
				// this one through findFragmentByTag.
				addFragment(R.id.main_content_frame, newFragment, itemKey);
				currentFragmentContent = newFragment;
			} else {
				/** 缓存状态的Fragment, hide/show模式 */
				Fragment cacheFragment = getSystemFragmentManager()
						.findFragmentByTag(itemKey);
				// Precondition: a fragment tagged itemKey must already be in the manager,
				// otherwise cacheFragment is null.
				showFragment(cacheFragment);
				((SystemBasicFragment) cacheFragment).onResumeInCacheState();
				currentFragmentContent = cacheFragment;
			}
			if (((SystemBasicFragment) currentFragmentContent).getFragmentTitle() != null) {
				setActionBarTitle(((SystemBasicFragment) currentFragmentContent)
						.getFragmentTitle());
			}
			// An icon of 0 means none, so the action bar icon is left unchanged.
			if (((SystemBasicFragment) currentFragmentContent).getFragmentIcon() != 0) {
				setActionBarIcon(((SystemBasicFragment) currentFragmentContent)
						.getFragmentIcon());
			}
		} else {
			onReClickMenu(itemKey);
		}
		/** 保存当前点击的子项key值 */
		currentFragmentKey = itemKey;
	}

	/**
	 * Loads <root>.R$innerClassName by reflection and reads its static int field; for example
	 * ("layout", "main") reads R.layout.main. A missing class throws from Class.forName, and a
	 * missing field throws an Exception naming R.inner.field.
	 */
	final public int getResourceId(String innerClassName,
			String resourceIdTextOfString) throws Exception {
		int resourceId = -1;
		String systemRootPackageName = SystemCommonInfoUtils
				.getSystemRootPackageName(SystemBasicFragmentCommonActivity.this);
		Class<?> classInR[] = new Class[] { Class.forName(systemRootPackageName
				+ ".R$" + innerClassName) };
		String tempInnerClassNameString = systemRootPackageName + ".R$"
				+ innerClassName;
		LogUtils.i(this.toString(), "innerClassName is "
				+ tempInnerClassNameString);

		for (Class<?> tempClass : classInR) {
			if (tempClass.getName().equals(tempInnerClassNameString)) {
				/** 进入内部类R.取值 */
				try {
					Field idField = tempClass.getField(resourceIdTextOfString);
					// The field is static, so getInt ignores the object passed to it.
					resourceId = idField.getInt(resourceIdTextOfString);
				} catch (Exception e) {
					throw new Exception("not find R." + innerClassName + "."
							+ resourceIdTextOfString);

				}
			}
		}
		return resourceId;
	}

	/** fragment params setting */
	public void setFragmentParams(String key_tag, Bundle params) {
		/** By the key_tag, we find fragmentParamsHashMap value */
		fragmentParamsHashMap.put(key_tag, params);
	}

	/**
	 * Returns the field itself, so callers see and can change the stored params.
	 */
	public HashMap<String, Bundle> getFragmentParams() {
		return fragmentParamsHashMap;
	}

	/************* Activity与Fragment之间的数据交流,BroadCastReceiver Method ******/
	/**
	 * 该方法用于get()load data to listview data,key is intent action value is
	 * target class obj
	 */
	abstract public HashMap<String, Object> getHashMapObj();

	/**
	 * The filter holds only the per-instance action; the receiver gets the view map and handler
	 * before it is registered.
	 */
	final private void registerDataRefreshBroadcast() {

		IntentFilter filter = new IntentFilter();
		LogUtils.w("registerBroadcast",
				"registerDataRefreshBroadcast  filter is "
						+ intentActionOfMainActivity);
		filter.addAction(intentActionOfMainActivity);
		dataRecevier = new RefreshDataBroadcastReceiver();
		dataRecevier.setViewHashMapObj(hashMapObj);
		dataRecevier.setEventHandleInterface(getEventHandlerInterface());
		super.registerReceiver(dataRecevier, filter);
		LogUtils.d("registerBroadcast", "register broadcase recevier to "
				+ intentActionOfMainActivity);
	}

	final private void unregisterDataRefreshBroadcast() {
		if (dataRecevier != null) {
			super.unregisterReceiver(dataRecevier);
			LogUtils.d("unRegisterBroadcast",
					"unregister broadcase recevier from "
							+ intentActionOfMainActivity);
		}
	}

	/**
	 * Receives the main_content_frame view and is called only for the default root layout.
	 */
	abstract public void initMainContent(View view);

	/** 设置左侧拉动的侧拉栏 */
	abstract public void initMainMenu(View view);

	/** 完成Activity部分数据的加载在子项Fragment加载完成之后 */
	abstract public void initActivityStartAsynchronousHandle();

	/** 初始化Activity中相应的数据，包括：按钮菜单，界面显示； 所有有关UI线程数据都放置在此，否则不要放这里 */
	abstract public void initActivityStart();

	/** 初始化显示相应的实现回调接口的业务逻辑 */
	abstract public Object setEventHandlerInterface();

	/** 初始化ActionBar显示属性 */
	abstract public void initActionBarLayoutProperty();

}
