package com.britenor.mobile.activity.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.britenor.mobile.activity.net.tool.JNetTool;

/**
 * 支付宝支付: hands the order of a recharge (BuyProduct's transaction) to the Alipay SDK and tells the listener,
 * on the main thread, what the SDK's resultStatus says.
 */
public class MyAliPayUtil {

	/** resultStatus: paid. */
	private static final String STATUS_PAID = "9000";
	/** resultStatus: the payment is still being confirmed. */
	private static final String STATUS_CONFIRMING = "8000";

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

	private final Activity activity;
	private final String subject;
	private final String body;
	private final String price;
	private final String orderNo;

	/**
	 * The order: subject, body, price in yuan as text, and the transactionCode of BuyProduct.
	 */
	public MyAliPayUtil(Activity activity, String subject, String body, String price, String orderNo) {
		this.activity = activity;
		this.subject = subject;
		this.body = body;
		this.price = price;
		this.orderNo = orderNo;
	}

	/**
	 * The SDK blocks until the payment ends, so it is asked on a thread of its own; the listener hears the result on
	 * the main thread. The notice of the paid order goes to the server at JNetTool.Url_ALI.
	 */
	public void pay(final MyAliPayListener listener) {
		final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&notify_url=\"" + JNetTool.Url_ALI + "\"";
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				int start = result.indexOf("resultStatus={") + "resultStatus={".length();
				final String status = result.substring(start, result.indexOf('}', start));
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (STATUS_PAID.equals(status)) {
							listener.chargeSucc("支付成功");
						} else if (STATUS_CONFIRMING.equals(status)) {
							listener.chargeConfirem("支付结果确认中");
						} else {
							listener.chargeFail("支付失败");
						}
					}
				});
			}
		}).start();
	}
}
