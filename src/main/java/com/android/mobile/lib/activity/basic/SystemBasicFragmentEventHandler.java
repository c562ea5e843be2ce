/*
 * An abstract handler tied to one fragment. setOwnerFragment stores the fragment and caches its
 * activity, so it should run after the fragment is attached, because before that getActivity
 * returns null. Subclasses implement onDataReceiveHandle.
 */
package com.android.mobile.lib.activity.basic;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *Fragment触发的事件处理器
 * 
 */
public abstract class SystemBasicFragmentEventHandler {
	/** fragment widget set manager */
	private SystemBasicFragment ownerFragment;

	/** activity object who owns the current fragment */
	private Object ownerActivity;

	public SystemBasicFragment getOwnerFragment() {
		return ownerFragment;
	}

	public void setOwnerFragment(SystemBasicFragment ownerFragment) {
		this.ownerFragment = ownerFragment;
		setOwnerActivity(ownerFragment);
	}

	public void setOwnerActivity(SystemBasicFragment ownerFragment) {
		this.ownerActivity = ownerFragment.getActivity();
	}

	public Object getOwnerActivity() {
		return ownerActivity;
	}

	/**
	 * 该方法必须重写： 1.数据接收的建议放入 activity中.其他方法会有获取不到类的属性值(前提是:初始化数据的方法
	 * setEventHandlerInterface()和本方法必须放在同一个类中) 2.该方法一次性处理数据
	 */
	abstract public void onDataReceiveHandle(
			HashMap<String, Object> hashMapViewObj, String dataIntentAction,
			int mode, ArrayList<?> data);

}
