// Plain stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (not served): WeChat's answer to a
// request, errCode 0 when done. It only lets the code run.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
