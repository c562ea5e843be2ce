/*
 * Describes the GET request for the usage-log endpoint. Its query string combines device and app
 * fields read from Utility statics with the switch value fixed at construction. getData decodes
 * the response bytes held in tempData as UTF-8.
 */
package com.britenor.mobile.activity.common;

import com.android.mobile.lib.common.CommonUtils;

public class UserAnalysisDataPackage extends DataPackage {
	public static final String SOFTID_TAG = "softid";
	public static final String CHANNEL_TAG = "channel";
	public static final String MOS_TAG = "mos";
	public static final String SOFTVER_TAG = "softver";
	public static final String UA_TAG = "ua";
	public static final String SCREEN_TAG = "screen";
	public static final String USERKEY_TAG = "userkey";
	public static final String SWITCH_TAG = "switch";
	public static final String ENTER_TAG = "enter";
	public static final String DEVICEID_TAG = "deviceid";
	public static final String DEVICEMAC_TAG = "devicemac";
	/**
	 * The caller passes 0 for a quit event and 1 for an enter event.
	 */
	private int switchValue;

	public UserAnalysisDataPackage(int requestID, int switchValue) {
		this.requestID = requestID;
		this.switchValue = switchValue;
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
		// When no user key is stored, the device ID is sent as the user key, so both fields then
		// carry the same value.
		String useid = Utility.USERKEY;
		if (CommonUtils.isNull(useid)) {
			useid = Utility.DEVICEID;
		}
		// The pairs are joined in a fixed order, for example
		// "channel=…&mos=…&softid=…&softver=…&ua=…&screen=…&userkey=…&switch=1&enter=0&deviceid=…&devicemac=…".
		// The values are appended exactly as held in Utility.
		param.append(CHANNEL_TAG).append("=").append(Utility.CHANNEL)
				.append("&").append(MOS_TAG).append("=").append(Utility.OS)
				.append("&").append(SOFTID_TAG).append("=")
				.append(Utility.PRODUCTID).append("&").append(SOFTVER_TAG)
				.append("=").append(Utility.VERSIONNAME).append("&")
				.append(UA_TAG).append("=").append(Utility.DEVICE).append("&")
				.append(SCREEN_TAG).append("=").append(Utility.SCREEN)
				.append("&").append(USERKEY_TAG).append("=")
				.append(useid).append("&").append(SWITCH_TAG)
				.append("=").append(switchValue).append("&")
				.append(ENTER_TAG).append("=").append(Utility.ENTER)
				.append("&").append(DEVICEID_TAG).append("=").append(Utility.DEVICEID)
				.append("&").append(DEVICEMAC_TAG).append("=")
				.append(Utility.MACADD);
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
