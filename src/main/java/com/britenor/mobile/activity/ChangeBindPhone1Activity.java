/*
 * First step of changing the bound phone number. The user re-enters the number that is bound now
 * and asks for an SMS code, sent with type "1". The code then goes to the server for checking, and
 * if the check passes, ChangeBindPhone2Activity opens with request code 100. This screen closes
 * when that step returns 101 or 102. The fields countDownTime and countDownTimer drive a countdown
 * label while the get-code button stays disabled, and resetCodeTime restores the button when the
 * countdown ends or sending fails.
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

public class ChangeBindPhone1Activity extends CaiFuZhiNanBaseActivity implements
		View.OnClickListener {
	
	private ImageButton imgv_back;
	private EditText editU_mobile;
	private EditText editU_checkCode;
	private Button   btn_getCheckCode;
	private Button   btn_commitCheck;
	private TextView txtv_haveTime;
	
	private WebView webv_helpUrl;
	
	/**
	 * Holds both the length of a newly built timer and the seconds left, which each tick rewrites;
	 * resetCodeTime sets it back to 60.
	 */
	private int  countDownTime = 60;//默认验证码60秒有效
	private CountDownTimer countDownTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_main_setting_changebind1);
		// When this returns false the activity goes back without running initView, so no click or
		// editor listener is attached.
		if (!Account.isLoginIgnoreStatus()) {
			back();
		} else {
			initView();
		}
	}
	private void initView() {
		imgv_back = (ImageButton) findViewById(R.id.ib_left);
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.bt_modify_and_bind_phone);
		imgv_back.setOnClickListener(this);

		editU_mobile = (EditText) findViewById(R.id.editU_mobile);
		btn_getCheckCode = (Button) findViewById(R.id.btn_getCheckCode);
		btn_getCheckCode.setOnClickListener(this);
		editU_checkCode = (EditText) findViewById(R.id.editU_checkCode);
		txtv_haveTime = (TextView) findViewById(R.id.txtv_haveTime);
		btn_commitCheck = (Button) findViewById(R.id.btn_commitCheck);
		btn_commitCheck.setOnClickListener(this);
		txtv_haveTime.setText("");
		
		webv_helpUrl = (WebView) findViewById(R.id.webv_helpUrl);
		// JavaScript is enabled before loading so the help page's scripts can run;
		// UITool.webViewEnabledPhone is applied to the same WebView before the load.
		webv_helpUrl.getSettings().setJavaScriptEnabled(true);
		UITool.webViewEnabledPhone(webv_helpUrl, this);
		webv_helpUrl.loadUrl("http://www.finance-guide.example/fapp/help/tip?"+JNetTool.URL_SUFFIX);
		
		// Rebuilt only for the log line; it is the same string passed to loadUrl above.
		String url = "http://www.finance-guide.example/fapp/help/tip?"+JNetTool.URL_SUFFIX;
		LogUtils.d(getClass().getSimpleName(),"webView url is " + url);
		
		editU_checkCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// An IME action such as the keyboard's Done arrives with a null event, while a
				// hardware Enter fires both down and up; filtering to ACTION_DOWN submits once per
				// press, and returning true consumes the action.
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
			// The number checks only run when this returns true; otherwise the click does nothing
			// further here.
			if (Account.checkLoginAndEffective(context, "只有在登录状态下才可以修改绑定手机") ){
				//验证手机号码
				String mobile = editU_mobile.getText().toString();
				// Whitespace-only input counts as empty.
				if (mobile == null || mobile.trim().equals("")) {
					showToast("请输入手机号");
					return;
				} else if (!StringTool.isMobile(mobile)) {
					showToast("请输入正确的手机号");
					return;
				} else {
					// The untrimmed input must equal the stored bound number exactly, which proves
					// the user knows the current number; step 2 applies the opposite rule.
					if (mobile.equals(Account.getCurrUser().getMobilePhone())) {
						requestCheckCode(mobile);
					} else {
						showToast("请正确输入已绑定手机号");
					}
				}
			}
			break;
		case R.id.btn_commitCheck:
			// The mobile sent with the code is re-read from the field at submit time, so editing
			// the number after requesting a code sends the edited text.
			String checkCode = editU_checkCode.getText().toString();
			if (checkCode == null || checkCode.trim().equals("")) {
				showToast("请输入验证码");
				return;
			} else {
				requestCheckCheckCode(editU_mobile.getText().toString(),checkCode);
			}
			break;
		case R.id.ib_left:
			back();
			break;
		}
	}
	
	private void requestAlidayuTtsSinglecall(){
		String mobile = editU_mobile.getText().toString().trim();
		if(!StringTool.isMobile(mobile)){
			showToast("请输入正确的手机号");
			return;
		}
		if(!mobile.equals(Account.getCurrUser().getMobilePhone())){
			showToast("请正确输入已绑定手机号");
		}
		JNetTool.sendTTSCALL(mobile,fromUI,new JResponse.Listener() {
			@Override
			public void onSuccess(JResponse response) {
				showToast("电话即将接通，请稍等");
			}

			@Override
			public void onFailed(JError error) {//发送失败
			}
		});
	}
	
	/**
	 * 请求发送验证码
	 */
	private void requestCheckCode(String mobile) {
		// Disabled before the request so repeated taps cannot send several codes; only
		// resetCodeTime turns it back on.
		btn_getCheckCode.setEnabled(false);
		JNetTool.sendMobileValidate(mobile, "1", fromUI,new JResponse.Listener<String>() {
					@Override
					public void onSuccess(JResponse<String> response) {
						btn_getCheckCode.setEnabled(false);
						showToast(response.resultInfo.getMsg());
						// Reusing the timer restarts it from its original length, for example 60
						// 000 ms, because a CountDownTimer keeps the duration given at
						// construction.
						if (countDownTimer != null) {
							countDownTimer.cancel();
							countDownTimer.start();
						} else {
							// Shows the full 60 seconds before the first tick replaces it.
							txtv_haveTime.setText("60秒");
							countDownTimer = new CountDownTimer(countDownTime * 1000, 1000) {
										@Override
										public void onTick(long millisUntilFinished) {
											// Integer division truncates the remaining
											// milliseconds, e.g. 59 400 ms gives 59, so the label
											// shows whole seconds.
											countDownTime = (int) (millisUntilFinished / 1000);
											if(countDownTime <= 40){
											}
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
					public void onFailed(JError error) {//发送失败
						resetCodeTime();
					}
				});

	}
	/**
	 * Shared by the timer's onFinish and the send failure path, so both leave the button enabled
	 * with its original text and the label empty.
	 */
	private void resetCodeTime() {
		countDownTime = 60;//60秒
		txtv_haveTime.setText("");
		btn_getCheckCode.setEnabled(true);
		btn_getCheckCode.setText("获取验证码");
	}
	/**
	 * 验证验证码
	 * */
	private void requestCheckCheckCode(String mobile, String checkCode) {
		// Dismissed in both callbacks, so a failed check does not leave the dialog showing.
		showProgressDialog("正在验证,请稍后...");
		JNetTool.sendIsMobileValidate(mobile, checkCode, fromUI,
				new JResponse.Listener<String>() {
					@Override
					public void onSuccess(JResponse<String> response) {
						Intent intent = new Intent(ChangeBindPhone1Activity.this,
								ChangeBindPhone2Activity.class);
						Bundle b = new Bundle();
						// Tells step 2 this is a change of an existing binding, which selects its
						// title and shows the step hint.
						b.putBoolean("isChangeBind", true);
						intent.putExtras(b);
						startActivityForResult(intent, 100);
						dismissProgressDialog();
					}

					@Override
					public void onFailed(JError error) {//校验失败
						dismissProgressDialog();
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 101 (cancelled at step 3) and 102 (step 3 returned 100) both close this screen,
		// while 100 leaves it open.
		if (requestCode == 100) {
			if (resultCode == 100) {
			} else if(resultCode == 101) {
				back();
			} else if (resultCode == 102) {
				//修改绑定手机成功
				back();
			}
		}
	}
	
	@Override
	public void onNetErrorClicked() {

	}

	@Override
	public String getCurrentUI() {
		return ReferValue.BindPhone;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Cancelled so no tick updates the views after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
