/*
 * Shows a quick-login screen that prefills the most recently saved account and sends a login
 * request. initView binds the views and click and focus listeners, then copies the newest saved
 * user's name and stored password into the fields. onClick handles each button. requestLogin sends
 * the call, and on success records the session, clears the activity stack and opens the main
 * screen. md5Password is shared by the prefill, onClick and requestLogin, so a prefilled stored
 * value that the user leaves untouched is sent as it is rather than hashed again.
 */
package com.britenor.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britenor.mobile.R;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainSettingUserLoginActiiviy extends CaiFuZhiNanBaseActivity
        implements View.OnClickListener {
    private EditText editU_account, editU_password;
    private Button btn_login, btn_changeAccount;
    private ImageButton imgv_back, acountClearBtn, pwdClearBtn;
    /**
     * md5Password holds the value sent to the server: either the stored password from the prefill
     * or the MD5 of what the user typed. barePassword is the raw field text, read when login is
     * tapped.
     */
    private String md5Password, barePassword;
    private TextView txtv_forgetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_main_setting_user_login);
        isInputedPassword = false;
        initView();
    }

    private void initView() {
        txtv_forgetPassword = (TextView) findViewById(R.id.bt_right);
        txtv_forgetPassword.setText(R.string.bt_forget_password);
        txtv_forgetPassword.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.bt_quick_login);
        editU_account = (EditText) findViewById(R.id.editU_account);
        editU_password = (EditText) findViewById(R.id.editU_password);

        acountClearBtn = (ImageButton) findViewById(R.id.ib_account_clear);
        pwdClearBtn = (ImageButton) findViewById(R.id.ib_password_clear);
        acountClearBtn.setOnClickListener(this);
        pwdClearBtn.setOnClickListener(this);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_changeAccount = (Button) findViewById(R.id.btn_changeAccount);
        btn_changeAccount.setOnClickListener(this);

        // The account clear button is shown only while the account field has focus.
        editU_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    acountClearBtn.setVisibility(View.VISIBLE);
                else
                    acountClearBtn.setVisibility(View.INVISIBLE);
            }
        });

        editU_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!isInputedPassword)
                    isInputedPassword = true;
                if (hasFocus)
                    pwdClearBtn.setVisibility(View.VISIBLE);
                else
                    pwdClearBtn.setVisibility(View.INVISIBLE);
            }
        });
        // The last element of the saved-user list is treated as the most recent account and used
        // for the prefill.
        List<User> users = Account.getAllUsers();
        if (users != null && !users.isEmpty()) {
            User user = users.get(users.size() - 1);
            if (user != null) {
                String name = user.getUsername(), pwd = user.getPasswor();
                if (!TextUtils.isEmpty(name)) {
                    editU_account.setText(name);
                    editU_account.setSelection(name.length());
                }

                // The stored password goes into both the field and md5Password. An untouched field
                // therefore still equals md5Password at login and is not hashed a second time.
                if (!TextUtils.isEmpty(pwd)) {
                    md5Password = pwd;
                    editU_password.setText(pwd);
                    editU_password.setSelection(pwd.length());
                }
            }
        }

        imgv_back = (ImageButton) findViewById(R.id.ib_left);
        imgv_back.setOnClickListener(this);
    }

    private boolean isInputedPassword = false;

    @Override
    public void onClick(View v ) {
        switch ( v.getId() ) {
            case R.id.ib_account_clear:
                // The clear button flickers, then the field is emptied. The field keeps focus, so
                // the button stays visible.
                AnimTool.setAnimation(context, acountClearBtn, R.anim.bt_anim_flicker, null, null);
                editU_account.setText("");
                break;
            case R.id.ib_password_clear:
                AnimTool.setAnimation(context, pwdClearBtn, R.anim.bt_anim_flicker, null, null);
                editU_password.setText("");
                break;
            case R.id.btn_login:// 登录
                // Only empty or whitespace-only names are rejected; the name is sent untrimmed.
                String username = editU_account.getText().toString();
                if (username == null || username.trim().equals("")) {
                    showToast(getString(R.string.bt_hint_null_username));
                    return;
                }

                // 管理账号和密码
                barePassword = editU_password.getText().toString();
                // 处理密码不一样的问题
                if (!TextUtils.isEmpty(barePassword)) {
                    // If the field text differs from the prefilled value, the user has typed a new
                    // password, so md5Password is dropped and requestLogin hashes the new text.
                    // For example, with prefilled value H and typed "secret", md5Password becomes
                    // null and then MD5("secret").
                    if (!barePassword.equals(md5Password)) {
                        md5Password = null;
                    }
                }

                // The empty check comes after the reset, so clearing the field stops the login
                // here with a toast.
                if (TextUtils.isEmpty(barePassword)) {
                    showToast(getString(R.string.bt_hint_null_password));
                    return;
                }

                requestLogin(username);
                break;
            case R.id.btn_changeAccount:
                Intent intent = new Intent(this, MainSettingUserLoginRegistActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_left:
                back();
                break;
            case R.id.bt_right:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
        }
    }

    private void requestLogin(String username) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        // The raw text is hashed unless it equals md5Password, which is the case only when the
        // prefilled stored value was kept unchanged.
        if (!TextUtils.isEmpty(barePassword ) && !barePassword.equals(md5Password))
            md5Password = MD5Tool.getMD5(barePassword);

        // The button stays disabled until one of the callbacks re-enables it, so repeated taps
        // cannot start parallel requests.
        btn_login.setEnabled(false);// 防止连续点击
        JNetTool.sendUserLogin(username, md5Password, fromUI, new JResponse.Listener<String>() {
            @Override
            public void onSuccess(JResponse<String> response ) {
                // The user and the token are both parsed from the same response data, under the
                // keys "userInfo" and "token".
                User user = JsonTool.parseUser(response.resultInfo.getData(), "userInfo");
                String token = JsonTool.parseString(response.resultInfo.getData(), "token");
                if (user != null) {
                    // The session is saved with the same md5Password that was sent. popAll clears
                    // the tracked activities before the main screen starts and this screen closes.
                    Account.loginedIn(user, md5Password, token);
                    ActivityStack.get().popAll();
                    Message message = new Message();
                    message.obj = true;
                    Intent intent = new Intent(MainSettingUserLoginActiiviy.this, MainFragmentActivity.class);
                    startActivity(intent);
                    onBackPressed();
                } else {
                    // A null user, meaning no parsable "userInfo", shows the login-exception toast
                    // and keeps the user on this screen.
                    showToast(R.string.bt_login_exception);
                }
                btn_login.setEnabled(true);
            }

            @Override
            public void onFailed(JError error ) {
                // A failure only re-enables the button; no message is shown here.
                btn_login.setEnabled(true);
            }

        });

    }

    @Override
    public void onNetErrorClicked() {
    }

    @Override
    public String getCurrentUI() {
        // This screen reports the same ReferValue.Login tag as the login/register screen.
        return ReferValue.Login;
    }
}
