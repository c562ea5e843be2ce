// Plain stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served): pay() answers that the order
// stays unpaid (resultStatus 6001, cancelled), unless a test's own call has set it paid (setPaid). Then, as the
// payment service does, it first posts its notice of the paid order (out_trade_no, total_fee, subject,
// trade_status) to the order's notify_url, where the app's server adds the coins, and answers 9000. It only lets
// the code run.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** A test's own call: the orders from now on are paid (true) or stay unpaid (false, as at the start). */
	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	/** Takes the order as key="value" pairs joined by '&'; blocks, so the app calls it off the main thread. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (!paid) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		Map<String, String> order = new HashMap<String, String>();
		Matcher pair = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
		while (pair.find()) {
			order.put(pair.group(1), pair.group(2));
		}
		try {
			HttpURLConnection notice = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
			notice.setDoOutput(true);
			OutputStream out = notice.getOutputStream();
			out.write(("out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), "UTF-8")
					+ "&total_fee=" + URLEncoder.encode(order.get("total_fee"), "UTF-8")
					+ "&subject=" + URLEncoder.encode(String.valueOf(order.get("subject")), "UTF-8")
					+ "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
			out.close();
			notice.getResponseCode();
		} catch (Exception e) {
			return "resultStatus={6002};memo={网络连接出错};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "}";
	}
}
