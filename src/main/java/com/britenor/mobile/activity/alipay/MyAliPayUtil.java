package com.britenor.mobile.activity.alipay;

import android.app.Activity;

/**
 * 支付宝支付. Stands in for the Alipay SDK, which is not available here: pay() always answers
 * that the payment failed, so a recharge through Alipay stays unpaid.
 */
public class MyAliPayUtil {

	public interface MyAliPayListener {
		/**
		 * 支付成功
		 */
		void chargeSucc(String succ);

		/**
		 * 支付失败或取消
		 */
		void chargeFail(String fail);

		/**
		 * 支付结果确认中
		 */
		void chargeConfirem(String confirm);
	}

	/**
	 * The order (subject, body, price in yuan as text, the transactionCode of BuyProduct) would go
	 * to the SDK; the stand-in does not keep it.
	 */
	public MyAliPayUtil(Activity activity, String subject, String body, String price, String orderNo) {
	}

	/**
	 * Stand-in: answers chargeFail at once, on the calling thread.
	 */
	public void pay(MyAliPayListener listener) {
		listener.chargeFail("支付失败");
	}
}
