/*
 * Two static UI helpers: one sizes a view from the screen width through DeviceTool, the other sets
 * up a WebView so tel: links open the dialer and every other link loads in the same view.
 */
package com.britenor.mobile.activity.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 
 *UI相关的工具类
 *
 */
public class UITool {

	/**
	 * 按屏幕宽度设置图片尺寸：宽度取屏幕宽度的 2/5，最大不超过 150dp，高/宽为 5/8
	 * @param imageView
	 */
	public static void setImageWidthAndHeight(View imageView) {
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		int width = DeviceTool.dp_to_px(150, imageView.getContext());
		// Requires the view's context to be an Activity and the view to already have layout
		// params.
		int screenwidth = DeviceTool.getScreen((Activity) imageView.getContext()).widthPixels;
		// At density 2.0, 150 dp is 300 px; a 1080 px screen gives 432, so width 300 and height
		// 187; a 720 px screen gives 288, height 180.
		width = (int) Math.min(width, 2.0 * screenwidth / 5.0);
		params.width = width;
		params.height = (int) (params.width * 5.0 / 8.0);
		imageView.setLayoutParams(params);
	}

	/**
	 * 让 webView 支持 电话号码
	 * @param webView
	 * @param context
	 */
	public static void webViewEnabledPhone(WebView webView, final Context context) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {
					if (!url.startsWith("tel:")) {
						view.loadUrl(url);
					}
					else {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						context.startActivity(intent);
					}
				}
				// Returning true for every URL keeps the WebView from loading on its own; empty
				// URLs are ignored, tel: opens the dialer without placing a call.
				return true;
			}
		});
	}
}
