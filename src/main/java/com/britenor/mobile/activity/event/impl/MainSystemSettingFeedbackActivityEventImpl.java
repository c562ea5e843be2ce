/*
 * Validates the plain feedback form and sends it as a single request URL. onClickConfirm copies
 * the four inputs from the activity into this object's fields and checks them in a fixed order.
 * The first failed check shows a toast and stops. When every check passes, submmitData builds the
 * query from those same fields and the activity sends it, then a progress dialog appears.
 * onDataReceiveHandle closes that dialog and reports the outcome.
 */
package com.britenor.mobile.activity.event.impl;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.mobile.lib.activity.basic.SystemBasicActionBarActivity;
import com.android.mobile.lib.common.ToastCommonUtils;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainSystemSettingFeedbackActivity;
import com.britenor.mobile.activity.common.HttpRequstCommandConstructor;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;

import java.util.ArrayList;
import java.util.HashMap;

public class MainSystemSettingFeedbackActivityEventImpl 
{
	private String TAG = MainSystemSettingFeedbackActivityEventImpl.class.getSimpleName();
	
	/**
	 * Copies of the inputs from the last confirm click. submmitData reads these fields, not the
	 * activity, so onClickConfirm must fill them first.
	 */
	private String content;
	private String phone;
	private String name;
	private String qq;
	
	public MainSystemSettingFeedbackActivityEventImpl()
	{
		
	}
	
	public void onClickConfirm(View paramObj, HashMap paramHashMapObj)
	{
		// The host activity arrives in the map under this exact key, trailing space included.
		MainSystemSettingFeedbackActivity objActivity = (MainSystemSettingFeedbackActivity)paramHashMapObj.get("ActivityIdentifyContant ");
		
		content = objActivity.getContent();
		phone = objActivity.getPhone();
		qq = objActivity.getQQ();
		name = objActivity.getName();
		
		if(TextUtils.isEmpty(content)) {
			ToastCommonUtils.sendToastMessage("反馈内容不能为空", Toast.LENGTH_SHORT);
		} else if(content.length() < 10 || content.length() > 200 ) {
			ToastCommonUtils.sendToastMessage("字数在10-200之间", Toast.LENGTH_SHORT);
		} else if(TextUtils.isEmpty(phone)) {
			ToastCommonUtils.sendToastMessage("联系电话不能为空", Toast.LENGTH_SHORT);
		} else if(phone.length() != 11) {
			ToastCommonUtils.sendToastMessage("联系电话格式不正确", Toast.LENGTH_SHORT);
		} else if(TextUtils.isEmpty(name)) {
			ToastCommonUtils.sendToastMessage("名字不能为空", Toast.LENGTH_SHORT);
		} else { 
			submmitData(objActivity);

			// Dialog 0 is closed again by onDataReceiveHandle when the reply arrives.
			objActivity.showDialog(0);
		}
	}
	
	public void onClickBackBtn(View paramObj, HashMap paramHashMapObj) {
		SystemBasicActionBarActivity objActivity = (SystemBasicActionBarActivity)paramHashMapObj.get("ActivityIdentifyContant ");
		
		objActivity.finishActivity();
	}
	
	private void submmitData(MainSystemSettingFeedbackActivity paramActivity) {

		HttpRequestContent objRequestContent = new HttpRequestContent();
		//设置IntentAction值为当前的toString的内容
		objRequestContent.setIntentAction(paramActivity.toString());

		// The request ID is the decimal text of the resource id, not the text of the string
		// resource.
		objRequestContent.setRequestID(String.valueOf(R.string.BT_COMMAND_FEEDBACK));
		objRequestContent.setRequestType(1);
		objRequestContent.setRefreshRequest(false);

		// Each entry is a finished "key=value" pair. Uri.encode percent-encodes the user-typed
		// values so an & or = in them cannot split the query. The method, token and source tag are
		// added unencoded.
		ArrayList<String> objParamList = new ArrayList<String>();
		objParamList.add("method=" + "AddUserReport");
		objParamList.add("username=" + Uri.encode(name));
		objParamList.add("qq=" + Uri.encode(qq));
		objParamList.add("token=" + APPGlobal.getToken());
		objParamList.add("phone=" + Uri.encode(phone));
		objParamList.add("content=" + Uri.encode(content));
		// Records which screen opened this form: the activity's fromUI value, under the key held
		// in ReferValue.TAG.
		objParamList.add(ReferValue.TAG + "=" + paramActivity.fromUI);
		
		objRequestContent.setRequestUrl(HttpRequstCommandConstructor.getCommandRequestUrl(R.string.BT_COMMAND_FEEDBACK, objParamList));
		objRequestContent.setResponseDataResolver(null);
		
		paramActivity.sendHttpRequest(objRequestContent);
	}
	
	/**
	 * Any 200 reply is reported as success and the screen finishes; a failed request keeps the
	 * screen and its typed feedback.
	 */
	public void onDataReceiveHandle(HashMap<String, Object> paramHashMapObj, String paramIntentAction, int paramCallBack, ArrayList<?> objDataList)
	{
		MainSystemSettingFeedbackActivity objActivity = (MainSystemSettingFeedbackActivity)paramHashMapObj.get("ActivityIdentifyContant ");
		// The dialog is closed before the status check, so it goes away on both success and
		// failure.
		objActivity.closeDialog(0);
		if (paramCallBack != 200) {
			ToastCommonUtils.sendToastMessage("提交失败，请稍后再试", Toast.LENGTH_SHORT);
			return;
		}
		ToastCommonUtils.sendToastMessage("提交成功", Toast.LENGTH_SHORT);
		objActivity.finishActivity();
	}
}
