package com.britenor.mobile.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.notice.EventType;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果. WeChat opens this screen with the result of the pay request of ThirdPTool.weixinPay: a paid one
 * tells the recharge screen (event 9), any other shows the failure; either way the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == 0) {
			APPGlobal.getSubject().post(EventType.TYPE_AFTER_RECHARGE_WXPAY_SUCCESS);
		} else {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
}
