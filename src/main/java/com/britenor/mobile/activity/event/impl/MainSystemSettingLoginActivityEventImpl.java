/*
 * Recovers the login web view after a network error by reloading the page and hiding the error
 * icon and its layout, each looked up by key in the view map.
 */
package com.britenor.mobile.activity.event.impl;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;

public class MainSystemSettingLoginActivityEventImpl{
	
	public void onClickNetWorkErrorRefresh(View view, HashMap hashMapObj) {
		WebView mLoginWebView=(WebView) hashMapObj.get("LoginWebview");
		mLoginWebView.reload();
		ImageView img=(ImageView) hashMapObj.get("NetWorkErrorRefresh");
		img.setVisibility(View.GONE);
		LinearLayout layout=(LinearLayout) hashMapObj.get("NetWorkErrorRefreshLayout");
		layout.setVisibility(View.GONE);
	}

}
