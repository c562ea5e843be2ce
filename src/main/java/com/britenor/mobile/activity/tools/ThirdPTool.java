package com.britenor.mobile.activity.tools;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 第三方工具.
 */
public class ThirdPTool {

	/**
	 * 微信支付: hands the order of BuyProduct's data.packages to WeChat, which opens the pay result screen
	 * (wxapi.WXPayEntryActivity) when the payment ends.
	 */
	public static void weixinPay(Context context, String appid, String partnerid, String prepayid,
			String packageValue, String noncestr, String timestamp, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
		api.registerApp(appid);
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = packageValue;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;
		api.sendReq(req);
	}
}
