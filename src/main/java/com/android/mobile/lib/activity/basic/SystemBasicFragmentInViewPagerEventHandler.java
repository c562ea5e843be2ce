/*
 * A handler for fragments inside a view pager. setOwnerFragment caches the owner fragment and its
 * activity. A font mode set by setFontSize is read back by getNewsContextFontMode, and subclasses
 * supply the HTTP request for the initial view data. The speech methods are empty defaults.
 */
package com.android.mobile.lib.activity.basic;

import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.network.HttpRequestContent;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class SystemBasicFragmentInViewPagerEventHandler {
	/** fragment widget set manager */
	private SystemBasicFragment ownerFragment;

	/** activity object who owns the current fragment */
	private Object ownerActivity;

	/** news context font mode */
	private int newsContextFontMode;

	/**
	 * Logs at error level on every read.
	 */
	public int getNewsContextFontMode() {
		LogUtils.e(this.toString(), "==newsContextFontMode ="
				+ newsContextFontMode);
		return newsContextFontMode;
	}

	public SystemBasicFragment getOwnerFragment() {
		return ownerFragment;
	}

	public void setOwnerFragment(SystemBasicFragment ownerFragment) {
		this.ownerFragment = ownerFragment;
		setOwnerActivity(ownerFragment);
	}

	public void setOwnerActivity(SystemBasicFragment ownerFragment) {
		// Reads getActivity once at call time; the cached value does not follow later changes.
		this.ownerActivity = ownerFragment.getActivity();
	}

	public Object getOwnerActivity() {
		return ownerActivity;
	}

	/**
	 * 修改新闻内容的文字尺寸
	 * 
	 * @param newFontMode
	 */
	public void setFontSize(int newFontMode) {
		this.newsContextFontMode = newFontMode;
	}

	/**
	 * 语音播放新闻内容
	 */
	public void playTextToSpeech() {
	}

	public void stopTextToSpeech() {
	}

	/**
	 * http请求的内容，用于初始化Fragment的View界面数据, 在子线程中使用
	 */
	abstract public HttpRequestContent initLayoutViewDataRequest();

	/**
	 * Returns null unless a subclass overrides it.
	 */
	public ArrayList<HttpRequestContent> initLayoutViewDataRequests(
			HashMap<String, Object> hashMapViewObj) {

		return null;
	}

	/**
	 * 该方法必须重写： 1.数据接收的建议放入 activity中.其他方法会有获取不到类的属性值(前提是:初始化数据的方法
	 * setEventHandlerInterface()和本方法必须放在同一个类中) 2.该方法一次性处理数据
	 */
	abstract public void onDataReceiveHandleInViewPager(
			HashMap<String, Object> hashMapViewObj, String dataIntentAction,
			int mode, ArrayList<?> data);

}
