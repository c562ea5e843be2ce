/*
 * Builds the GET query string for a login-analysis report. It combines fixed product and channel
 * values, the log state and customer id given to the constructor, and the device and app ids read
 * from Utility's static fields. headerSize reports no header bytes, and getData passes the
 * inherited tempData through CommonUtils.toUTF8Str.
 */
package com.britenor.mobile.activity.common;

import com.android.mobile.lib.common.CommonUtils;

/**
 *登录分析成功判断
 * 
 */
public class LoginAnalysisDataPackge  extends DataPackage{
	/** 上送字段proid */
	public static final String PRODID_TAG = "proid";
	/** 上送字段deviceid */
	public static final String DEVICEID_TAG = "deviceid";
	/** 上送字段icid */
	public static final String ICID_TAG = "icid";
	/** 上送字段appid */
	public static final String APPID_TAG = "appid";
	/** 上送字段logstate */
	public static final String LOGSTATE_TAG = "logstate";
	/** 上送字段custid */
	public static final String CUSTID_TAG = "custid";

	/** 用户ID */
	private String custId;
	private String logstate;

	
	/**
	 * 构造登陆分析请求包
	 * 
	 * @param requestID
	 * @param custId
	 * @param logstate
	 */
	public LoginAnalysisDataPackge(int requestID,String custId ,String logstate) {
		this.requestID = requestID;
		this.custId = custId;
		this.logstate = logstate;
	}

	public int headerSize() {
		return 0;
	}

	public String getRequestMethod() {
		return "GET";
	}

	public String getRequestData() {

		StringBuffer param = new StringBuffer();
		String userkey = Utility.USERKEY;
		if (CommonUtils.isNull(userkey)) {
			userkey = Utility.DEVICEID;
		}

		// Values are appended without URL encoding, so custId and logstate must need no escaping,
		// and a null one is written as the text null. For custId 42 and logstate 1, the middle of
		// the result reads logstate=1&custid=42.
		param.append(PRODID_TAG)
				.append("=")
				.append("10007")
				.append("&")
				.append(ICID_TAG)
				.append("=")
				.append("YOUR_ICID")//android渠道的渠道号
				.append("&")
				.append(LOGSTATE_TAG).append("=").append(logstate)
				.append("&")
				.append(CUSTID_TAG).append("=").append(custId)
				.append("&")
				.append(DEVICEID_TAG).append("=").append(Utility.DEVICEID)//设备ID
				.append("&")
				.append(APPID_TAG).append("=").append(Utility.PRODUCTID);//appid

		return param.toString();
	}

	public Object getData() throws Exception {
		return CommonUtils.toUTF8Str(this.tempData);

	}
}
