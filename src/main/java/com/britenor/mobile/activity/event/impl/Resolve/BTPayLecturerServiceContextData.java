/*
 * Result of a pay-lecturer-service request with only inherited base fields; toString joins getMsg,
 * getVer and getCode and also writes that text to the debug log.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.LogUtils;

public class BTPayLecturerServiceContextData extends BTComResponseContextData {

	private static String TAG = "BTCanCelFollowRoomContextData";

	@Override
	public String toString() {
		String result = "getMsg() is :" + getMsg() + " getVer() is :" + getVer() + " getCode() is :" + getCode();
		LogUtils.d(TAG, result);
		return result;
	}
}
