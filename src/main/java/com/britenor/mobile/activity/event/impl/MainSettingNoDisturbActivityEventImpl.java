/*
 * Drives a per-room notification settings screen: a settings-list reply builds one row per room,
 * each with a switch image whose tag holds "roomId,type", plus one switch covering all rooms.
 * Tapping a room switch or the all switch sends an update request carrying the flipped type.
 * onDataReceiveHandle applies that flip to tags and images only when the matching reply returns
 * state 200. The all switch state lives in settingAllColseTag and the room count in SettingCount,
 * and each reply re-derives one side from the other so they stay in step.
 */
package com.britenor.mobile.activity.event.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainSettingNoDisturbActivity;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.event.impl.Resolve.BTComResponseContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetNotifySettingsListContextData;
import com.britenor.mobile.activity.event.impl.Resolve.BTGetNotifySettingsListContextDataSubList;
import com.britenor.mobile.activity.event.impl.Resolve.BTUpdateNotifyAllOrSingleSettingResponseDataResolver;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.views.LoadingView;
import com.britenor.mobile.activity.views.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class MainSettingNoDisturbActivityEventImpl {
	/**
	 * Owning screen; serves as inflation and dialog context, request intent action and network
	 * sender.
	 */
	private MainSettingNoDisturbActivity owerObj =null;
	/**
	 * Number of rooms in the last list reply; checkSettingCloseAllStatus compares the summed row
	 * types against it.
	 */
	private int SettingCount =0;
	private static String TAG = "MainSettingNoDisturbActivityEventImpl";
	/**
	 * Tag of the room switch last tapped, read back when its reply arrives to get the room id and
	 * old type.
	 */
	private String currentSelectedTag ="";
	/**
	 * Tag for the all switch; each write stores "0,type" with type 1 or -1, and its room id half
	 * is never sent.
	 */
	private String settingAllColseTag ="";
	/**
	 * Non-null while a single-room request is pending, which makes the listener drop further room
	 * taps.
	 */
	private View  currentSwtichImageView =null;
	protected ProgressDialog dialog;
	private LoadingView loadingView;
	public MainSettingNoDisturbActivityEventImpl(MainSettingNoDisturbActivity obj){
		this.owerObj = obj;
	}
	/**
	 * Runs for every reply; the progress indicators are hidden whatever the state, so a failed
	 * request still ends the wait.
	 */
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj, String id,int state, ArrayList<?> dataList) {
		owerObj.showNetWorkLoadingProgressBar(false);
		dismissProgressDialog();
		// The pending view is copied before the field is cleared, because the single-room branch
		// below still needs it.
		View switchView =currentSwtichImageView;
		// Clearing happens before the state check, so a non-200 reply to a room update reopens
		// room taps without changing that switch.
		if(id.indexOf(String.valueOf(R.string.BT_COMMAND_UPDATE_NOTIFY_SETTINGS))!=-1){
			currentSwtichImageView =null;
		}
		if(state==200){
			if(id.indexOf(String.valueOf(R.string.BT_COMMAND_GET_NOTIFY_SETTINGS_LIST))!=-1){
				BTGetNotifySettingsListContextData contextData =(BTGetNotifySettingsListContextData)dataList.get(0);
				initSettingItemLayout(hashMapObj,contextData.getGetNotifySettingsListContextDataSubList());
			}else if(id.indexOf(String.valueOf(R.string.BT_COMMAND_UPDATE_ALL_NOTIFY_SETTINGS))!=-1){//全部关闭或者全部开启
				
				BTComResponseContextData resposeData =(BTComResponseContextData)dataList.get(0);
				ToastCommonUtils.sendToastMessage(resposeData.getMsg(), Toast.LENGTH_SHORT);
				// The request carried the flipped type of the all tag, so on success the same flip
				// is stored here; "0,-1" becomes "0,1".
				int newType =switchType(Integer.valueOf(getValueFromSwitchViewTag(settingAllColseTag,1)));
				settingAllColseTag =formatSwitchViewTag(0, newType);
				ImageView settingCloseAll =(ImageView) hashMapObj.get("SettingCloseAll");
				settingCloseAll.setImageResource(newType==1 ?R.drawable.bt_main_setting_disturb_open  : R.drawable.bt_main_setting_disturb_close);
				// Pushes the new all type into every row's image and tag so the rows match the all
				// switch.
				checkSettingItemAllStatus((LinearLayout) hashMapObj.get("ItemSettingLayout"));
			}else if(id.indexOf(String.valueOf(R.string.BT_COMMAND_UPDATE_NOTIFY_SETTINGS))!=-1){//单个房间通知切换
				BTComResponseContextData resposeData =(BTComResponseContextData)dataList.get(0);
				ToastCommonUtils.sendToastMessage(resposeData.getMsg(), Toast.LENGTH_SHORT);
				// Flips the type from the tag saved at tap time, not from the view; "12,1" gives
				// -1.
				int newType =switchType(Integer.valueOf(getValueFromSwitchViewTag(currentSelectedTag,1)));
				// The room id is kept and only the type half of the tag changes. The view is the
				// one stored by the tap that sent this request; further room taps are ignored
				// until its reply arrives.
				switchView.setTag(formatSwitchViewTag(Integer.valueOf(getValueFromSwitchViewTag(currentSelectedTag,0)), newType));
				ImageView currentSelectedView =(ImageView) switchView;
				currentSelectedView.setImageResource(newType!=-1 ?R.drawable.bt_main_setting_disturb_close : R.drawable.bt_main_setting_disturb_open);
				// After one room changes, the all switch is recomputed from every row's tag.
				checkSettingCloseAllStatus((LinearLayout) hashMapObj.get("ItemSettingLayout"),(ImageView)hashMapObj.get("SettingCloseAll"));
			}
		}
	}
	//全部关闭或全部开启
	public void onClickSettingCloseAll(View view ,HashMap<String, Object> hashMapObj){
		// This path does not set currentSwtichImageView, so a pending room request does not block
		// it.
		switchImageClick(view,true);
	}
	//初始化设置通知设置项的布局
	private void initSettingItemLayout(HashMap<String, Object> hashMapObj,ArrayList<BTGetNotifySettingsListContextDataSubList> itemList) {
		SettingCount =itemList.size();
		int typeCount =0;
		for(int index =0;index<SettingCount;index++){
			LinearLayout itemSettingLayoutParent =(LinearLayout)hashMapObj.get("ItemSettingLayout");
			View itemSettingLayout =LayoutInflater.from(owerObj).inflate(R.layout.bt_main_system_setting_no_disturb_set_item, null);
			initSettingItem(itemSettingLayout,itemList.get(index));
			itemSettingLayoutParent.addView(itemSettingLayout);
			// Types are summed so that, when each is 1 or -1, the total equals the count only if
			// every room has type 1; rooms typed 1, 1, -1 sum to 1, not 3, giving the all tag -1.
			typeCount +=itemList.get(index).getType();
		}
		settingAllColseTag =formatSwitchViewTag(0, (typeCount==SettingCount ? 1 : -1));
		int resId =(typeCount==SettingCount ? R.drawable.bt_main_setting_disturb_open : R.drawable.bt_main_setting_disturb_close);
		((ImageView)hashMapObj.get("SettingCloseAll")).setImageResource(resId);
	}
	private void initSettingItem(View item ,BTGetNotifySettingsListContextDataSubList obj){
		TextView roomName =(TextView) item.findViewById(R.id.RoomName);
		roomName.setText(obj.getRoomName());
		ImageView settingMessageSwitch =(ImageView) item.findViewById(R.id.SettingMessageSwitch);
		settingMessageSwitch.setOnClickListener(onClickSwitchView);
		// Type -1 shows the open image and any other type the close image; the tag pairs room id
		// with type for later taps.
		settingMessageSwitch.setImageResource(obj.getType()==-1 ? R.drawable.bt_main_setting_disturb_open : R.drawable.bt_main_setting_disturb_close);
		settingMessageSwitch.setTag(formatSwitchViewTag(obj.getRoomID(), obj.getType()));
	}
	/**
	 * Allows one room update in flight: a tap while a view is stored is dropped, and
	 * onDataReceiveHandle clears the field when a room-update reply arrives.
	 */
	private View.OnClickListener onClickSwitchView =new View.OnClickListener() {
		@Override
		public void onClick(View target) {
			if(currentSwtichImageView !=null){
				return;
			}
			currentSwtichImageView =target;
			switchImageClick(target,false);
		}
	};
	private void checkSettingCloseAllStatus(LinearLayout ItemSettingLayout,ImageView settingCloseAll){
		int count=ItemSettingLayout.getChildCount();
		int typeCount=0;
		for(int index =0;index<count;index++){
			LinearLayout itemlayout =(LinearLayout)ItemSettingLayout.getChildAt(index);
			ImageView currentItemViewSwitch =(ImageView)itemlayout.findViewById(R.id.SettingMessageSwitch);
			// Reads the type half of each row's tag, so tags must already hold the latest change.
			typeCount +=Integer.valueOf(getValueFromSwitchViewTag(String.valueOf(currentItemViewSwitch.getTag()),1));
		}
		ToastCommonUtils.sendDebugToastMessage("===typeCount=="+typeCount, Toast.LENGTH_SHORT);
		// Same rule as initSettingItemLayout: open image and all type 1 only when the sum equals
		// SettingCount.
		settingCloseAll.setImageResource(typeCount ==SettingCount ? R.drawable.bt_main_setting_disturb_open : R.drawable.bt_main_setting_disturb_close);
		settingAllColseTag =formatSwitchViewTag(0, (typeCount==SettingCount ? 1 : -1));
	}
	private void checkSettingItemAllStatus(LinearLayout ItemSettingLayout){
		int count=ItemSettingLayout.getChildCount();
		// The caller has just flipped the all tag, so every row takes that type while keeping its
		// own room id.
		int type =Integer.valueOf(getValueFromSwitchViewTag(this.settingAllColseTag,1));
		for(int index =0;index<count;index++){
			LinearLayout itemlayout =(LinearLayout)ItemSettingLayout.getChildAt(index);
			ImageView currentItemViewSwitch =(ImageView)itemlayout.findViewById(R.id.SettingMessageSwitch);
			currentItemViewSwitch.setImageResource(type==1 ? R.drawable.bt_main_setting_disturb_close : R.drawable.bt_main_setting_disturb_open);
			int roomId  =Integer.valueOf(getValueFromSwitchViewTag(String.valueOf(currentItemViewSwitch.getTag()),0));
			currentItemViewSwitch.setTag(formatSwitchViewTag(roomId, type));
		}
	}
	//点击房间通知设置切换按钮	
	private void switchImageClick(View target,boolean isCloseAll){
		ToastCommonUtils.sendDebugToastMessage(String.valueOf(target.getTag()), Toast.LENGTH_SHORT);
		showProgressDialog();
		// For the all switch the stored all tag is used and currentSelectedTag is left unchanged.
		String selectedTag  =!isCloseAll ? String.valueOf(target.getTag())  :settingAllColseTag;	
		if(!isCloseAll){
			currentSelectedTag =selectedTag;
		}
		int typeValue =Integer.valueOf(getValueFromSwitchViewTag(selectedTag,1));
		// Sends the opposite of the current type: tag "12,-1" sends roomID=12 with type=1. For the
		// all switch the "0" room id is passed but not put in the request.
		sendUpdateNotifyAllOrSingle(isCloseAll, getValueFromSwitchViewTag(selectedTag,0), switchType(typeValue));
	}
	
	private String formatSwitchViewTag(int roomId ,int type){
		return roomId+","+type;
	}
	/**
	 * Index 0 is the room id and 1 the type; a tag without a comma throws
	 * ArrayIndexOutOfBoundsException for index 1.
	 */
	private String getValueFromSwitchViewTag(String tag ,int index){
		 String[] values =tag.split(",");
		 return values[index];
	}
	/**
	 * Any value other than 1, including 0, maps to 1.
	 */
	private int switchType(int currentType){
		return currentType==1 ? -1 : 1;
	}
	public void sendUpdateNotifyAllOrSingle(boolean updataAll,String roomId,int type){
		HttpRequestContent requestContent = new HttpRequestContent();
		requestContent.setIntentAction(owerObj.toString());
		// The request id is the resource id as a string; onDataReceiveHandle searches for it
		// inside the reply id to choose a branch.
		requestContent.setRequestID(String.valueOf(updataAll ? R.string.BT_COMMAND_UPDATE_ALL_NOTIFY_SETTINGS : R.string.BT_COMMAND_UPDATE_NOTIFY_SETTINGS));
		requestContent.setRequestType(0);
		requestContent.setRefreshRequest(false);
		ArrayList<String> params = new ArrayList<String>();
		params.add(updataAll ?"method=UpdateAllNotifySettings"  : "method=UpdateNotifySettings");
		params.add("token="+APPGlobal.getToken());
		if(!updataAll){
			params.add("roomID="+roomId);
		}
		params.add("type="+type);
		params.add(ReferValue.TAG+"="+owerObj.fromUI);
		
		requestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(!updataAll ? R.string.BT_COMMAND_UPDATE_NOTIFY_SETTINGS:R.string.BT_COMMAND_UPDATE_ALL_NOTIFY_SETTINGS, params));
		requestContent.setResponseDataResolver(BTUpdateNotifyAllOrSingleSettingResponseDataResolver.class);
		// the request URL carries the token, so only the method is logged
		LogUtils.d(TAG, "获取全部通知设置 requestContent is :" + params.get(0));
		owerObj.sendHttpRequest(requestContent);
	}
	/**
	 * Keeps one LoadingView per instance and attaches it to the decor view only when it has no
	 * parent, so repeat calls just reset the text and restart the animation.
	 */
	public void showLoading(String text, Activity obj) {
		ViewGroup vg = (ViewGroup)obj.getWindow().getDecorView();
		if(loadingView == null){
			loadingView = new LoadingView(obj);
		}
		loadingView.setText(text);
		loadingView.startAnim();
		if(loadingView.getParent() == null){
			loadingView.setVisibility(View.VISIBLE);
			vg.addView(loadingView);
		}
	}
	/**
	 * Does nothing until showLoading has created the view; otherwise stops, hides and detaches it
	 * so a later showLoading attaches it again.
	 */
	public void dismissLoading( Activity obj) {
		if(loadingView != null){
			loadingView.stopAnim();
			loadingView.setVisibility(View.GONE);
			if(loadingView.getParent() != null ){
				ViewGroup vg = (ViewGroup)obj.getWindow().getDecorView();
				vg.removeView(loadingView);
			}
		}
	}
	public void showProgressDialog() {
		this.showProgressDialog(true, "正在更改设置...");
	}
	/**
	 * cancelable and message apply only when the dialog is created; while one exists, later calls
	 * just show it again.
	 */
	public void showProgressDialog(boolean cancelable, String message) {
		if (dialog == null) {
			dialog = new ProgressDialog(owerObj, message);
			dialog.setCancelable(cancelable);
		}
		dialog.show();
	}

	public void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Cleared even when no dialog existed, so the next show builds a new dialog with its own
		// message.
		dialog = null;
	}
}
