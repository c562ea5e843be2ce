package com.britenor.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.net.tool.JNetTool;

/**
 * 网页界面: shows one H5 page (help, agreements, risk notice, money history, about us, room intro)
 * under a title bar with a back button.
 */
public class ShareWebviewActivity extends ShareBaseActivity {

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";

	protected ImageButton ib_left;
	protected TextView tv_title;
	protected WebView webView;

	public static void start(String title, String url, Context context) {
		Intent intent = new Intent(context, ShareWebviewActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_URL, url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_share_webview);

		ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getPageTitle());
		webView = (WebView) findViewById(R.id.wv_share_content);
		initWebView(webView);
		webView.loadUrl(addUrlSuffix(getPageUrl()));
	}

	protected String getPageTitle() {
		return getIntent().getStringExtra(EXTRA_TITLE);
	}

	protected String getPageUrl() {
		return getIntent().getStringExtra(EXTRA_URL);
	}

	/**
	 * The pages are the user's (money history, for example), so the token, version and client
	 * (JNetTool.URL_SUFFIX) are added to the query: "…/help/index?isopenp=1" gets "&token=…",
	 * "…/my/moneyhistory" gets "?token=…".
	 */
	private String addUrlSuffix(String url) {
		return url + (url.indexOf("?") == -1 ? "?" : "&") + JNetTool.URL_SUFFIX;
	}

	@Override
	public String getCurrentUI() {
		return ReferValue.H5;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_left) {
			finish();
		}
	}

	/**
	 * Back first walks back through the pages opened inside the view, then leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
