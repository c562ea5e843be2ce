/*
 * Second step of binding a phone number. The user enters the new number, which must differ from
 * the bound one, and requests an SMS code with type "0". The entered code is not checked here; it
 * is forwarded with the number and isChangeBind to ChangeBindPhone3Activity under request code
 * 100. The isChangeBind flag comes from the starting Intent and chooses between the change and
 * post-registration title and step hint. Results from step 3 are translated for the caller: 100
 * becomes 102 and 101 stays 101, and in both cases this screen closes.
 */
package com.britenor.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.mobile.lib.common.LogUtils;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.tools.StringTool;
import com.britenor.mobile.activity.tools.UITool;

/**
 * 接收短信验证码的界面。
 */
public class ChangeBindPhone2Activity extends CaiFuZhiNanBaseActivity implements
		View.OnClickListener {

	private TextView txtv_bindStepInfo;

	private ImageButton imgv_back;
	private TextView txtv_title;

	private EditText editU_mobile;
	private EditText editU_checkCode;
	private Button btn_getCheckCode;
	private Button btn_commitCheck;
	private TextView txtv_haveTime;

	private WebView webview_helpUrl;

	private int countDownTime = 60; // 默认验证码60秒有效
	private CountDownTimer countDownTimer;

	/**
	 * Keeps its default of true only when the Intent carries no extras at all.
	 */
	private boolean isChangeBind = true; // 是否是修改绑定手机true,否则是帐号注册后绑定

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_main_setting_changebind2);
		// 需在initView之前读取,标题和步骤提示依赖isChangeBind
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// If extras exist but lack this key, Bundle.getBoolean returns false, switching the
			// screen to the post-registration binding title.
			isChangeBind = b.getBoolean("isChangeBind");
		}
		initView();
	}

	private void initView() {

		txtv_title = (TextView) findViewById(R.id.tv_title);
		// Overwritten just below by the isChangeBind branch.
		txtv_title.setText(R.string.bt_modify_and_bind_phone);
		imgv_back = (ImageButton) findViewById(R.id.ib_left);
		imgv_back.setOnClickListener(this);

		editU_mobile = (EditText) findViewById(R.id.editU_mobile);
		btn_getCheckCode = (Button) findViewById(R.id.btn_getCheckCode);
		btn_getCheckCode.setOnClickListener(this);
		editU_checkCode = (EditText) findViewById(R.id.editU_checkCode);
		txtv_haveTime = (TextView) findViewById(R.id.txtv_haveTime);
		btn_commitCheck = (Button) findViewById(R.id.btn_commitCheck);
		btn_commitCheck.setOnClickListener(this);

		txtv_bindStepInfo = (TextView) findViewById(R.id.txtv_bindStepInfo);

		if (isChangeBind) {
			txtv_title.setText(R.string.bt_modify_and_bind_phone);
			txtv_bindStepInfo.setVisibility(View.VISIBLE);
		} else {
			txtv_title.setText("绑定手机号");
			txtv_bindStepInfo.setVisibility(View.GONE);
		}

		// Shown before any code is requested; resetCodeTime later clears it.
		txtv_haveTime.setText("60秒");

		webview_helpUrl = (WebView) findViewById(R.id.webview_helpUrl);
		webview_helpUrl.getSettings().setJavaScriptEnabled(true);
		UITool.webViewEnabledPhone(webview_helpUrl, this);
		webview_helpUrl.loadUrl("http://www.finance-guide.example/fapp/help/tip?"
				+ JNetTool.URL_SUFFIX);

		editU_checkCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_commitCheck.performClick();
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getCheckCode:
			// 验证手机号码
			String mobile = editU_mobile.getText().toString();
			if (mobile == null || mobile.trim().equals("")) {
				showToast("请输入手机号");
				return;
			} else if (!StringTool.isMobile(mobile)) {
				showToast("请输入正确的手机号");
				return;
			} else {
				// The reverse of step 1's check: the new number must not equal the number already
				// bound.
				if (mobile.equals(Account.getCurrUser().getMobilePhone())) {
					showToast("新绑定手机号不能已绑定手机号码相同");
					return;
				} else {
					requestCheckCode(mobile);
				}
			}
			break;
		case R.id.btn_commitCheck:
			String checkCode = editU_checkCode.getText().toString();
			if (checkCode == null || checkCode.trim().equals("")) {
				showToast("请输入验证码");
				return;
			} else {
				requestCheckCheckCode(editU_mobile.getText().toString(),
						checkCode);
			}
			break;
		case R.id.ib_left:
			back();
			break;
		}
	}

	/**
	 * 请求发送验证码
	 */
	private void requestCheckCode(String mobile) {
		btn_getCheckCode.setEnabled(false);
		// Same request as step 1 but with type "0"; unlike step 1, the success path shows no
		// toast.
		JNetTool.sendMobileValidate(mobile, "0", fromUI,
				new JResponse.Listener<String>() {
					@Override
					public void onSuccess(JResponse<String> response) {
						btn_getCheckCode.setEnabled(false);
						// A restarted timer runs its original full length again, since the
						// duration was fixed when it was built.
						if (countDownTimer != null) {
							countDownTimer.cancel();
							countDownTimer.start();
						} else {
							countDownTimer = new CountDownTimer(
									countDownTime * 1000, 1000) {

								@Override
								public void onTick(long millisUntilFinished) {
									// Truncating division, e.g. 30 800 ms shows 30.
									countDownTime = (int) (millisUntilFinished / 1000);
									txtv_haveTime.setText(countDownTime + "秒");
								}

								@Override
								public void onFinish() {
									resetCodeTime();
								}
							};
							countDownTimer.start();
						}
					}

					@Override
					public void onFailed(JError error) {// 发送失败
						resetCodeTime();
					}
				});

	}

	private void requestCheckCheckCode(String mobile, String checkCode) {
		// No server call is made for the code here; the code reaches the server only when step 3
		// sends it with the change request.
		Intent intent = new Intent(context, ChangeBindPhone3Activity.class);
		Bundle b = new Bundle();
		b.putString("mobile", editU_mobile.getText().toString());
		b.putString("checkCode", checkCode);
		// Passes the flag on so step 3 shows the same title and hint choice.
		b.putBoolean("isChangeBind", isChangeBind);
		intent.putExtras(b);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.d(getClass().getSimpleName(), "requestCode ," + requestCode
				+ " resultCode is " + resultCode);
		if (requestCode == 100) {
			// Step 3's 100, sent on success or on its back arrow, is reported upward as 102 and
			// closes step 1. Step 3's 101 (cancel) is passed through unchanged, and step 1 closes
			// on either code.
			if (resultCode == 100) {
				setResult(102);
				LogUtils.d(getClass().getSimpleName(), " resultCode is "
						+ resultCode);
				back();
			} else if (resultCode == 101) {
				setResult(101);
				back();
			}
		}
	}

	private void resetCodeTime() {
		countDownTime = 60;// 60秒
		txtv_haveTime.setText("");
		btn_getCheckCode.setEnabled(true);
		btn_getCheckCode.setText("获取验证码");
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so they do not touch views of a destroyed activity.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onNetErrorClicked() {

	}

	@Override
	public String getCurrentUI() {
		return ReferValue.BindPhone;
	}
}
