// Plain stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served) and the IWXAPI it makes.
// sendReq with a PayReq does what WeChat does when the person has paid or not: it starts the app's pay result
// screen (<package>.wxapi.WXPayEntryActivity) with the answer, which handleIntent there hands to the screen. The
// answer is unpaid (errCode -2, cancelled) unless a test's own call has set it paid (setPaid): then, as WeChat
// Pay's server does, it first posts the notice of the paid order (its prepay id) to the app's server, which adds
// the coins, and answers errCode 0. It only lets the code run.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WXAPIFactory {
	/** Where the app's server has WeChat Pay send the notices of its orders (the server's stand-in, stubserver). */
	private static final String NOTIFY_URL = "http://api.livestudio.example/notify/wxpayNotify";
	private static final String EXTRA_ERR_CODE = "errCode";
	private static final int ERR_OK = 0;
	private static final int ERR_USER_CANCEL = -2;
	private static volatile boolean paid;

	/** A test's own call: the pay requests from now on are paid (true) or stay unpaid (false, as at the start). */
	public static void setPaid(boolean paid) {
		WXAPIFactory.paid = paid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				final String prepayId = ((PayReq) req).prepayId;
				final boolean pays = paid;
				final Handler main = new Handler(Looper.getMainLooper());
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (pays) {
							notice(prepayId);
						}
						main.post(new Runnable() {
							@Override
							public void run() {
								context.startActivity(new Intent().setClassName(context, context.getPackageName()
										+ ".wxapi.WXPayEntryActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
										.putExtra(EXTRA_ERR_CODE, pays ? ERR_OK : ERR_USER_CANCEL));
							}
						});
					}
				}).start();
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}

	/** WeChat Pay's notice to the app's server that the order of this prepay id is paid. */
	private static void notice(String prepayId) {
		try {
			HttpURLConnection notice = (HttpURLConnection) new URL(NOTIFY_URL).openConnection();
			notice.setDoOutput(true);
			OutputStream out = notice.getOutputStream();
			out.write(("prepay_id=" + URLEncoder.encode(prepayId, "UTF-8") + "&result_code=SUCCESS").getBytes("UTF-8"));
			out.close();
			notice.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
