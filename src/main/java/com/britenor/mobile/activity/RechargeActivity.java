/*
 * Lets the user enter a whole number of units to buy, shows the amount due at RATE_DOU_RMB per
 * unit, and pays through one of two checkboxes that act as a pair of exclusive choices. The
 * recharge button checks the amount and the choice and remembers the choice. getProductId then
 * finds the wallet product whose unit price equals RATE_DOU_RMB, and getOrderNo asks the server
 * for an order. The payment field decides how that response is handled: the Ali path reports its
 * result through a MyAliPayUtil listener, while the WX path's result comes back as a subscribed
 * event that reloads the user's score. rechargeNum, payment and buyNiuDouSuccInfo are fields
 * shared by these asynchronous callbacks.
 */
package com.britenor.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.alipay.MyAliPayUtil;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.entity.WalletInfo;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.notice.EventType;
import com.britenor.mobile.activity.notice.Subscriber;
import com.britenor.mobile.activity.parse.Json;
import com.britenor.mobile.activity.parse.JsonTool;
import com.britenor.mobile.activity.tools.PreferenceTool;
import com.britenor.mobile.activity.tools.ThirdPTool;

import java.util.List;

public class RechargeActivity extends CaiFuZhiNanBaseActivity implements CompoundButton.OnCheckedChangeListener,Subscriber{

	/**
	 * Without the "chadou" extra, chadou stays 0, so the field is set to "0" and the watcher turns
	 * that into "1".
	 */
	public static Intent newIntent(Context context){
		return new Intent(context, RechargeActivity.class);
	}
	
	/**
	 * The amount travels under the "chadou" key and fills the input field when the screen opens.
	 */
	public static Intent newIntent(Context context,int changeDouCount){
		return new Intent(context, RechargeActivity.class).putExtra("chadou", changeDouCount);
	}
	
	/**
	 * Sent to the server as the payment code and later used to choose how the order response is
	 * read.
	 */
	private static final int PAYMENT_ALI=1;
	
	private static final int PAYMENT_WX=3;
	
	/**
	 * Price per unit, used both for the amount shown and to pick the wallet product; with 1, 25
	 * units show "25元".
	 */
	public static final int RATE_DOU_RMB=1;
	
	private Button helpBtn,mishuBtn;
	private CheckBox alipayCBox,wxpayCBox;
	/**
	 * Parsed from the input field, 0 when the field is empty; read later by the order request and
	 * the Ali success handler.
	 */
	private int rechargeNum=0;
	private ImageButton ib_left;
	private EditText editU_rechargenum;
	private Button btn_recharge;
	private TextView tv_title;
	private TextView txtv_yingfu;//应付金额
	private int chadou;
	/**
	 * Chooses whether success toasts show the server's tip text or the local string resource.
	 */
	private boolean isShowNetInfo=false;
	private PreferenceTool preferenceTool;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_com_act_recharge);
		rechargeNum=0;
		isShowNetInfo=false;
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			chadou=bundle.getInt("chadou", 0);
			isShowNetInfo=bundle.getBoolean("isShowNetInfo");
		}
		initView();
		preferenceTool=new PreferenceTool(context);
		setDefaultPayWay();
	}
	
	/**
	 * Stored value 1 means Ali and 2 means WX; any other value, including the 0 written when
	 * neither box is checked, leaves the boxes as the layout set them.
	 */
	private void setDefaultPayWay() {
		int payWay=preferenceTool.getInt("payway");
		if(payWay==1){
			alipayCBox.setChecked(true);
			wxpayCBox.setChecked(false);
		}else if(payWay==2){
			wxpayCBox.setChecked(true);
			alipayCBox.setChecked(false);
		}
	}
	
	/**
	 * Called from onClick only after it has checked that one box is ticked.
	 */
	private void putDefaultPayWay(){
		if(alipayCBox.isChecked()){
			preferenceTool.putInt("payway", 1);
		}else if(wxpayCBox.isChecked()){
			preferenceTool.putInt("payway", 2);
		}else{
			preferenceTool.putInt("payway", 0);
		}
	}
	
	private void initView(){
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("牛币充值");
		ib_left=(ImageButton) findViewById(R.id.ib_left);
		ib_left.setOnClickListener(this);
		txtv_yingfu=(TextView) findViewById(R.id.txtv_yingfu);
		
		alipayCBox=(CheckBox) findViewById(R.id.cb_alipay);
		wxpayCBox=(CheckBox) findViewById(R.id.cb_wxpay);
		alipayCBox.setOnCheckedChangeListener(this);
		wxpayCBox.setOnCheckedChangeListener(this);
		mishuBtn=(Button) findViewById(R.id.bt_lianxikefu);
		helpBtn=(Button) findViewById(R.id.bt_recharge_help);
		mishuBtn.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
		
		editU_rechargenum=(EditText) findViewById(R.id.editU_rechargenum);
		editU_rechargenum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String editDay = editU_rechargenum.getText().toString();
				if (!TextUtils.isEmpty(editDay)) {
					// Replacing "0" with "1" runs this watcher again with "1", which parses to 1.
					// The cursor is moved to the end in both branches.
					if(editDay.trim().equals("0")){
						editU_rechargenum.setText("1");
						rechargeNum=1;
						editU_rechargenum.setSelection(1);
					}else{
						rechargeNum=Integer.parseInt(editDay);
						editU_rechargenum.setSelection(editDay.length());
					}
					shouldPay(rechargeNum);
				} else{
					// An empty field means 0, which the recharge button rejects.
					rechargeNum=0;
					shouldPay(rechargeNum);
				}
			}
		});
		// The watcher is already attached, so setText runs it for the preset value too; chadou 30
		// gives rechargeNum 30 and "30元".
		shouldPay(chadou);
		editU_rechargenum.setText(String.valueOf(chadou));
		btn_recharge=(Button) findViewById(R.id.btn_recharge);
		btn_recharge.setOnClickListener(this);
	}
	
	private void shouldPay(int shouldPayDou){
		txtv_yingfu.setText((shouldPayDou*RATE_DOU_RMB)+"元");
	}

	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.bt_lianxikefu:
		{
			startActivity(new Intent(context, MainSystemSettingFeedbackActivity.class));
		}
			break;
		case R.id.bt_recharge_help:
		{
			ShareWebviewActivity.start("帮助","http://www.help.example/fapp/help/index?isopenp=1", context);
		}
			break;

		case R.id.ib_left:
			back();
			break;
		case R.id.btn_recharge:
			// Checks the amount before the payment choice, and saves the choice only when both
			// checks pass.
			if(rechargeNum<=0){
				showToast("购买的数额要大于0");
				return;
			}
			if(!alipayCBox.isChecked()&&!wxpayCBox.isChecked()){
				showToast("请选择支付方式");
				return;
			}
			putDefaultPayWay();
			getProductId();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取购买产品ID
	 */
	private void getProductId(){
		showProgressDialog();
		JNetTool.sendGetValletInfo(fromUI, new JResponse.Listener() {
			
			@Override
			public void onSuccess(JResponse response) {
				List<WalletInfo> walletInfos=JsonTool.parseWalletdInfos(response.resultInfo.getData(), "walletInfo");
				if(walletInfos!=null && !walletInfos.isEmpty()){
					int n=walletInfos.size();
					// The first product whose unit price matches wins. If the list is empty or
					// nothing matches, the dialog is closed and nothing else happens.
					for (int i = 0; i < n; i++) {
						WalletInfo walletInfo=walletInfos.get(i);
						if(walletInfo.getUnitPrice()==RATE_DOU_RMB){
							// Returns without closing the dialog; getOrderNo shows its own and
							// closes it in its callbacks.
							getOrderNo(walletInfo);
							return;
						}
					}
				}
				dismissProgressDialog();
			}
			
			@Override
			public void onFailed(JError error) {
				dismissProgressDialog();
			}
		});
	}
	
	private String buyNiuDouSuccInfo;
	
	private int payment=-1;
	
	private void getOrderNo(final WalletInfo walletInfo) {
		if(walletInfo!=null){
			// Reset first because the order callback reads this field, not a local copy.
			payment=-1;
			if(alipayCBox.isChecked()){
				payment=PAYMENT_ALI;
			}else if(wxpayCBox.isChecked()){
				payment=PAYMENT_WX;
			}else{
				showToast("未选择正确的支付方式");
				return;
			}
			// Kept so the Ali amount can use the product's price when the response arrives.
			final int unitPrice=walletInfo.getUnitPrice();
			showProgressDialog();
			JNetTool.sendBuyProduct(walletInfo.getProductInfoId(), rechargeNum, payment, fromUI, new JResponse.Listener() {
				
				@Override
				public void onSuccess(JResponse response) {
					Json json=new Json(response.resultInfo.getData());
					if(json!=null){
						// For WX, the package fields are handed to ThirdPTool. The result arrives
						// later through onSubscribeReceived, not here.
						if(payment==PAYMENT_WX){
							Json wxpayJson=json.getJsonByJSONObject("packages");
							if(wxpayJson!=null){
								final String sign=wxpayJson.getString("sign");
								final String timestamp=wxpayJson.getString("timestamp");
								final String noncestr=wxpayJson.getString("noncestr");
								final String partnerid=wxpayJson.getString("partnerid");
								final String prepayid=wxpayJson.getString("prepayid");
								final String packageSign=wxpayJson.getString("package");
								final String appid=wxpayJson.getString("appid");
								ThirdPTool.weixinPay(context,appid,partnerid,prepayid,packageSign,noncestr,timestamp,sign);
							}
						}else if(payment==PAYMENT_ALI){
							// For Ali, transactionCode becomes the order number, and the title and
							// memo come from the nested transactionItem.
							Json transactionJson=json.getJsonByJSONObject("transaction");
							if(transactionJson!=null){
								final String transactionCode=transactionJson.getString("transactionCode");
								Json transactionItemJson=transactionJson.getJsonByJSONObject("transactionItem");
								if(transactionItemJson!=null){
									final String dealTitle=transactionItemJson.getString("dealTitle");
									final String dealMemo=transactionItemJson.getString("dealMemo");
									alipay(transactionCode, dealTitle, dealMemo, unitPrice);
								}
							}
						}
					}
					// Saved for the success toasts that both payment paths show after the payment
					// completes.
					buyNiuDouSuccInfo=json.getString("buyScoreOKTips");
					dismissProgressDialog();
				}
				
				@Override
				public void onFailed(JError error) {
					dismissProgressDialog();
				}
			});
		}
	}
	
	private void alipay(String orderno,String dealTitle,String dealMemo,int unitPrice){
		// The amount string is rechargeNum times unitPrice; 25 units at 1 gives "25".
		MyAliPayUtil alipay=new MyAliPayUtil(RechargeActivity.this,dealTitle, dealMemo,String.valueOf(rechargeNum*unitPrice), orderno);
		alipay.pay(new MyAliPayUtil.MyAliPayListener() {
			
			@Override
			public void chargeSucc(String succ) {
				// Updates the local score by rechargeNum instead of asking the server again.
				Account.setCurrScoreChanged(rechargeNum);
				if(isShowNetInfo){
					showToast(buyNiuDouSuccInfo, 3000);
				}else{
					showToast(R.string.bt_recharge_success);
				}
				finish();
			}
			
			@Override
			public void chargeFail(String fail) {
				showToast(fail);

			}
			
			@Override
			public void chargeConfirem(String confirm) {
				
			}
		});
	}
	
	@Override
	public void onNetErrorClicked() {

	}

	@Override
	public String getCurrentUI() {
		return ReferValue.Recharge;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a box being checked clears the other one. The setChecked(false) call comes back
		// here with isChecked false and does nothing, and both boxes may still be cleared by hand.
		if(isChecked){
			if(buttonView==alipayCBox){
				wxpayCBox.setChecked(false);
			}else if(buttonView==wxpayCBox){
				alipayCBox.setChecked(false);
			}
		}
	}

	@Override
	public void onSubscribeReceived(int eventType, Message message) {
		switch (eventType) {
		// The event means the payment succeeded, so even a failed score request shows the success
		// message and leaves the screen; only the stored score stays unchanged.
		case EventType.TYPE_AFTER_RECHARGE_WXPAY_SUCCESS:
			showProgressDialog();
			JNetTool.sendGetUserScore(fromUI, new JResponse.Listener() {
				
				@Override
				public void onSuccess(JResponse response) {
					int niudouCount=JsonTool.parseInt(response.resultInfo.getData(), "total");
					Account.setCurrScore(niudouCount);
					if(isShowNetInfo){
						showToast(buyNiuDouSuccInfo, 3000);
					}else{
						showToast(R.string.bt_recharge_success);
					}
					dismissProgressDialog();
					back();
				}
				
				@Override
				public void onFailed(JError error) {
					if(isShowNetInfo){
						showToast(buyNiuDouSuccInfo, 3000);
					}else{
						showToast(R.string.bt_recharge_success);
					}
					dismissProgressDialog();
					back();
				}
			});
			break;

		default:
			break;
		}
	}
	
}
