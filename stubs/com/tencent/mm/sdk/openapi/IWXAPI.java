// Plain stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (not served), made by WXAPIFactory.
// It only lets the code run.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
