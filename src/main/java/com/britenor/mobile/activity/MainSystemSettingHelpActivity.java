package com.britenor.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.net.tool.JNetTool;

/**
 * 帮助/新手引导: the app's help page (JNetTool.URL_APP_HELP). On the first launch AppLaunchActivity
 * opens it with extra isInit=1; then the title bar gets an "进入" button and leaving the page in
 * any way (that button, the back arrow, the Back key) goes on to the main screen.
 */
public class MainSystemSettingHelpActivity extends ShareWebviewActivity {

	private int isInit = 0;
	private Button bt_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInit = getIntent().getIntExtra("isInit", 0);
		if (isInit == 1) {
			bt_right = (Button) findViewById(R.id.bt_right);
			bt_right.setVisibility(View.VISIBLE);
			bt_right.setText("进入");
			bt_right.setOnClickListener(this);
		}
	}

	@Override
	protected String getPageTitle() {
		return "帮助";
	}

	@Override
	protected String getPageUrl() {
		return JNetTool.URL_APP_HELP;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_right) {
			finish();
		} else {
			super.onClick(v);
		}
	}

	/**
	 * After the first-run help the main screen opens in place of going back (the launch screen
	 * has already closed itself).
	 */
	@Override
	public void finish() {
		if (isInit == 1) {
			startActivity(new Intent(this, MainFragmentActivity.class));
		}
		super.finish();
	}
}
