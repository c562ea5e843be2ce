/*
 * Final confirmation screen of the phone binding flow. It shows the new number and keeps the SMS
 * code received through the Intent. Confirming sends the number, the code and the APPGlobal token
 * in sendChangeMobile; on success it updates the cached user's mobile number, sets result 100 and
 * closes. Cancel sets 101, and the back arrow sets 100.
 */
package com.britenor.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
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
import com.britenor.mobile.activity.tools.UITool;

public class ChangeBindPhone3Activity extends CaiFuZhiNanBaseActivity implements View.OnClickListener {
	
	private TextView txtv_title;
	
	private TextView txtv_bindStepInfo;
	
	private ImageButton imgv_back;
	
	private TextView txtv_mobile;
	private Button btn_comfirm;
	private Button btn_cancel;
	
	private WebView webv_helpUrl;
	
	private boolean isChangeBind = true; //是否是修改绑定手机true,否则是帐号注册后绑定
	/**
	 * Kept from the extras for the change request; it is never shown on screen.
	 */
	private String checkCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_main_setting_changebind3);
		// 需在initView之前读取,标题和步骤提示依赖isChangeBind
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// A missing key yields false from getBoolean, which selects the post-registration
			// binding title.
			isChangeBind = b.getBoolean("isChangeBind");
		}
		initView();
		// Must run after initView, which binds txtv_mobile; setting its text earlier would hit a
		// null field.
		if (b != null) {
			txtv_mobile.setText(b.getString("mobile"));
			checkCode = b.getString("checkCode");
		}
	}
	private void initView(){
		txtv_title = (TextView) findViewById(R.id.tv_title);
		txtv_title.setText(R.string.bt_modify_and_bind_phone);
		imgv_back = (ImageButton) findViewById(R.id.ib_left);
		imgv_back.setOnClickListener(this);
		
		txtv_mobile = (TextView) findViewById(R.id.txtv_mobile);
		btn_comfirm = (Button) findViewById(R.id.btn_comfirm);
		btn_comfirm.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		
		txtv_bindStepInfo = (TextView) findViewById(R.id.txtv_bindStepInfo);

		if (isChangeBind) {
			txtv_title.setText(R.string.bt_modify_and_bind_phone);
			txtv_bindStepInfo.setVisibility(View.VISIBLE);
		} else {
			txtv_title.setText("绑定手机号");
			txtv_bindStepInfo.setVisibility(View.GONE);
		}
		
		webv_helpUrl = (WebView) findViewById(R.id.webv_helpUrl);
		webv_helpUrl.getSettings().setJavaScriptEnabled(true);
		UITool.webViewEnabledPhone(webv_helpUrl, this);
		webv_helpUrl.loadUrl("http://www.finance-guide.example/fapp/help/tip?"+JNetTool.URL_SUFFIX);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comfirm:
			// 进行修改绑定手机的修改
			requestChangeBind(txtv_mobile.getText().toString(), checkCode,APPGlobal.getToken());
			break;
		case R.id.btn_cancel:
			// Step 2 passes 101 on and step 1 closes as well, so cancel ends the whole flow.
			setResult(101);
			back();
			break;
		case R.id.ib_left:
			// The back arrow sets the same 100 as a successful change, so step 2 reports 102 and
			// step 1 also closes.
			setResult(100);
			back();
			break;
		}
	}
	private void requestChangeBind(final String mobile, String checkCode,
			String token) {
		JNetTool.sendChangeMobile(mobile, checkCode, token, fromUI,
				new JResponse.Listener<String>() {
					@Override
					public void onSuccess(JResponse<String> response) {
						showToast(response.resultInfo.getMsg()); //更换手机号已经成功
						// 重新设置新的手机号
						User user = Account.getCurrUser();
						if (user != null) {
							user.setMobilePhone(mobile);
							Account.setCurrUser(user);
						}
						setResult(100);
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
		return ReferValue.BindPhone;
	}
	
	
}
