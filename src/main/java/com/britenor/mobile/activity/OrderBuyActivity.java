/*
 * Runs the screen where a user buys a lecturer's VIP service with niudou points. onCreate builds
 * the views and requests the lecturer's price options. On success it adds one selectable row per
 * option, preselects the first, and then fetches the user's balance. The quantity buttons, the
 * text field and the option rows all write the shared fields unitDay, unitNiudou and inputbuynum,
 * then call changeChargeNiudou to redraw the total, the shortfall and the validity range. The
 * confirm button checks the balance and the agreement tick, shows a confirmation dialog, and on
 * acceptance sends the purchase, posts a VIP event and closes the screen.
 */
package com.britenor.mobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.entity.ScoreLecturerServicePriceBean;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.notice.EventType;
import com.britenor.mobile.activity.notice.Subscriber;
import com.britenor.mobile.activity.parse.Json;
import com.britenor.mobile.activity.parse.JsonTool;
import com.britenor.mobile.activity.tools.DateTool;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also subscribes to app events so that a balance change made elsewhere, such as after recharging,
 * refreshes the shortfall shown here.
 */
public class OrderBuyActivity extends CaiFuZhiNanBaseActivity implements Subscriber {
	private ImageButton ib_left;//返回按钮
	private TextView tv_title;//title名称
	private TextView txtv_quanyi;//权益描述
	private TextView txtv_serviceName;//服务名称
	private Button btn_reduce;//数量递减按钮
	private EditText edit_orderDay;//输入购买数量
	private Button btn_add;//数量递增按钮
	private TextView txtv_totalPrice;// 合计牛豆
	private RelativeLayout layout_earnCharge;
	private LinearLayout layout_chaPrice;// 超出牛豆数
	private TextView txtv_chaPrice;
	private Button btn_earnCharge;
	private LinearLayout layout_content;
	private TextView txtv_info;
	private TextView txtv_timeLimit;//有效期
	private LinearLayout layout_lecservice;
	private ImageView imgv_checkxieyi;
	private LinearLayout layout_chargeXieyi;
	
	/**
	 * Starts as the intent extra, or -1 if the extra is absent, and is then overwritten by the
	 * lecturerId of the selected price option; it is sent with the purchase and becomes the event
	 * message's what.
	 */
	private int lecturerId;
	/**
	 * Stays 0 until requestUserNiudou or a TYPE_NIUDOU_COUNT_CHANGED event fills it, so until then
	 * any positive price shows as a shortfall.
	 */
	private int userHaveNiudou;//用户拥有的牛豆数
	/**
	 * Ids of the currently selected price option, copied from its bean and sent unchanged in
	 * requestCharge.
	 */
	private int serviceId;
	private int priceId;
	/**
	 * Units to buy, reset to 1 whenever an option is selected and set to 0 while the field is
	 * empty; inputbuynum times unitDay is kept at or below 360 days.
	 */
	private int inputbuynum = 1;//记录实际购买数量
	/**
	 * Days per unit of the selected option; for example 30 allows at most 12 units.
	 */
	private int unitDay;//单位天
	private int unitNiudou;//单位金额
	private String unitStr;//单位类型
	/**
	 * Both come from the server and default to the device clock; changeChargeNiudou starts the
	 * validity range at whichever of the two is later.
	 */
	private long expireTime;//过期的时间（long类型）
	private long currentTime;//开始的时间（long类型）
	/**
	 * One instance is shared by every option row, so selection handling uses the row's tag, not
	 * which listener fired.
	 */
	private OnLecServiceClickListener onLecServiceClickListener;
	/**
	 * Toggled by the check image; the purchase dialog opens only while it is true.
	 */
	private boolean isAgreeXieyi = false;//是否同意支付协议

	/**
	 * The extra keys must match the ones onCreate reads back.
	 */
	public static Intent newIntent(Context context, int lectureId, String lecName) {
		return new Intent(context, OrderBuyActivity.class).putExtra("lectureId", lectureId).putExtra("lecName", lecName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_act_orderbuy);

		Bundle bundle = getIntent().getExtras();
		lecturerId = bundle.getInt("lectureId", -1);
		// initView must run before the price request, because its callbacks write to the views it
		// looks up.
		initView();
		String lecName = bundle.getString("lecName");
		if (TextUtils.isEmpty(lecName)) {
		}
		requestLecturerServicePrice();
	}

	private void initView() {
		ib_left = (ImageButton)findViewById(R.id.ib_left);
		ib_left.setOnClickListener(this);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.bt_regist_vip_service));
		txtv_serviceName = (TextView)findViewById(R.id.txtv_serviceName);
		txtv_quanyi = (TextView)findViewById(R.id.txtv_quanyi);
		btn_reduce = (Button)findViewById(R.id.btn_reduce);
		btn_reduce.setOnClickListener(this);
		edit_orderDay = (EditText)findViewById(R.id.edit_orderDay);
		edit_orderDay.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Clamps the typed quantity. The text "0" becomes 1, and a total over 360 days is
				// cut to 360/unitDay; for example unitDay 30 and input 15 gives 450, so the field
				// becomes "12". setText here fires this watcher again, and the second pass finds
				// an in-range value and simply records it. Empty text sets inputbuynum to 0
				// without recomputing the total.
				String editDay = edit_orderDay.getText().toString();
				if(!TextUtils.isEmpty(editDay)){
					int count = Integer.parseInt(editDay);
					if(editDay.trim().equals("0")){
						edit_orderDay.setText("1");
						inputbuynum = 1;
						edit_orderDay.setSelection(1);
					}
					else if(unitDay * count > 360){
						edit_orderDay.setText(String.valueOf(360/unitDay));
						inputbuynum = 360/unitDay;
						edit_orderDay.setSelection(edit_orderDay.getText().length());
					}else{
						inputbuynum = Integer.parseInt(editDay);
						edit_orderDay.setSelection(editDay.length());
					}
					changeChargeNiudou();
				}else{
					inputbuynum = 0;
				}			
			}
		});
		btn_add = (Button)findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		
		txtv_totalPrice = (TextView)findViewById(R.id.txtv_totalPrice);
		layout_chaPrice = (LinearLayout)findViewById(R.id.layout_chaPrice);
		txtv_chaPrice = (TextView)findViewById(R.id.txtv_chaPrice);
		btn_earnCharge = (Button) findViewById(R.id.btn_earnCharge);
		btn_earnCharge.setOnClickListener(this);
		layout_content = (LinearLayout)findViewById(R.id.layout_content);
		layout_earnCharge = (RelativeLayout)findViewById(R.id.layout_earnCharge);
		txtv_info = (TextView)findViewById(R.id.txtv_info);
		txtv_timeLimit = (TextView)findViewById(R.id.txtv_timeLimit);
		layout_lecservice = (LinearLayout)findViewById(R.id.layout_lecservice);
		layout_chargeXieyi = (LinearLayout)findViewById(R.id.layout_chargeXieyi);
		layout_chargeXieyi.setOnClickListener(this);
		imgv_checkxieyi = (ImageView)findViewById(R.id.imgv_checkxieyi);
		imgv_checkxieyi.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_chargeXieyi:
			// Opens the payment agreement page in ShareWebviewActivity; the agreement itself is
			// accepted only through the check image.
			ShareWebviewActivity.start("支付协议", "http://www.payment-site.example/fapp/agreement/payment", context);
			break;
		case R.id.imgv_checkxieyi:
			isAgreeXieyi = !(isAgreeXieyi);
			if(isAgreeXieyi){
				imgv_checkxieyi.setImageResource(R.drawable.bt_bg_agree_sel);
			}else{
				imgv_checkxieyi.setImageResource(R.drawable.bt_disturb_nosel);
			}
			break;
		case R.id.btn_reduce:
			Resources resreduce = getResources();
			//只能订阅最少一天
			if(inputbuynum > 1){
				inputbuynum --;
				edit_orderDay.setText(String.valueOf(inputbuynum));
				if(inputbuynum > 1){//超过最小值，改变字体颜色
					btn_reduce.setTextColor(resreduce.getColor(R.color.color_ff6600));
				}else{
					btn_reduce.setTextColor(resreduce.getColor(R.color.color_999999));
				}
				btn_add.setTextColor(resreduce.getColor(R.color.color_ff6600));
				changeChargeNiudou();
			}
			break;
		case R.id.btn_add:
			Resources resadd = getResources();
			//总天数最多360天
			if(inputbuynum*unitDay < 360){
				inputbuynum ++;
				edit_orderDay.setText(String.valueOf(inputbuynum));
				if(inputbuynum*unitDay < 360){
					btn_add.setTextColor(resadd.getColor(R.color.color_ff6600));
				}else{
					btn_add.setTextColor(resadd.getColor(R.color.color_999999));
				}
				btn_reduce.setTextColor(resadd.getColor(R.color.color_ff6600));
				changeChargeNiudou();
			}
			break;
		case R.id.btn_earnCharge:
			// A negative result is a shortfall passed as a positive amount; for example a balance
			// of 50 at price 20 times 3 gives -10, so confirmRecharge(10). The agreement and
			// empty-field checks apply only when the balance covers the price.
			int deltaNiudou = userHaveNiudou - unitNiudou*inputbuynum;
			if(deltaNiudou < 0){
				confirmRecharge(-deltaNiudou);
			}else{
				if(isAgreeXieyi){
					String editDay = edit_orderDay.getText().toString();
					if(TextUtils.isEmpty(editDay)){
						inputbuynum = 0;
						showToast("请输入订阅天数");
					}else{			
						// Summarises the service name, unit type, quantity and total price for the
						// confirmation dialog.
						String msg = ("由"+txtv_serviceName.getText().toString() +"\n\n" +"类型:    "+ unitStr +"\n\n" + "数量:    " + inputbuynum + "\n\n" + "总价:    " + (unitNiudou*inputbuynum) + "牛币");	
						confirmCharge(msg);
					}
				}else{
					showToast("未同意支付条款");
				}
			}
			break;
		case R.id.ib_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();		
	}
	
	@Override
	public void onPause() {
		super.onPause();

	}
	
	/**
	 * Redraws the total as unitNiudou times inputbuynum and shows the shortfall only when the
	 * total exceeds the balance. The validity start is expireTime when it is later than
	 * currentTime, so an existing subscription is extended rather than restarted. The end text
	 * comes from DateTool.getPreDayDay applied to that start and inputbuynum times unitDay days.
	 */
	private void changeChargeNiudou() {
		int askChargeNiudou = unitNiudou*inputbuynum;
		if (askChargeNiudou > userHaveNiudou) {
			layout_chaPrice.setVisibility(View.VISIBLE);
			txtv_chaPrice.setText("-" + String.valueOf((askChargeNiudou - userHaveNiudou)));
			btn_earnCharge.setText("确认购买");
		} else {
			layout_chaPrice.setVisibility(View.GONE);
			btn_earnCharge.setText("确认购买");
		}
		txtv_totalPrice.setText(String.valueOf(askChargeNiudou));
		String startTime;
		String endTime;
		if(expireTime > currentTime){
			Date date = DateTool.formateDateToString(DateTool.getStringfromDayLong(expireTime));
			startTime = DateTool.getStringfromDayDotLong(expireTime);// 有效期时间开始时间			
			endTime = DateTool.getPreDayDay(date, inputbuynum * unitDay);
		}else{
			Date date = DateTool.formateDateToString(DateTool.getStringfromDayLong(currentTime));
			startTime = DateTool.getStringfromDayDotLong(currentTime);// 有效期时间开始时间
			endTime = DateTool.getPreDayDay(date, inputbuynum * unitDay);
		}
		txtv_timeLimit.setText(startTime+"—"+endTime);		
	}

	/**
	 * Reads the balance from the response's "total" field, stores it in Account and only then
	 * reveals the purchase bar; on failure the bar stays hidden.
	 */
	private void requestUserNiudou() {
		showProgressDialog();
		JNetTool.sendGetUserScore(fromUI, new JResponse.Listener() {
			
			@Override
			public void onSuccess(JResponse response) {
				userHaveNiudou = JsonTool.parseInt(response.resultInfo.getData(), "total");
				Account.setCurrScore(userHaveNiudou);
				layout_earnCharge.setVisibility(View.VISIBLE);
				dismissProgressDialog();
			}
			
			@Override
			public void onFailed(JError error) {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 获取当前讲师提供的牛币产品
	 */
	private void requestLecturerServicePrice() {
		// Hides the content and the purchase bar until the options and then the balance have
		// arrived.
		showProgressDialog();
		layout_content.setVisibility(View.GONE);
		layout_earnCharge.setVisibility(View.GONE);
		JNetTool.sendTargetServiceProductList(String.valueOf(lecturerId), fromUI,
				new JResponse.Listener() {

					@Override
					public void onSuccess(JResponse response) {
						try {
							Json json = new Json(response.resultInfo.getData());
							if (json != null) {
								json.getJsonByJSONObject("lecturerInfo");
							}
							JSONObject jsonData = new JSONObject(response.resultInfo.getData());
							txtv_quanyi.setText((jsonData.isNull("notice_1_1_1") ? "" :jsonData.getString("notice_1_1_1")));
							// Missing expireTime or currentTime fall back to the device clock, so
							// with neither present the range starts today.
							expireTime = jsonData.isNull("expireTime") ? System.currentTimeMillis() : jsonData.getLong("expireTime");
							currentTime= jsonData.isNull("currentTime") ? System.currentTimeMillis() : jsonData.getLong("currentTime");
							txtv_serviceName.setText((jsonData.isNull("serviceName_1_1_1") ? "" :jsonData.getString("serviceName_1_1_1")));
							// getJSONArray throws if the key is absent; the catch below then
							// leaves the content hidden, but the balance request still runs.
							JSONArray jsona_ScoreLecturerServicePrice = jsonData.getJSONArray("ScoreLecturerServicePrice");
							onLecServiceClickListener = new OnLecServiceClickListener();
							int n = jsona_ScoreLecturerServicePrice.length();
							// Builds one row per option, storing its bean as the row tag for
							// OnLecServiceClickListener. Index 0 is preselected: it supplies
							// unitDay, unitStr, unitNiudou and the ids, and its isMulti decides
							// whether the quantity controls work.
							for (int i =0; i<n; i++) {
								JSONObject jsoni = jsona_ScoreLecturerServicePrice.getJSONObject(i);
								ScoreLecturerServicePriceBean bean = new ScoreLecturerServicePriceBean();
								bean.setLecturerId(jsoni.isNull("lecturerId") ? 0 : jsoni.getInt("lecturerId"));
								bean.setServiceId(jsoni.isNull("serviceId") ? 0 : jsoni.getInt("serviceId"));
								bean.setUnit(jsoni.isNull("unit") ? 0 : jsoni.getInt("unit"));
								bean.setPriceId(jsoni.isNull("priceId") ? 0 : jsoni.getInt("priceId"));
								// Missing fields get defaults (0, "000" or empty text), so a row
								// whose unitDay is absent carries 0 days per unit.
								bean.setPriceCode(jsoni.isNull("priceCode") ? "000" : jsoni.getString("priceCode"));
								bean.setPrice(jsoni.isNull("price") ? 0 : jsoni.getInt("price"));
								bean.setIsMulti(jsoni.isNull("isMulti") ? 0 : jsoni.getInt("isMulti"));
								bean.setUnitDay(jsoni.isNull("unitDay") ? 0 : jsoni.getInt("unitDay"));
								bean.setUnitStr(jsoni.isNull("unitStr") ? "" : jsoni.getString("unitStr"));
								bean.setIsNoReasonRefund(jsoni.isNull("isNoReasonRefund") ? 0 : jsoni.getInt("isNoReasonRefund"));
								bean.setNoReasonRefundDesc(jsoni.isNull("noReasonRefundDesc") ? "" : jsoni.getString("noReasonRefundDesc"));
								LinearLayout serviceItem = (LinearLayout) LayoutInflater.from(OrderBuyActivity.this).inflate(
										R.layout.bt_item_lecservice, null);
								serviceItem.setTag(bean);
								serviceItem.setOnClickListener(onLecServiceClickListener);
								if(i == 0){//为第一个选中项目
									unitDay = bean.getUnitDay();
									unitStr = bean.getUnitStr();
								}
								((TextView) serviceItem.findViewById(R.id.txtv_price)).setText(String.valueOf(bean.getPrice()));
								((TextView) serviceItem.findViewById(R.id.txtv_serviceName)).setText(bean.getUnitStr());
								// The refund promise text is shown only when isNoReasonRefund
								// equals 1.
								if(bean.getIsNoReasonRefund() == 1){
									TextView promiseTView = (TextView) serviceItem.findViewById(R.id.tv_promise);
									promiseTView.setText(bean.getNoReasonRefundDesc());
									promiseTView.setVisibility(View.VISIBLE);
								}
								// Reset on every row so the quantity starts at 1; the setText also
								// runs the quantity watcher.
								inputbuynum = 1;
								edit_orderDay.setText("1");					
								if (i == 0){
									unitNiudou = bean.getPrice();
									((ImageView)serviceItem.findViewById(R.id.imgv_check)).setImageResource(R.drawable.bt_disturb_sel);
									Resources res = getResources();									
									// Only isMulti equal to 1 leaves the minus button, the field
									// and the plus button clickable.
									if(bean.getIsMulti() == 1){//为多选
										btn_reduce.setClickable(true);
										edit_orderDay.setClickable(true);
										btn_add.setClickable(true);
										btn_add.setTextColor(res.getColor(R.color.color_ff6600));
									}else{
										btn_reduce.setClickable(false);
										btn_reduce.setTextColor(res.getColor(R.color.color_999999));
										edit_orderDay.setClickable(false);
										btn_add.setClickable(false);
										btn_add.setTextColor(res.getColor(R.color.color_999999));
									}
									serviceId = bean.getServiceId();
									priceId = bean.getPriceId();
									// The entry's lecturerId replaces the one from the intent for
									// the purchase request.
									lecturerId = bean.getLecturerId();
								}else{
									((ImageView)serviceItem.findViewById(R.id.imgv_check)).setImageResource(R.drawable.bt_disturb_nosel);
								} 
								layout_lecservice.addView(serviceItem);
							}
							// Shows the list, hides the info text and redraws the total and the
							// range from the preselected option.
							layout_content.setVisibility(View.VISIBLE);
							txtv_info.setVisibility(View.GONE);
							changeChargeNiudou();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Sits outside the try, so the balance is fetched even when parsing
						// failed.
						requestUserNiudou();
					}

					@Override
					public void onFailed(JError error) {
						dismissProgressDialog();
						layout_content.setVisibility(View.GONE);
						// Only a no-data error shows its message; other failures just leave the
						// content hidden.
						if(error.isNoData()){
							txtv_info.setVisibility(View.VISIBLE);
							txtv_info.setText(error.getMessage());
						}						
					}
				});
	}
	
	/**
	 * chadou is the shortfall. Recharge opens only while Account.isLoginAndEffective() holds,
	 * passing from=4, the shortfall and isShowNetInfo; otherwise the positive button just closes
	 * the dialog.
	 */
	private void confirmRecharge(final int chadou) {
		AlertDialog.Builder ab = new AlertDialog.Builder(OrderBuyActivity.this);
		ab.setTitle("充值");
		ab.setMessage("您的牛币余额不足,请充值后再购买");
		ab.setCancelable(false);
		ab.setPositiveButton("去充值", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (Account.isLoginAndEffective()) {
					Intent intentRecharge = new Intent(OrderBuyActivity.this, RechargeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("from", 4);
					bundle.putInt("chadou", chadou);
					bundle.putBoolean("isShowNetInfo", true);
					intentRecharge.putExtras(bundle);
					startActivity(intentRecharge);
				}
			};
		});
		ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			};
		});
		ab.create().show();
	}
	
	/**
	 * The dialog is not cancellable, so the user must pick buy or not buy; buy calls
	 * requestCharge.
	 */
	private void confirmCharge(final String msg) {
		AlertDialog.Builder ab = new AlertDialog.Builder(OrderBuyActivity.this);
		ab.setTitle("VIP信息产品购买");
		ab.setMessage(msg);
		ab.setCancelable(false);
		ab.setPositiveButton("购买", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				requestCharge();
			};
		});
		ab.setNegativeButton("不购买", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			};
		});
		ab.create().show();
	}
	
	/**
	 * 点击购买按钮接口
	 */
	private void requestCharge() {
		// Disabling the button blocks a second purchase while this one is pending; both callbacks
		// enable it again.
		showProgressDialog(false);
		btn_earnCharge.setEnabled(false);
		JNetTool.sendScorePaySubscribeService(String.valueOf(lecturerId), String.valueOf(serviceId), String.valueOf(priceId), String.valueOf(inputbuynum), fromUI,
				new JResponse.Listener() {

					@Override
					public void onSuccess(JResponse response) {
						dismissProgressDialog();
						btn_earnCharge.setEnabled(true);
						// Posts TYPE_VIP with the lecturer id in what, so subscribers can refresh
						// that lecturer's state, then shows the server message and closes.
						Message message = Message.obtain();
						message.what = lecturerId;
						APPGlobal.getSubject().post(EventType.TYPE_VIP, message);
						showToast(response.resultInfo.getMsg(), Toast.LENGTH_LONG);
						finish();
					}

					@Override
					public void onFailed(JError error) {
						// Failure only re-enables the button; no message is shown here.
						btn_earnCharge.setEnabled(true);
						dismissProgressDialog();
					}
				});
	}

	@Override
	public void onNetErrorClicked() {

	}
	
	@Override
	public String getCurrentUI() {
		return ReferValue.BuyVip;
	}

	@Override
	public void onSubscribeReceived(int eventType, Message message) {
		switch (eventType) {
		case EventType.TYPE_NIUDOU_COUNT_CHANGED:
			if (Account.isLoginIgnoreStatus()) {
				userHaveNiudou = Account.getCurrUser().getScore();			
				int askChargeNiudou = unitNiudou*inputbuynum;
				if (askChargeNiudou > userHaveNiudou) {
					layout_chaPrice.setVisibility(View.VISIBLE);
					txtv_chaPrice.setText("-" + String.valueOf((askChargeNiudou - userHaveNiudou)));
				} else {
					layout_chaPrice.setVisibility(View.GONE);
				}
				txtv_totalPrice.setText(String.valueOf(askChargeNiudou));
			}
			break;			
		default:
			break;
		}
	}

	/**
	 * Handles taps on price option rows. It makes the tapped row the only checked one and copies
	 * its values into the shared purchase fields.
	 */
	private class OnLecServiceClickListener implements View.OnClickListener {

		public OnLecServiceClickListener() {
		}

		@Override
		public void onClick(View v) {
			// The bean was attached as the tag when the row was built in
			// requestLecturerServicePrice.
			ScoreLecturerServicePriceBean bean = (ScoreLecturerServicePriceBean) v.getTag();
			LinearLayout serviceItem = (LinearLayout) v;
			serviceItem.setOnClickListener(onLecServiceClickListener);
			unitDay = bean.getUnitDay();
			((TextView) serviceItem.findViewById(R.id.txtv_price)).setText(String.valueOf(bean.getPrice()));
			int n = layout_lecservice.getChildCount();
			// Clears every row's check mark, then marks the tapped row, so exactly one option
			// shows as selected.
			for (int j=0; j< n; j++) {
				LinearLayout sItem = (LinearLayout)layout_lecservice.getChildAt(j);
				((ImageView)sItem.findViewById(R.id.imgv_check)).setImageResource(R.drawable.bt_disturb_nosel);
			}
			((ImageView)serviceItem.findViewById(R.id.imgv_check)).setImageResource(R.drawable.bt_disturb_sel);
			Resources res = getResources();
			// Quantity restarts at 1 for the new option; the setText also runs the quantity
			// watcher.
			inputbuynum = 1;
			edit_orderDay.setText("1");
			unitNiudou = bean.getPrice();
			txtv_totalPrice.setText(String.valueOf(unitNiudou));
			// The field holds "1" here, so the test is 2 times unitDay <= 360. For example unitDay
			// 180 gives 360 and enables the controls, while unitDay 365 gives 730 and disables
			// them even for a multi option.
			if(bean.getIsMulti() == 1 && ((Integer.parseInt(edit_orderDay.getText().toString())+1)*unitDay <= 360)){//为多选
				btn_reduce.setClickable(true);
				edit_orderDay.setClickable(true);
				btn_add.setClickable(true);
				btn_add.setTextColor(res.getColor(R.color.color_ff6600));
			}else{
				btn_reduce.setClickable(false);
				btn_reduce.setTextColor(res.getColor(R.color.color_999999));
				edit_orderDay.setClickable(false);
				btn_add.setClickable(false);
				btn_add.setTextColor(res.getColor(R.color.color_999999));
			}
			// These ids and unitStr feed the purchase request and the confirmation text.
			serviceId = bean.getServiceId();
			priceId = bean.getPriceId();
			lecturerId = bean.getLecturerId();
			unitStr = bean.getUnitStr();
			// Redraws the shortfall and the validity range for the new unit price and days.
			changeChargeNiudou();
		}
	}
}
