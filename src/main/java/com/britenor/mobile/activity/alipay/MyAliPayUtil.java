package com.britenor.mobile.activity.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.britenor.mobile.activity.net.tool.JNetTool;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 支付宝支付. Stands in for the Alipay SDK, which is not available here: pay() answers that the
 * payment failed, so a recharge through Alipay stays unpaid, unless a test has set {@link #paid}.
 */
public class MyAliPayUtil {

	/**
	 * Test hook, false unless a test sets it: then pay() acts as a paid payment does. The payment
	 * service posts its notice for the order (out_trade_no, total_fee, trade_status) to the
	 * notify URL JNetTool.Url_ALI, where the server adds the coins, and the listener hears
	 * chargeSucc on the main thread.
	 */
	public static boolean paid = false;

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

	private final String subject;
	private final String price;
	private final String orderNo;

	/**
	 * The order: subject, body, price in yuan as text, and the transactionCode of BuyProduct.
	 */
	public MyAliPayUtil(Activity activity, String subject, String body, String price, String orderNo) {
		this.subject = subject;
		this.price = price;
		this.orderNo = orderNo;
	}

	/**
	 * Stand-in: unpaid answers chargeFail at once, on the calling thread; paid posts the notice on
	 * a thread of its own, then answers chargeSucc on the main thread.
	 */
	public void pay(final MyAliPayListener listener) {
		if (!paid) {
			listener.chargeFail("支付失败");
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				notifyPaid();
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.chargeSucc("支付成功");
					}
				});
			}
		}).start();
	}

	private void notifyPaid() {
		try {
			String form = "out_trade_no=" + URLEncoder.encode(orderNo, "UTF-8")
					+ "&total_fee=" + URLEncoder.encode(price, "UTF-8")
					+ "&subject=" + URLEncoder.encode(String.valueOf(subject), "UTF-8")
					+ "&trade_status=TRADE_SUCCESS";
			HttpURLConnection connection = (HttpURLConnection) new URL(JNetTool.Url_ALI).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			connection.getResponseCode();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
