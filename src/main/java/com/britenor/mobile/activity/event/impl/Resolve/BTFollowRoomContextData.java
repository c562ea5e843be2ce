/*
 * Reply to a follow-room request that adds only a toString, which logs msg, ver and code under TAG
 * on each call before returning them.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.LogUtils;

public class BTFollowRoomContextData extends BTComResponseContextData {
    private static String TAG = "BTFollowRoomContextData";
	public BTFollowRoomContextData() {
		super();
	}
	
	@Override
	public String toString() {
		String toString = "getMsg() is :" + getMsg() + " getVer() is :" + getVer() + " getCode() is :" + getCode();
		LogUtils.d(TAG, toString);
		return toString;
	}
	
	
}
