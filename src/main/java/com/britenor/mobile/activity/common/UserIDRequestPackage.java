/*
 * Describes the GET request that asks the server for a user key, sending only the OS and the
 * device as "mos=<OS>&ua=<DEVICE>". The caller reads the response back through getData() as a
 * UTF-8 string and stores it as Utility.USERKEY.
 */
package com.britenor.mobile.activity.common;

import com.android.mobile.lib.common.CommonUtils;

/**
 * 用户请求包生成类
 */

public class UserIDRequestPackage extends DataPackage {
	public static final String MOS_TAG = "mos";
	public static final String UA_TAG = "ua";

	public UserIDRequestPackage(int requestID) {
		this.requestID = requestID;
	}

	/**
	 * 请求包头大小
	 * 
	 * @return
	 */
	@Override
	public int headerSize() {
		return 0;
	}

	/**
	 * 获取请求方式
	 * 
	 * @return
	 */
	@Override
	public String getRequestMethod() {
		return "GET";
	}

	/**
	 * 生成body内容
	 * 
	 * @return
	 */
	@Override
	public String getRequestData() {
		StringBuffer param = new StringBuffer();
		param.append(MOS_TAG).append("=").append(Utility.OS).append("&")
				.append(UA_TAG).append("=").append(Utility.DEVICE);
		return param.toString();
	}

	/**
	 * 返回包对象
	 */
	@Override
	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(tempData);
	}
}
