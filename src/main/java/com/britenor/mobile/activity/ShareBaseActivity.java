package com.britenor.mobile.activity;

import android.webkit.WebView;

import com.britenor.mobile.activity.tools.MyJavaScriptInterface;
import com.britenor.mobile.activity.tools.UITool;

/**
 * 网页基类: screens that show an H5 page which may call back into the app through
 * MyJavaScriptInterface (h5ToLocal 分享, earnMoney 赚钱).
 */
public abstract class ShareBaseActivity extends CaiFuZhiNanBaseActivity {

	/**
	 * Script is turned on, tel: links open the dialer and other links stay in the view (UITool),
	 * DOM storage is on, and the bridge is added under its own name ("injectedObject").
	 */
	protected void initWebView(WebView webView) {
		UITool.webViewEnabledPhone(webView, this);
		webView.getSettings().setDomStorageEnabled(true);
		MyJavaScriptInterface jsInterface = new MyJavaScriptInterface(this);
		webView.addJavascriptInterface(jsInterface, jsInterface.toString());
	}
}
