/*
 * Drives a screen for buying a lecturer's VIP service. It takes the product-list response, builds
 * one selectable row per product, and tracks the chosen product and quantity. It shows the total
 * against the user's balance, then either confirms and sends a purchase request or opens the
 * recharge screen. Views and the owning activity are looked up by string key in HashMaps.
 * onDataReceiveHandle must run first, because it sets ownerObj, which enableButtonByNumber and the
 * dialog dereference. enableButtonByNumber fills rechargeNumber, which onClickVipPayService reads
 * to choose between paying and recharging.
 */
package com.britenor.mobile.activity.event.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mobile.lib.activity.basic.SystemBasicActionBarActivity;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainSettngBuyVipContextActivity;
import com.britenor.mobile.activity.RechargeActivity;
import com.britenor.mobile.activity.ShareWebviewActivity;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.common.Util;
import com.britenor.mobile.activity.event.impl.Resolve.BTLecturerToProductInfoContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTMyProductInfoContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTPayLecturerServiceContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTPayLecturerServiceResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.views.CustomImageView;
import com.britenor.mobile.lib.ui.component.BitmapCache;

import java.util.ArrayList;
import java.util.HashMap;

public class MainSettngBuyVipContextActivityEventImpl {

	
	
	private static String TAG = "MainSettngBuyVipContextActivityEventImpl";
	
	private OnLecServiceItemClickListener mOnLecServiceItemClickListener;

	/**
	 * The product row the user last selected, set only by the row click listener; while it is
	 * null, quantity changes do nothing and the pay button only asks the user to pick a service.
	 */
	private BTMyProductInfoContextData currData;
	
	/**初始化网络图片加载器*/
	private  ImageLoader imageLoader ;
    private  RequestQueue queue;
    
    private int roomId;
    /**
     * Replaced by the lecturer id from a non-empty product-list response and sent as lecturerId in
     * the purchase request.
     */
    private int lecturerId = 1000039;
    /**
     * Stays -1 until a non-empty product list arrives; setProductPriceStr subtracts it from the
     * total, so before loading the shortfall comes out one higher than the total.
     */
    private int userTotalScore = -1;//用户余额
    private String lecturerNickName = "";
	/**
	 * Flipped by onClickCheckPromise; the confirmation dialog is shown only while it is true.
	 */
	private boolean isChecked = false;
	 
	/**
	 * Shortfall in whole units between the current total and the balance, written by
	 * setProductPriceStr; any value above 0 sends the pay button to the recharge screen.
	 */
	int rechargeNumber = 0;
	
	ArrayList<BTMyProductInfoContextData> mBTMyProductInfoContextDataList;

	boolean init = false;
	
	MainSettngBuyVipContextActivity ownerObj;
	/**
	 * Response callback: a state of 200 counts as success, and the request is identified by
	 * whether id contains the numeric resource id that was set as the request ID when it was sent.
	 */
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,String id,int state, ArrayList<?> dataList) {
		
		// The lookup key ends with a space and must match the stored key exactly; ownerObj is set
		// here and reused by every later handler.
		ownerObj =  ((MainSettngBuyVipContextActivity)hashMapObj.get("ActivityIdentifyContant "));
		ownerObj.showNetWorkLoadingProgressBar(false);
		if(state == 200){
			if(id.indexOf(String.valueOf(R.string.BT_COMMAND_GET_TARGET_SERVICE_PRODUCT_LIST)) != -1){
				BTLecturerToProductInfoContextData lecturerToProductInfoContextData = (BTLecturerToProductInfoContextData)dataList.get(0);
				
				mBTMyProductInfoContextDataList = lecturerToProductInfoContextData.getmBTMyProductInfoContextDataList();
				
				// With at least one product, the header, ids, balance and service rows are filled;
				// an empty list hides the purchase layouts and shows the server message instead.
				if(lecturerToProductInfoContextData.getmBTMyProductInfoContextDataList().size() > 0){
					setLecturerToProductInfo(lecturerToProductInfoContextData,hashMapObj);
					// roomId is later sent as serviceId in the purchase request.
					roomId = lecturerToProductInfoContextData.getmBTRoomInfoContextData().getRoomID();
					lecturerId = lecturerToProductInfoContextData.getmBTLecturerInfoContextData().getLecturerId();
					lecturerNickName = lecturerToProductInfoContextData.getmBTLecturerInfoContextData().getNickName();
					userTotalScore = lecturerToProductInfoContextData.getTotalScore();
					//开始初始化服务UI
					initLecturerProductService(hashMapObj,lecturerToProductInfoContextData.getmBTMyProductInfoContextDataList());
					
					//显示余额
					((TextView)hashMapObj.get("UserTotalScore")).setText("余额:"+userTotalScore+"牛币");
					
					LogUtils.d(TAG, " lecturerToProductInfoContextData is "+lecturerToProductInfoContextData.getCode());
				}else{
					((View)hashMapObj.get("LecturerProductPayServiceLayout")).setVisibility(View.GONE);
					((View)hashMapObj.get("ProductPayPriceLayout")).setVisibility(View.GONE);
					
					((View)ownerObj.getViewHashMapObj().get("HintTextView")).setVisibility(View.VISIBLE);
					((TextView)ownerObj.getViewHashMapObj().get("HintTextView")).setText(lecturerToProductInfoContextData.getMsg());
					// Returning here skips the zero-balance check at the end of the method.
					return;
				}
			}else if(id.indexOf(String.valueOf(R.string.BT_COMMAND_PAY_LECTURER_SERVICE)) != -1){
				// Code 0 means the purchase succeeded; the screen is closed 2000 ms after the
				// toast.
				if(((BTPayLecturerServiceContextData)dataList.get(0)).getCode() == 0){
					ToastCommonUtils.sendToastMessage("您已成功购买此产品！", 0);
					
					// A Handler built without a Looper posts to the current thread's looper, so
					// finishActivity runs on the same thread that received this callback.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if(ownerObj != null){
								ownerObj.finishActivity();
								
							}
						}
					}, 2000);
				}else{
					ToastCommonUtils.sendToastMessage(((BTPayLecturerServiceContextData)dataList.get(0)).getMsg(), 0);
				}
			}
		}else{
			((View)hashMapObj.get("NetWorkErrorLayout")).setVisibility(View.VISIBLE);
		}
		
		// Reached for every outcome that does not return early, including network errors; only a
		// balance of exactly 0 switches the pay button to the recharge text.
		if(userTotalScore == 0){
			((TextView)hashMapObj.get("VipPayService")).setText(((Context)hashMapObj.get("ActivityIdentifyContant ")).getResources().getString(R.string.bt_buy_vip_pay_go_recharge));
		}
	}
	
	/**
	 * 设置讲师产品信息
	 */
	private void setLecturerToProductInfo(BTLecturerToProductInfoContextData data,HashMap<String, Object> hashMapObj){
		((TextView)hashMapObj.get("LiveVideoTitle")).setText(data.getmBTRoomInfoContextData().getTitle());
		((TextView)hashMapObj.get("RoomMemo")).setText(data.getmBTRoomInfoContextData().getMemo());
		((TextView)hashMapObj.get("LecturerName")).setText(data.getmBTLecturerInfoContextData().getNickName());
		
		String liveVideoImg = data.getmBTRoomInfoContextData().getMainImage(); 
		String lecturerHeadImg = data.getmBTLecturerInfoContextData().getAvatar();
		
		// The fully qualified name picks the project's image loader, not the Volley ImageLoader
		// held in the field of the same simple name.
		com.britenor.mobile.activity.image.ImageLoader.get().displayImage(liveVideoImg, ((ImageView)hashMapObj.get("LiveVideoImg")));
		com.britenor.mobile.activity.image.ImageLoader.get().displayImage(lecturerHeadImg, ((CustomImageView)hashMapObj.get("LecturerHeadImg")));
		
		((TextView)hashMapObj.get("LecturerIntroduce")).setText(data.getmBTLecturerInfoContextData().getCertificateDeclare());
		
		LogUtils.d(TAG, " liveVideoImg is "+liveVideoImg+" lecturerHeadImg is "+lecturerHeadImg);
	}
	
	/**
	 * Creates the Volley queue and its bitmap-cached loader on the first call only and reuses them
	 * for later images.
	 */
	private void loadImage(String url, Context context,NetworkImageView mNetworkImageView)
    {
    	if(queue == null ){
    		queue =  Volley.newRequestQueue(context);
            imageLoader = new ImageLoader(queue, new BitmapCache());
    	}
    	
        mNetworkImageView.setImageUrl(url, imageLoader);
    }
	
	/**
	 * Confirmation dialog that cannot be dismissed with back; only the buy button goes on to send
	 * the purchase.
	 */
	private void alertDialogInfo(String title,String info){
		
        AlertDialog.Builder ab=new AlertDialog.Builder(ownerObj);
        ab.setTitle(title);
        ab.setMessage(info);
        ab.setCancelable(false);
        ab.setPositiveButton("购买", new DialogInterface.OnClickListener() {             
                
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// The quantity is parsed again from PayNum when the button is pressed, not taken
            	// from the dialog text.
            	sendPayLecturerService(ownerObj,Integer.valueOf(((EditText)ownerObj.getViewHashMapObj().get("PayNum")).getText().toString()));
            }
        });
        ab.setNegativeButton("不购买", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }
        });
        AlertDialog l=ab.create();
        l.show();
	}
	
	
	public void onClickVipPayService(View view, HashMap hashMapObj) {
			if(currData == null ){
				ToastCommonUtils.sendToastMessage("请选择服务", 0);
			}else{
				final Activity objOwner = (Activity)hashMapObj.get("ActivityIdentifyContant ");
				// An empty PayNum is first passed through enableButtonByNumber(0), which writes 1
				// into it, so the parse below has a number.
				if(((EditText)ownerObj.getViewHashMapObj().get("PayNum")).getText().length() == 0){
					enableButtonByNumber(0);
				}
				// Zero or a negative shortfall means the balance covers the total; for example, a
				// total of 30.0 with a balance of 40 gives -10, which leads to the confirmation
				// path.
				if(rechargeNumber <= 0){
					final int count = Integer.valueOf(((EditText)ownerObj.getViewHashMapObj().get("PayNum")).getText().toString());
    				if(isChecked){
    					// The total shown is count times unit price; for example, 3 at 10.0 gives
    					// 30.0.
    					alertDialogInfo("提示:", "开通"+lecturerNickName+"的VIP服务\n类型: "+currData.getUnitStr()+"\n数量: "+count+"\n总价: "+count * currData.getPrice()+"牛币");
    				}else{
    					ToastCommonUtils.sendToastMessage("请确认支付协议", 0);
    				}
					ToastCommonUtils.sendDebugToastMessage("VIP", 0);
				
				}else{
					ToastCommonUtils.sendDebugToastMessage("去充值", 0);
					//去充值
					final Intent intentRecharge = new Intent(objOwner, RechargeActivity.class);						
					final Bundle bundle = new Bundle();
					// The shortfall goes to the recharge screen under the "chadou" key.
					bundle.putInt("from", 4);
					bundle.putInt("chadou", rechargeNumber);
					bundle.putBoolean("isShowNetInfo", true);
					intentRecharge.putExtras(bundle);
					objOwner.startActivity(intentRecharge);
				}
		}
	}
	/**
	 * 数量递减
	 * @param view
	 * @param hashMapObj
	 */
	public void onClickPayNumReduce(View view, HashMap hashMapObj) {
		 // Steps the quantity down by one; enableButtonByNumber keeps it at 1 or more.
		 enableButtonByNumber(-1);
	}

	/**
	 * 数量递增
	 * @param view
	 * @param hashMapObj
	 */
	public void onClickPayNumAdd(View view, HashMap hashMapObj) {
		// Steps the quantity up by one; enableButtonByNumber caps it near 360 days.
		enableButtonByNumber(1);
	}

	/**
	 * 选中服务
	 * @param view
	 * @param hashMapObj
	 */
	public void onClickLecturerProductServiceLayout(View view, HashMap hashMapObj) {
		
	}
	
	public void onClickCheckPromise(View view, HashMap hashMapObj) {
		final ImageView cb = (ImageView)hashMapObj.get("CheckPromise");
			// The background image always mirrors the new isChecked value.
			isChecked = !isChecked;
			cb.setBackgroundResource(isChecked ? R.drawable.bt_com_selected : R.drawable.bt_com_normal);
	}
	
	public void onClickChargePromiseItem(View view, HashMap hashMapObj) {
		ShareWebviewActivity.start("支付协议", "http://www.agreements.example/fapp/agreement/payment",((Context)hashMapObj.get("ActivityIdentifyContant ")));
	}
	
	/**
	 * 网络错误后重新请求
	 * @param view
	 * @param hashMapObj
	 */
	public void onClickNetWorkErrorRefresh(View view,HashMap hashMapObj){
		((View)hashMapObj.get("NetWorkErrorLayout")).setVisibility(View.GONE);
		((View)hashMapObj.get("LecturerProductPayServiceLayout")).setVisibility(View.GONE);
		((MainSettngBuyVipContextActivity)hashMapObj.get("ActivityIdentifyContant ")).showNetWorkLoadingProgressBar(true);
		((MainSettngBuyVipContextActivity)hashMapObj.get("ActivityIdentifyContant ")).restartSentCurrentHttpRequest();
	}
	
	
	/**
	 * The shortfall is rounded up to a whole unit: a total of 30.5 with a balance of 25 gives
	 * ceil(5.5) = 6, which switches the button to the recharge text.
	 */
	private void setProductPriceStr(HashMap hashMapObj,double t){
		((TextView)hashMapObj.get("ProductPayPriceHintInfo")).setText("总计:"+t+"牛币");
		rechargeNumber = (int) Math.ceil(t - userTotalScore);
		if(rechargeNumber > 0){
			((TextView)hashMapObj.get("VipPayService")).setText(((Context)hashMapObj.get("ActivityIdentifyContant ")).getResources().getString(R.string.bt_buy_vip_pay_go_recharge));
		}else{
			((TextView)hashMapObj.get("VipPayService")).setText(((Context)hashMapObj.get("ActivityIdentifyContant ")).getResources().getString(R.string.bt_buy_vip_pay_go_vip));
		}
	}
	
	/**
	 * 发送购买服务请求
	 */
	private void sendPayLecturerService(Activity activity,int payCount){
		// The request ID is the resource id as text, which is what onDataReceiveHandle searches
		// for in the response id.
		final HttpRequestContent requestContent = new HttpRequestContent();
		requestContent.setIntentAction(activity.toString());
		requestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_PAY_LECTURER_SERVICE));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
		final ArrayList<String> params = new ArrayList<String>();
		params.add("method=PayLecturerService");//购买讲师服务
		// Both lecturerId and roomId come from the last non-empty product-list response.
		params.add("lecturerId="+(lecturerId));//讲师id
		params.add("serviceId="+roomId);//房间Id
		params.add("token="+APPGlobal.getToken());//Token
		
		// The page is always sent as 1.
		params.add("p="+1);//当前页码
		params.add("quantity="+payCount);//购买数量
		// currData is non-null here, because the dialog is only reached after a product row was
		// selected.
		params.add("priceId="+currData.getUnitPriceId());//单元价格ID
		
		params.add(ReferValue.TAG+"="+ownerObj.fromUI);
		
		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_PAY_LECTURER_SERVICE,params));
		// onDataReceiveHandle casts the first resolved item of this response to
		// BTPayLecturerServiceContextData.
		requestContent.setResponseDataResolver(BTPayLecturerServiceResponseDataResolver.class);
		
		((SystemBasicActionBarActivity)activity).sendHttpRequest(requestContent);
	}
	
	/**
	 * 初始化服务UI
	 */
	private void initLecturerProductService(HashMap hashMapObj,ArrayList<BTMyProductInfoContextData> productList){
		// Inflates one 45 dp high row per product and adds it to the service layout, each starting
		// unselected.
		Activity objOwner = (Activity)hashMapObj.get("ActivityIdentifyContant ");
		
		LinearLayout lectuerLayout = (LinearLayout)hashMapObj.get("LecturerProductServiceLayout");
		final int listLength = productList.size();
		for(int index = 0;index < listLength;index++){
			final LinearLayout serviceItem = (LinearLayout)LayoutInflater.from(objOwner).inflate(
					R.layout.bt_item_lecturer_product_service, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					Util.dip2px(objOwner, 45.0F));
			serviceItem.setLayoutParams(params);

			final BTMyProductInfoContextData productData = productList.get(index);
			((TextView)serviceItem.findViewById(R.id.ProductName)).setText(productData.getUnitStr());
			((TextView)serviceItem.findViewById(R.id.ProductUnitPrice)).setText(productData.getPrice()+"牛币");
			
			((ImageView)serviceItem.findViewById(R.id.isProductChecked)).setImageResource(R.drawable.bt_pay_disturb_nosel);
			
			// The row's tag holds its product, which the click listener reads back to set
			// currData.
			serviceItem.setTag(productData);
			//初始化监听器
			serviceItem.setOnClickListener(new OnLecServiceItemClickListener(hashMapObj));
			
			lectuerLayout.addView(serviceItem);
		}
		((View)hashMapObj.get("LecturerProductPayServiceLayout")).setVisibility(View.VISIBLE);
		((View)hashMapObj.get("ProductPayPriceLayout")).setVisibility(View.VISIBLE);
		//当前商品价格
		enableButtonByNumber(0);
	}
	
	/**
	 * 商品服务Item点击监听器
	 *
	 */
	private class OnLecServiceItemClickListener implements View.OnClickListener{

		/**
		 * Holds the activity and the shared view map taken from the map passed to the constructor.
		 */
		Activity objOwner;
		HashMap mHashMapObj;
		LinearLayout LecturerProductServiceLayout;
		
		public OnLecServiceItemClickListener(HashMap hashMapObj){
			mHashMapObj = hashMapObj;
			objOwner = ((Activity)mHashMapObj.get("ActivityIdentifyContant "));
			LecturerProductServiceLayout = (LinearLayout)hashMapObj.get("LecturerProductServiceLayout");
		}
		
		@Override
		public void onClick(View v) {
			final LinearLayout currentClickedItem = (LinearLayout)v;
			
			BTMyProductInfoContextData dataObj = (BTMyProductInfoContextData)currentClickedItem.getTag();
			ImageView sItem;
			// Every child of the service layout is treated as a service row with an
			// isProductChecked icon, so all rows are reset before the clicked one is marked.
			final int n = LecturerProductServiceLayout.getChildCount();
			for(int i = 0;i < n;i++){
				sItem = (ImageView) ((LinearLayout)LecturerProductServiceLayout.getChildAt(i)).findViewById(R.id.isProductChecked);
				sItem.setImageResource(R.drawable.bt_pay_disturb_nosel);
			}
			//选中状态
			ImageView sItemCurr = (ImageView) currentClickedItem.findViewById(R.id.isProductChecked);
			sItemCurr.setImageResource(R.drawable.bt_pay_disturb_sel);
			// currData is updated before enableButtonByNumber(0), so the quantity limits and total
			// use the newly chosen product.
			currData = dataObj;
			
			enableButtonByNumber(0);
		}
	}
	
	/**
	 * Applies a step n to the PayNum count. Callers pass -1, +1 or 0, where 0 only re-validates
	 * and refreshes the price. Nothing happens until a service row has been selected. An empty
	 * PayNum counts as 0.
	 */
	private void enableButtonByNumber(int n){
		if(currData != null){
			final EditText editText = ((EditText)ownerObj.getViewHashMapObj().get("PayNum"));
			// The current count comes from the text field, and the step n is added before any
			// limit is applied.
			final int payNum = editText.getText().length() == 0 ? 0 : Integer.valueOf(String.valueOf(editText.getText()));
			int tempPayNum = payNum + n;
			
			((Button)ownerObj.getViewHashMapObj().get("PayNumAdd")).setClickable(true);
			((Button)ownerObj.getViewHashMapObj().get("PayNumReduce")).setClickable(true);
			
			((Button)ownerObj.getViewHashMapObj().get("PayNumAdd")).setTextColor(ownerObj.getResources().getColor(R.color.color_ff6600));
			((Button)ownerObj.getViewHashMapObj().get("PayNumReduce")).setTextColor(ownerObj.getResources().getColor(R.color.color_ff6600));
			
			// Only products with isMulti equal to 1 allow the quantity to change; any other value
			// fixes it at 1 and disables both buttons.
			if(currData.getIsMulti() == 1){
				//最多360天
				if(currData.getUnitDay() * tempPayNum >= 360){
					/**	变固定数量360天*/
					((Button)ownerObj.getViewHashMapObj().get("PayNumAdd")).setClickable(false);
					
					((Button)ownerObj.getViewHashMapObj().get("PayNumAdd")).setTextColor(ownerObj.getResources().getColor(R.color.color_999999));
					// Integer division snaps the count down to whole units, and to at least 1. For
					// example, unitDay 30 gives 12, and unitDay 7 gives 51 (357 days). The add button
					// is disabled even when the product lands exactly on 360.
					tempPayNum = Math.max(1, 360/currData.getUnitDay());
					// The 360-day check runs before the lower bound, so a single unit of 365 days
					// disables add and still gives max(1, 0) = 1.
					editText.setText(String.valueOf(tempPayNum));
				}else if(tempPayNum <= 1){
					((Button)ownerObj.getViewHashMapObj().get("PayNumReduce")).setClickable(false);
					
					//图标变灰
					((Button)ownerObj.getViewHashMapObj().get("PayNumReduce")).setTextColor(ownerObj.getResources().getColor(R.color.color_999999));
					// A count that would drop to 0 or below is held at 1, and the reduce button is
					// greyed; for example, 1 with n = -1 becomes 1.
					tempPayNum = 1;
					editText.setText(String.valueOf(tempPayNum));
				}else{
					editText.setText(String.valueOf(tempPayNum));
				}
			}else{
					//都不可点
					((Button)ownerObj.getViewHashMapObj().get("PayNumReduce")).setClickable(false);
					((Button)ownerObj.getViewHashMapObj().get("PayNumAdd")).setClickable(false);
					
					//图标变灰
					((Button)ownerObj.getViewHashMapObj().get("PayNumReduce")).setTextColor(ownerObj.getResources().getColor(R.color.color_999999));
					((Button)ownerObj.getViewHashMapObj().get("PayNumAdd")).setTextColor(ownerObj.getResources().getColor(R.color.color_999999));
					// The text field is also made non-clickable because a single-purchase product
					// keeps a fixed quantity of 1.
					editText.setClickable(false);
					tempPayNum = 1;
					editText.setText(String.valueOf(tempPayNum));
					
				}
			
			// The total is read back from the text field after clamping, so it matches what is
			// shown; for example, 12 units at 10.0 gives 120.0.
			setProductPriceStr(ownerObj.getViewHashMapObj(),Integer.valueOf(String.valueOf(editText.getText())) * currData.getPrice());
		}
	}
}
