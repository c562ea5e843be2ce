/*
 * Shows the user's coin balance, with buttons for help, recharge, feedback and a history page.
 * onCreate inflates the layout, binds views with a balance of 0, then fetches the balance. On
 * success the parsed total goes to the label and to Account. The balance can also be updated later
 * through the Subscriber callback: on flag 5, while logged in, it copies the current user's score
 * into the same label. Every click listener set here is this activity, and onClick tells the views
 * apart by id.
 */
package com.britenor.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.notice.Subscriber;
import com.britenor.mobile.activity.parse.JsonTool;

/**
 * 我的牛币
 */
public class MainSettingMyNiuDouActivity extends CaiFuZhiNanBaseActivity implements Subscriber {
    private TextView tv_title;
    private Button bt_right;
    private Button rechargeBtn;
    private Button btn_help;
    private TextView txtv_niudouyue;
    private TextView txtv_secretary;
    /**
     * This is the last balance shown. It starts at 0 and is overwritten by a network result or by
     * a subscriber update.
     */
    private int niudouCount = 0;
    private ImageButton ib_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bt_main_setting_my_niu_dou);

        // initView must run before requestMyNiudou, because the request callbacks write into
        // txtv_niudouyue.
        initView();
        requestMyNiudou();
    }

    @Override
    public String getCurrentUI() {
        return ReferValue.MyCowpea;
    }

    private void initView() {
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        // This activity is the click listener for this view and for the four views wired below.
        ib_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.my_niu_bi));
        txtv_niudouyue = (TextView) findViewById(R.id.txtv_niudouyue);
        btn_help = (Button) findViewById(R.id.bt_recharge_help);
        btn_help.setOnClickListener(this);
        rechargeBtn = (Button) findViewById(R.id.btn_recharge);
        rechargeBtn.setOnClickListener(this);
        bt_right = (Button) findViewById(R.id.bt_right);
        bt_right.setVisibility(View.VISIBLE);
        // The right-hand title button is made visible and opens the history page.
        bt_right.setText("历史流水");
        bt_right.setOnClickListener(this);
        txtv_secretary  = (TextView) findViewById(R.id.txtv_secretary);
        txtv_secretary.setOnClickListener(this);



        // This shows 0 until the request or a subscriber update gives the real count. The count is
        // passed to the format string as text.
        txtv_niudouyue.setText(String.format(getString(R.string.my_niu_bi_total), String.valueOf(0)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_recharge_help: // 帮助
                // Opens the help page in ShareWebviewActivity, with a fixed title.
                ShareWebviewActivity.start("帮助", "http://www.portal.example/fapp/help/index?isopenp=1", context);
                break;
            case R.id.btn_recharge: // 充值
                Intent intentRecharge = new Intent(context, RechargeActivity.class);
                context.startActivity(intentRecharge);
                break;
            case R.id.txtv_secretary: // 意见反馈
                Intent intent = new Intent(context, MainSystemSettingFeedbackActivity.class);
                context.startActivity(intent);
                break;
            // The back arrow closes this screen.
            case R.id.ib_left:
                finish();
                break;
            case R.id.bt_right:
                ShareWebviewActivity.start("历史流水", "http://www.portal.example/fapp/my/moneyhistory", context);
                break;
            // Clicks on any other id are ignored.
            default:
                break;
        }

    }

    @Override
    public void onSubscribeReceived(int flag, Message msg) {
        // Only flag 5 is handled, and only while Account reports a login; otherwise the label is
        // left unchanged.
        if (flag == 5 && Account.isLoginIgnoreStatus()) {
            niudouCount = Account.getCurrUser().getScore();
            txtv_niudouyue.setText(String.format(getString(R.string.my_niu_bi_total), String.valueOf(niudouCount)));
        }
    }

    private void requestMyNiudou() {
        // The dialog is dismissed in both onSuccess and onFailed.
        showProgressDialog();
        JNetTool.sendGetUserScore(fromUI, new JResponse.Listener() {
            @Override
            public void onSuccess(JResponse respone) {
                // Reads the integer under "total" from the response data.
                niudouCount = JsonTool.parseInt(respone.resultInfo.getData(), "total");
                txtv_niudouyue.setText(String.format(getString(R.string.my_niu_bi_total), String.valueOf(niudouCount)));
                // The count is also saved through Account.setCurrScore after the label is updated.
                Account.setCurrScore(niudouCount);
                // 完成后消除正在等待的圈圈
                dismissProgressDialog();
            }

            @Override
            public void onFailed(JError respone) {
                // On failure the label keeps its previous value, which is 0 on first load.
                dismissProgressDialog();
            }
        });
    }

}
