/*
 * Runs the combined login/register screen: it prefills the newest saved account, validates the
 * input, hashes the password when needed and sends a login request. It also links to registration,
 * password recovery, and browsing without logging in. initView wires every button, keeps one clear
 * button visible beside the focused field, and lets the keyboard action trigger login. onClick
 * validates the input and chooses the hash, and requestLogin sends the request and restores the
 * button in both callbacks. The md5Password field carries the stored hash from the prefill to
 * onClick, so an unchanged prefilled password is sent as it is.
 */
package com.britenor.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobile.lib.common.ToastCommonUtils;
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
import com.britenor.mobile.activity.tools.AnimTool;
import com.britenor.mobile.activity.tools.MD5Tool;

import java.util.List;

/**
 * 登录/注册 界面
 */
public class MainSettingUserLoginRegistActivity extends CaiFuZhiNanBaseActivity
        implements View.OnClickListener {
    private EditText editU_account, editU_password;
    private Button btn_login, txtv_forgetPassword;
    private ImageButton imgv_back, acountClearBtn, pwdClearBtn;
    /**
     * md5Password starts as the stored password from the prefill and is replaced in onClick by the
     * MD5 of the typed text whenever the two differ.
     */
    private String md5Password, unMd5Password;
    private TextView txtv_look;
    private Button btn_regist;

    /**
     * Builds an Intent that opens this screen from the given context; the caller must start it.
     */
    public static Intent start(Context context ) {
        return new Intent(context, MainSettingUserLoginRegistActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_main_setting_user_registlogin);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent ) {
        super.onNewIntent(intent);
    }

    private void initView() {
        // The title bar's right button is made visible and reused as the forget-password link.
        txtv_forgetPassword = (Button) findViewById(R.id.bt_right);
        txtv_forgetPassword.setVisibility(View.VISIBLE);
        txtv_forgetPassword.setText(R.string.bt_forget_password);
        txtv_forgetPassword.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.bt_login_space);
        editU_account = (EditText) findViewById(R.id.editU_account);
        editU_password = (EditText) findViewById(R.id.editU_password);


        acountClearBtn = (ImageButton) findViewById(R.id.ib_account_clear);
        pwdClearBtn = (ImageButton) findViewById(R.id.ib_password_clear);
        acountClearBtn.setOnClickListener(this);
        pwdClearBtn.setOnClickListener(this);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_regist = (Button) findViewById(R.id.btn_regist);
        btn_regist.setOnClickListener(this);
        txtv_look = (TextView) findViewById(R.id.txtv_look);
        txtv_look.setOnClickListener(this);
        imgv_back = (ImageButton) findViewById(R.id.ib_left);
        imgv_back.setOnClickListener(this);

        // Together, the two focus listeners keep one clear button visible: the one next to the
        // focused field. When a field loses focus, the other field's button is shown.
        editU_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus ) {
                if (hasFocus) {
                    acountClearBtn.setVisibility(View.VISIBLE);
                    pwdClearBtn.setVisibility(View.INVISIBLE);
                } else {
                    acountClearBtn.setVisibility(View.INVISIBLE);
                    pwdClearBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        editU_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pwdClearBtn.setVisibility(View.VISIBLE);
                    acountClearBtn.setVisibility(View.INVISIBLE);
                } else {
                    pwdClearBtn.setVisibility(View.INVISIBLE);
                    acountClearBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // A keyboard action calls performClick, so it runs the same validation as a tap. The event
        // is null for an IME action, and key-up events are skipped so one press submits once.
        // Returning true consumes the action even while the button is disabled.
        editU_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (btn_login.isEnabled() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    btn_login.performClick();
                }
                return true;
            }
        });
        // The newest saved user, the last element of the list, is used for the prefill.
        List<User> users = Account.getAllUsers();
        if (users != null && !users.isEmpty()) {
            User user = users.get(users.size() - 1);
            if (user != null) {
                String name = user.getUsername(), pwd = user.getPasswor();
                if (!TextUtils.isEmpty(name)) {
                    editU_account.setText(name);
                    editU_account.setSelection(name.length());
                }

                // The stored value goes into both the field and md5Password, so an untouched field
                // matches md5Password at login.
                if (!TextUtils.isEmpty(pwd)) {
                    editU_password.setText(pwd);
                    editU_password.setSelection(pwd.length());
                    md5Password = user.getPasswor();//获取的时候是md5-32加密后的
                }
            }
        }


    }

    @Override
    public void onClick(View v ) {
        switch ( v.getId() ) {
            case R.id.ib_account_clear:
                AnimTool.setAnimation(this, acountClearBtn, R.anim.bt_anim_flicker, null, null);
                editU_account.setText("");
                break;
            case R.id.ib_password_clear:
                AnimTool.setAnimation(this, pwdClearBtn, R.anim.bt_anim_flicker, null, null);
                editU_password.setText("");
                break;
            case R.id.btn_login:// 登录
                String username = editU_account.getText().toString();
                if (username == null || username.trim().equals("")) {
                    showToast("请输入您的手机号/用户名");
                    return;
                }

                // The password is trimmed before the comparison and the hash, so " abc " is hashed
                // as "abc".
                String password = editU_password.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                // A hash is computed only when the text differs from md5Password. An unchanged
                // prefilled hash H is sent as H. A typed "abc" replaces the field with MD5("abc")
                // and sends that. A later tap with the same text hashes "abc" again and gets the
                // same value.
                if (TextUtils.isEmpty(md5Password) || !md5Password.equals(password)) {
                    md5Password = MD5Tool.getMD5(password);
                }
                requestLogin(username, md5Password);
                break;
            case R.id.ib_left:
                back();
                break;
            case R.id.bt_right:
                Intent intent1 = new Intent(this, FindPasswordActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_regist:
                Intent intentr = new Intent(this, RegistActivity.class);
                startActivity(intentr);
                break;

            // For browsing without logging in, the tracked activities are cleared, the main screen
            // is started, and this screen closes.
            case R.id.txtv_look:
                ActivityStack.get().popAll();
                Intent intent = new Intent(this, MainFragmentActivity.class);
                startActivity(intent);
                back();
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name. Because it is final, the success callback
     * saves exactly the value that was sent.
     */
    private void requestLogin(final String username, final String md5Password ) {
        // The progress dialog, the changed label and the disabled button are all restored in both
        // callbacks.
        showProgressDialog(false);
        btn_login.setText("登录中……");
        btn_login.setEnabled(false);
        JNetTool.sendUserLogin(username, md5Password, fromUI, new JResponse.Listener<String>() {
            @Override
            public void onSuccess(JResponse<String> response ) {
                User user = JsonTool.parseUser(response.resultInfo.getData(), "userInfo");
                String token = JsonTool.parseString(response.resultInfo.getData(), "token");
                if (user != null) {
                    Account.loginedIn(user, md5Password, token);
                    // Unlike the quick-login screen, this path does not clear the stack or start a
                    // new main screen. It posts message 0 to the main activity held by the
                    // application and then leaves this screen.
                    WebMobileApplication.getApp().getMainFragmentActivity()
                            .postMessage(0);
                    onBackPressed();

                } else {
                    showToast(R.string.bt_login_exception);
                }
                btn_login.setText("登  录");
                btn_login.setEnabled(true);
                dismissProgressDialog();
            }

            @Override
            public void onFailed(JError error ) {
                // A failure shows the error's own message as a short toast.
                ToastCommonUtils.sendToastMessage(error.getMessage(), Toast.LENGTH_SHORT);
                btn_login.setText("登  录");
                btn_login.setEnabled(true);
                dismissProgressDialog();
            }
        });

    }

    @Override
    public void onNetErrorClicked() {
    }

    @Override
    public String getCurrentUI() {
        // This screen reports the same ReferValue.Login tag as the quick-login screen.
        return ReferValue.Login;
    }
}
