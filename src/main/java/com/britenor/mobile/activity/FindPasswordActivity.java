/*
 * Lets a user reset a forgotten password by phone: they enter a mobile number, ask for a
 * verification code, then submit the code with a new password. Both buttons check the number
 * first. A code request disables its button and, on success, starts a 60-second countdown; when
 * the countdown finishes, or the request fails, resetCodeTime enables the button again. A
 * successful reset logs the user in with the returned user and token, clears the activity stack
 * and opens the main screen. One countdown timer is reused across requests and is cancelled in
 * onDestroy.
 */
package com.britenor.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.entity.User;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.parse.JsonTool;
import com.britenor.mobile.activity.tools.MD5Tool;
import com.britenor.mobile.activity.tools.StringTool;
import com.britenor.mobile.activity.tools.UITool;

public class FindPasswordActivity extends CaiFuZhiNanBaseActivity implements android.view.View.OnClickListener {
	static final int WHAT_LOOP_MSG_COUNT = 1;
	
	private static final int ActionID_MobileValidate = 2;
	private static final int ActionID_ChangePassword = 3;
	
	private TextView txtv_haveTime;
	private EditText editU_mobile;
	private EditText editU_checkCode;
	private EditText editU_newPassword;
	private Button btn_getCheckCode;
	private Button btn_resetPassword;
	private ImageButton imgv_back;
	private ImageView imgv_eye;
	private WebView webv_helpUrl;
	
	/**
	 * Holds the last number read from the input field; each button click overwrites it before
	 * validation.
	 */
	private String mobile;
	
	private boolean isShowPassword = false;
	
	private CountDownTimer countDownTimer;
	/**
	 * Seconds shown in the countdown label; onTick rewrites it from the time remaining and
	 * resetCodeTime sets it back to 60, but the timer's total length is taken from it only when
	 * the timer is first built.
	 */
	private int countDownTime = 60;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_main_setting_user_findpassword);
		initView();
	}

	private void initView() {
		imgv_back = (ImageButton) findViewById(R.id.ib_left);
		imgv_back.setOnClickListener(this);
		
		((TextView)findViewById(R.id.tv_title)).setText(R.string.bt_find_password);
		editU_mobile = (EditText) findViewById(R.id.editU_mobile);
		btn_getCheckCode = (Button) findViewById(R.id.btn_getCheckCode);
		btn_getCheckCode.setOnClickListener(this);
		
		editU_checkCode = (EditText) findViewById(R.id.editU_checkCode);
		txtv_haveTime = (TextView) findViewById(R.id.txtv_haveTime);
		btn_resetPassword = (Button) findViewById(R.id.btn_resetPassword);
		btn_resetPassword.setOnClickListener(this);
		
		webv_helpUrl = (WebView) findViewById(R.id.webv_helpUrl);
		UITool.webViewEnabledPhone(webv_helpUrl, this);
		// The help page is loaded once, at creation, with the shared query suffix from JNetTool
		// appended.
		webv_helpUrl.loadUrl("http://help.example/fapp/help/tip?" + JNetTool.URL_SUFFIX);
		
		editU_newPassword = (EditText) findViewById(R.id.editU_newPassword);
		imgv_eye = (ImageView) findViewById(R.id.imgv_eye);
		imgv_eye.setOnClickListener(this);
		editU_newPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A soft-keyboard action arrives with a null event, while a hardware Enter key
				// sends both a down and an up event, so firing only on null or ACTION_DOWN submits
				// once per press; returning true consumes the action.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_resetPassword.performClick();
				}
				return true;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getCheckCode:
			//获取验证码
			mobile = editU_mobile.getText().toString();
			// Empty or whitespace-only input is rejected before the StringTool.isMobile format
			// check, so a code is requested only for a number that passes both.
			if (null == mobile || mobile.trim().equals("")) {
				showToast("请输入手机号");
			} else {
				if (!StringTool.isMobile(mobile)) {
					showToast("请输入正确的手机号");
				} else {
					requestCheckCode(mobile);
				}
			}
			
			break;
		case R.id.imgv_eye:
			if (isShowPassword) {
				isShowPassword = false;
				// Changing the input type moves the cursor, so both branches put it back at the
				// end of the text after switching.
				editU_newPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				imgv_eye.setImageResource(R.drawable.bt_eye_off);
				// 调整到最下
				editU_newPassword.setSelection(editU_newPassword.getText().toString().length());
			} else {
				isShowPassword = true;
				// Plain TYPE_CLASS_TEXT drops the password variation, so the characters become
				// visible.
				editU_newPassword.setInputType(InputType.TYPE_CLASS_TEXT);
				editU_newPassword.setSelection(editU_newPassword.getText().toString().length());
				imgv_eye.setImageResource(R.drawable.bt_eye_on);
			}
			break;
		case R.id.btn_resetPassword:
			//修改密码
			mobile = editU_mobile.getText().toString();
			if (null == mobile || mobile.trim().equals("")) {
				showToast("请输入手机号");
			} else {
				if (!StringTool.isMobile(mobile)) {
					showToast("请输入正确的手机号");
				} else {
					String checkCode = editU_checkCode.getText().toString();
					if (null == checkCode || checkCode.trim().equals("")) {
						showToast("请输入验证码");
					} else {
						String password = editU_newPassword.getText().toString();
						if (null == password || password.trim().equals("")) {
							showToast("请输入新密码");
						} else {
							int len = StringTool.length(password);
							// Both bounds are inclusive: a length of 5 or 21 is rejected, while 6
							// and 20 pass.
							if (len < 6 || len > 20) {
								showToast("密码应为6-20个字符");
							} else {
								requestResetPassword(password, mobile, checkCode);
							}
						}
						
					}
				}
			}
			break;
		case R.id.ib_left:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	private void requestCheckCode(String mobile) {
		// The button is disabled before the request goes out, so repeated taps cannot send several
		// requests; only the countdown's end or a failure enables it again.
		btn_getCheckCode.setEnabled(false);
		JNetTool.sendMobileValidate(mobile, "1", fromUI, new JResponse.Listener<String>() {
			
			@Override
			public void onSuccess(JResponse<String> response) {
				btn_getCheckCode.setEnabled(false);
				// A timer left from an earlier request is cancelled and restarted, which runs it
				// again from its full length.
				if (null != countDownTimer) {
					countDownTimer.cancel();
					countDownTimer.start();
				} else {
					// Built once with 60 000 ms in total and a tick every 1 000 ms.
					countDownTimer = new CountDownTimer(countDownTime*1000, 1000) {
						
						@Override
						public void onTick(long millisUntilFinished) {
							// Integer division truncates, so 59 400 ms remaining shows as 59
							// seconds.
							countDownTime = (int) (millisUntilFinished/1000);
							if (countDownTime <= 40) {
							}
							txtv_haveTime.setText(countDownTime+"秒");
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
			public void onFailed(JError error) {
				// A failed request enables the button again at once, without starting the
				// countdown.
				resetCodeTime();
			}
		});
	}
	
	private void requestAlidayuTtsSinglecall() {
		mobile = editU_mobile.getText().toString();
		if (null == mobile || mobile.trim().equals("")) {
			showToast("请输入手机号");
		} else if (!StringTool.isMobile(mobile)) {
			showToast("请输入正确的手机号");
		} else {
			// Sends the validated number through sendTTSCALL; only success is reported, with a
			// toast saying a call is about to connect.
			JNetTool.sendTTSCALL(mobile, fromUI, new JResponse.Listener() {

				@Override
				public void onSuccess(JResponse response) {
					showToast("电话即将接通，请稍等");
				}

				@Override
				public void onFailed(JError error) {
				}
				
			});
		}
	}

	private void requestResetPassword(final String password, String mobile, String checkCode) {
		showProgressDialog("正在请求修改密码,请稍后...", false);
		
		// The new password is sent as its MD5 hash from MD5Tool, together with the current token
		// from APPGlobal.
		JNetTool.sendReterievePassword(mobile, checkCode, fromUI, MD5Tool.getMD5(password), APPGlobal.getToken(), new JResponse.Listener<String>() {
			
			@Override
			public void onSuccess(JResponse<String> response) {
			    User user = JsonTool.parseUser(response.resultInfo.getData(), "userInfo");
                String token = JsonTool.parseString(response.resultInfo.getData(), "token");
				// A null parsed user is treated as a failed login: the user stays on this screen
				// and sees a toast, and the token is passed on as parsed.
				if (user != null) {
				    Account.loginedIn(user, MD5Tool.getMD5(password), token);
				    WebMobileApplication.getApp().getMainFragmentActivity().postMessage(0);
					
					// Every activity on the stack is popped before the main screen starts, then
					// onBackPressed closes this one, so the user lands on a fresh main screen.
					ActivityStack.get().popAll();
					Intent intent = new Intent(context, MainFragmentActivity.class);
					startActivity(intent);
					onBackPressed();
				    
				} else {
					showToast(R.string.bt_login_exception);
			    }
				// Runs after both branches, so the progress dialog closes whether or not the login
				// succeeded.
				dismissProgressDialog();
			}
			
			@Override
			public void onFailed(JError error) {
				dismissProgressDialog();
			}
		});
	}
	
	private void requestLogin(String username, final String password) {
		// Handles login the same way as the reset flow, except that it does not call postMessage
		// on the main fragment activity.
		JNetTool.sendUserLogin(username, MD5Tool.getMD5(password), fromUI, new JResponse.Listener<String>() {

			@Override
			public void onSuccess(JResponse<String> response) {
			    User user = JsonTool.parseUser(response.resultInfo.getData(), "userInfo");
                String token = JsonTool.parseString(response.resultInfo.getData(), "token");
				if (user != null) {
				    Account.loginedIn(user, MD5Tool.getMD5(password), token);
					
					ActivityStack.get().popAll();
					Intent intent = new Intent(context, MainFragmentActivity.class);
					startActivity(intent);
					onBackPressed();
				    
				} else {
					showToast(R.string.bt_login_exception);
			    }
				dismissProgressDialog();
			}

			@Override
			public void onFailed(JError error) {
				dismissProgressDialog();
			}
		});
	}
	
	private void resetCodeTime() {
		// Restores the 60-second value and clears the countdown label so the next request starts
		// fresh.
		countDownTime = 60;
		txtv_haveTime.setText("");
		btn_getCheckCode.setEnabled(true);
		String getCheckCode = "获取验证码";
		btn_getCheckCode.setText(getCheckCode);
	}
	
	@Override
	public void onNetErrorClicked() {
	}
	
	@Override
	public String getCurrentUI() {
		return ReferValue.FindPsw;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops later ticks from writing to views of the destroyed activity.
		if (null != countDownTimer) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
}
