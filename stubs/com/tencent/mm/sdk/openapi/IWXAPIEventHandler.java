// Plain stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPIEventHandler (not served): the screen
// that WeChat opens hears through it what WeChat asks (onReq) or answers (onResp). It only lets the code run.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
