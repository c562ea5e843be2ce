/*
 * Second registration step. It takes the mobile number, lectureId and code from the extras,
 * collects a user name and password, checks them on the device, and sends a registration request
 * with the MD5 hash of the password. On success it logs the account in with the returned user and
 * token, notifies the main screen, opens MainFragmentActivity with the lectureId from the
 * response, and removes every other activity from the stack. The agreement toggle is checked
 * before any field.
 */
package com.britenor.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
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
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.parse.JsonTool;
import com.britenor.mobile.activity.tools.MD5Tool;
import com.britenor.mobile.activity.tools.StringTool;

public class Regist1Activity extends CaiFuZhiNanBaseActivity implements
		View.OnClickListener {

	private EditText editU_nickName, editU_newPassword;// 用户名，密码
	private ImageView imgv_check, imgv_back;// 同意选中框,头部返回
	private TextView txtv_xieyi;// 用户协议
	private Button btn_confirm;// 确认按钮
	/**
	 * Set to true again in onCreate; tapping imgv_check flips it and swaps the image to match.
	 */
	private boolean isAgree = true;// 是否同意用户协议

	/**
	 * Together with lectureId and code, passed on unchanged to sendRegist.
	 */
	private String mobilePhone;
	private int lectureId;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_main_setting_user_regist1);
		Bundle b = getIntent().getExtras();
		mobilePhone = b.getString("mobilePhone");
		lectureId = b.getInt("lectureId");
		code = b.getString("code");
		isAgree = true;
		initView();
	}

	private void initView() {
		imgv_back = (ImageButton) findViewById(R.id.ib_left);
		imgv_back.setOnClickListener(this);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.bt_register_space);

		editU_nickName = (EditText) findViewById(R.id.editU_nickName);
		editU_newPassword = (EditText) findViewById(R.id.editU_newPassword);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

		imgv_check = (ImageView) findViewById(R.id.imgv_check);
		imgv_check.setOnClickListener(this);

		txtv_xieyi = (TextView) findViewById(R.id.txtv_xieyi);
		txtv_xieyi.setText(Html.fromHtml("<u>" + "用户协议" + "</u>"));
		txtv_xieyi.setOnClickListener(this);

		// The keyboard action on the password field submits the form. A null event covers the
		// soft-keyboard action; with a hardware key only ACTION_DOWN triggers, so the key-up does
		// not submit a second time.
		editU_newPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
		case R.id.ib_left:
			back();
			break;
		case R.id.imgv_check:
			isAgree = !isAgree;
			if (isAgree) {
				imgv_check.setImageResource(R.drawable.bt_disturb_sel);
			} else {
				imgv_check.setImageResource(R.drawable.bt_disturb_nosel);
			}
			break;
		case R.id.txtv_xieyi:
			ShareWebviewActivity.start("用户协议", JNetTool.URL_REGIST_AGREEMENT, context);
			break;
		case R.id.btn_confirm:
			if(!isAgree){
				showToast("请你同意用户协议，才可以注册");
				return;
			}
			String nickName = editU_nickName.getText().toString();
			if (nickName == null || nickName.trim().equals("")) {
				showToast("请输入用户名");
				return;
			}
			// The limits use StringTool.length rather than String.length; the toast describes them
			// as 4-16 English or 2-8 Chinese characters.
			int len = StringTool.length(nickName);
			if (len < 4 || len > 16) {
				showToast("用户名应为4-16个英文字符或2-8个中文字符");
				return;
			}
			// Names made only of digits are refused.
			if (StringTool.isNumber(nickName)) {
				showToast("用户名不支持纯数字，支持中英文、数字及部分符号");
				return;
			}
			String password = editU_newPassword.getText().toString();
			if (password == null || password.trim().equals("")) {
				showToast("请输入密码");
				return;
			}
			len = StringTool.length(password);
			if (len < 6 || len > 20) {
				showToast("密码应为6-20个字符");
				return;
			}
			requestConfirmRegist(nickName, password);
			break;
		default:
			break;
		}
	}

	private void requestConfirmRegist(String nickName, String password) {
		showProgressDialog("请求注册中,请稍后...", false);
		// Only the hash is sent. It is final so the success callback can store it through
		// Account.loginedIn.
		final String md5Password = MD5Tool.getMD5(password);
		JNetTool.sendRegist(mobilePhone, nickName, md5Password, lectureId, code, fromUI, new JResponse.Listener<String>() {

			@Override
			public void onSuccess(JResponse<String> response) {
				String scoreInviteCode=JsonTool.parseString(response.resultInfo.getData(), "scoreInviteCode");
				// This local hides the field: the main screen gets the server's lectureId, not the
				// one passed in.
				int lectureId=JsonTool.parseInt(response.resultInfo.getData(), "lectureId");
				String token = JsonTool.parseString(response.resultInfo.getData(), "token");
				User user = JsonTool.parseUser(response.resultInfo.getData(), "userInfo");
				Account.loginedIn(user, md5Password,token);
				WebMobileApplication.getApp().getMainFragmentActivity().postMessage(0);
				Intent intent2=new Intent(Regist1Activity.this, MainFragmentActivity.class);
				Bundle b=new Bundle();
				b.putInt("lectureId",lectureId);
				intent2.putExtras(b);
				startActivity(intent2);
				btn_confirm.setText("确    认");
				showToast(response.resultInfo.getMsg());
				dismissProgressDialog();
				// Removes every activity except MainFragmentActivity, this one included, leaving
				// the main screen just started.
				ActivityStack.get().popAllExceptClass(MainFragmentActivity.class);
			}

			@Override
			public void onFailed(JError error) {
				btn_confirm.setText("确    认");
				dismissProgressDialog();
			}
		});
		// Runs after the request is sent; both callbacks put the button label back.
		btn_confirm.setText("确认中……");
	}

	@Override
	public void onNetErrorClicked() {
		
	}

	@Override
	public String getCurrentUI() {
		return ReferValue.Reg;
	}
	
}
