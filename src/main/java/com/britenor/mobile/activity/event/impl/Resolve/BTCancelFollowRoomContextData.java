/*
 * Holds the result of a cancel-follow room request using only the base class's parsed message,
 * version and code; toString builds a one-line summary of those three values and also writes it to
 * the debug log.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.LogUtils;

/**
 * 
 * @Description 取消关注房间封装对象
 */
public class BTCancelFollowRoomContextData extends BTComResponseContextData {
	private static String TAG = "BTCanCelFollowRoomContextData";
	
	/**
	 * 
	 * @Description 打印当前关注房间对象包含的基本数据信息
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String result = new StringBuilder("getMsg() is :").append(this.getMsg())
				.append(" getVer() is :").append(this.getVer())
				.append(" getCode() is :").append(this.getCode()).toString();
		LogUtils.d(TAG, result);
		return result;
	}
}
