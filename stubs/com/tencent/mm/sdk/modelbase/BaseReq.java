// Plain stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (not served): a request to WeChat.
// It only lets the code run.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
