/*
 * Lets a signed-in user change their password: the confirm button checks the three fields in order
 * and stops with a toast at the first problem, then sends the MD5 digests of the old and new
 * passwords together with the stored token. On success it shows the server's message, updates the
 * cached current user and goes back; a failure leaves the screen as it is.
 */
package com.britenor.mobile.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.entity.User;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.tools.MD5Tool;
import com.britenor.mobile.activity.tools.StringTool;

// 重置密码
public class ResetPasswordActivity extends CaiFuZhiNanBaseActivity implements
		View.OnClickListener {

	private EditText editU_oldPassword;

	private EditText editU_newPassword;

	private EditText editU_newPassword1;

	private Button btn_confirm;

	private ImageButton imgv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_main_setting_reset_password);
		initView();
	}

	private void initView() {
		imgv_back = (ImageButton) findViewById(R.id.ib_left);
		imgv_back.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.bt_reset_password);

		editU_oldPassword = (EditText) findViewById(R.id.editU_oldPassword);
		editU_newPassword = (EditText) findViewById(R.id.editU_newPassword);
		editU_newPassword1 = (EditText) findViewById(R.id.editU_newPassword1);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

		// The editor action on the confirmation field submits the form; a null event or a key-down
		// triggers it once, and returning true consumes the key-up.
		editU_newPassword1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_confirm.performClick();
				}
				return true;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			String oldpassword = editU_oldPassword.getText().toString();
			if (oldpassword == null || oldpassword.trim().equals("")) {
				showToast("请输入旧密码");
				return;
			}
			String password = editU_newPassword.getText().toString();

			if (password == null || password.trim().equals("")) {
				showToast("请输入新密码");
				return;
			}
			// Length comes from StringTool.length rather than String.length and must lie in 6 to
			// 20 inclusive; only the new password is length-checked, as the confirmation must
			// match it exactly.
			int len = StringTool.length(password);
			if (len < 6||len>20) {
				showToast("密码应为6-20个字符");
				return;
			}
			String password1 = editU_newPassword1.getText().toString();
			if (password1 == null || password1.trim().equals("")) {
				showToast("请输入确认新密码");
				return;
			}
			if (!password.equals(password1)) {
				showToast("两次输入的密码不一致");
				return;
			}

			// Both passwords are hashed before sending; the token is read from APPGlobal at click
			// time.
			requestResetpassword(MD5Tool.getMD5(oldpassword),MD5Tool.getMD5(password), APPGlobal.getToken());

			break;
		case R.id.ib_left:
			back();
			break;

		default:
			break;
		}
	}

	// 重置密码
	private void requestResetpassword(String oldPassword, final String password, String token) {

		// password arrives here as the MD5 digest, so the cached user receives the digest, not the
		// typed text.
		JNetTool.sendResetNewPassword(oldPassword, password, token, fromUI,
				new JResponse.Listener<String>() {

					@Override
					public void onSuccess(JResponse<String> response) {

						showToast(response.resultInfo.getMsg());
						// The cache is only updated when a current user exists; back() runs either
						// way.
						User user = Account.getCurrUser();
						if (user != null) {
							user.setPasswor(password);
							Account.setCurrUser(user);
						}
						back();
					}

					@Override
					public void onFailed(JError error) {
					}
				});
	}

	@Override
	public void onNetErrorClicked() {
	}

	@Override
	public String getCurrentUI() {
		return ReferValue.ChangePsw;
	}
}
