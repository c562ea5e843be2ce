package com.britenor.mobile.activity.tools;

import android.content.Context;

/**
 * 第三方工具. Stands in for the WeChat Pay SDK, which is not available here: the pay request goes
 * nowhere, so no payment result ever comes back and the recharge stays unpaid (the app learns of a
 * WeChat payment only through the SDK's callback activity).
 */
public class ThirdPTool {

	/**
	 * 微信支付 with the order fields of BuyProduct's data.packages. Stand-in: pays nothing.
	 */
	public static void weixinPay(Context context, String appid, String partnerid, String prepayid,
			String packageValue, String noncestr, String timestamp, String sign) {
	}
}
