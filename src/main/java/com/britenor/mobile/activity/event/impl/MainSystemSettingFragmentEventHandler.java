/*
 * Handles taps on the settings screen and the user-score reply for the fragment and activity that
 * own this handler, reaching both through getOwnerActivity() cast to Context or Activity. Most
 * handlers build an Intent, start the target screen and apply the same right-in, left-out slide
 * animation. Several first call Account.checkLoginAndEffective and stop when it returns false,
 * either inline or through goActivity. Log-out runs in two steps: a confirm dialog that can't be
 * cancelled, then requestLoginOut. That method shows a progress dialog and sends the log-off
 * request; on a success code it clears the account with the returned token and calls
 * switchMainHome on the main activity.
 */
package com.britenor.mobile.activity.event.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.mobile.lib.activity.basic.SystemBasicFragment;
import com.android.mobile.lib.activity.basic.SystemBasicFragmentEventHandler;
import com.android.mobile.lib.common.CommonUtils;
import com.britenor.mobile.R;
import com.britenor.mobile.activity.MainFragmentActivity;
import com.britenor.mobile.activity.MainSettingMyCollectionActivity;
import com.britenor.mobile.activity.MainSettingMyMessageActivity;
import com.britenor.mobile.activity.MainSettingMyNiuDouActivity;
import com.britenor.mobile.activity.MainSettingMyVipContextActivity;
import com.britenor.mobile.activity.MainSettingNoDisturbActivity;
import com.britenor.mobile.activity.MainSettingUserLoginRegistActivity;
import com.britenor.mobile.activity.MainSystemSettingFeedBackOnLineActivity;
import com.britenor.mobile.activity.MainSystemSettingFeedbackActivity;
import com.britenor.mobile.activity.MainSystemSettingFragment;
import com.britenor.mobile.activity.MySettingActivity;
import com.britenor.mobile.activity.RechargeActivity;
import com.britenor.mobile.activity.ShareWebviewActivity;
import com.britenor.mobile.activity.common.CheckUpdataUtils;
import com.britenor.mobile.activity.common.SharedPreferencesManager;
import com.britenor.mobile.activity.common.Utility;
import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.event.impl.Resolve.BTUserScoreContextData;
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.ResultInfo;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.parse.JsonTool;

import java.util.ArrayList;
import java.util.HashMap;

public class MainSystemSettingFragmentEventHandler extends SystemBasicFragmentEventHandler {
	@SuppressWarnings("unchecked")
	@Override
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,
			String id, int state, ArrayList<?> dataList) {

		// Only replies with state 200 are handled; any other state is ignored without feedback.
		if (state == 200) {

			// The id is matched by substring against the decimal digits of the resource ID of
			// BT_COMMAND_USER_SCORE (String.valueOf of an int), not against that resource's text,
			// so id must contain those digits.
			if (id.indexOf(String
					.valueOf(R.string.BT_COMMAND_USER_SCORE)) != -1) {
				// Assumes dataList holds at least one element and that the first is a
				// BTUserScoreContextData; an empty list throws IndexOutOfBoundsException.
				BTUserScoreContextData m = (BTUserScoreContextData) dataList
						.get(0);
				// The view map must hold a TextView under this key; the total is turned into text
				// by concatenation, so a total of 120 shows as 120.
				TextView txt = (TextView) hashMapObj.get("MainSettingUserDouCount");
				txt.setText(""+m.getTotal());
			}
		}

	}

	/**
	 * 设置反馈显示
	 */
	public void setFeedBackResult(View feedBackNotice) {
		// The notice is visible while Utility.isFeedBackRead is true and removed from the layout
		// (GONE) otherwise.
		if (Utility.isFeedBackRead) {
			feedBackNotice.setVisibility(View.VISIBLE);
		} else {
			feedBackNotice.setVisibility(View.GONE);
		}
	}

	public void onClickMainSettingUserInfo(View view, HashMap hashMapObj) {
		Intent intent = new Intent();
		((Context) getOwnerActivity()).startActivity(intent);
		((Activity) getOwnerActivity()).overridePendingTransition(
				R.anim.overlay_right_in, R.anim.overlay_left_out);
	}

	// 联系客服：已登录进入在线反馈，否则进入普通反馈
	public void onClickMainSettingFeedBackInfo(View view, HashMap hashMapObj) {
		// Logged in means the user_infohunt preferences yield a non-zero user ID and a non-empty
		// user name; both must hold, so a stored ID without a name still opens the plain feedback
		// screen.
		SharedPreferencesManager sm = new SharedPreferencesManager();
		sm.readSharedPreferences((Context) getOwnerActivity(), "user_infohunt");

		Intent intent = new Intent();
		if (sm.getUserID() != 0
				&& !CommonUtils.isNull(sm.getUserName())) {
			intent.setClass((Context) getOwnerActivity(), MainSystemSettingFeedBackOnLineActivity.class);
		}else {
			intent.setClass((Context) getOwnerActivity(), MainSystemSettingFeedbackActivity.class);
		}

		((Context) getOwnerActivity()).startActivity(intent);
		((Activity) getOwnerActivity()).overridePendingTransition(
				R.anim.overlay_right_in, R.anim.overlay_left_out);
	}

	public void onClickMainSettingFeedBackInfoIcon(View view, HashMap hashMapObj) {
		// The icon tap shares the text tap's routing, login check included.
		onClickMainSettingFeedBackInfo(view, hashMapObj);
	}

	public void onClickManSettingSoftUpdate(View view, HashMap hashMapObj) {
		CheckUpdataUtils update = new CheckUpdataUtils((Context) getOwnerActivity());
		update.checkUpdate(false);
	}

	public void onClickManSettingVersion(View view, HashMap hashMapObj) {
	}

	public void onClickManSettingHelp(View view, HashMap hashMapObj) {
		// Opens the help page in ShareWebviewActivity under the title 帮助; the slide animation is
		// then applied to the owner activity.
		ShareWebviewActivity.start("帮助", "http://www.help.example/fapp/help/index?isopenp=1",(Context)getOwnerActivity());

		((Activity) getOwnerActivity()).overridePendingTransition(
				R.anim.overlay_right_in, R.anim.overlay_left_out);
	}

	public void onClickMainSettingUserHeadImg(View view, HashMap hashMapObj) {
        // Only a logged-in, valid account may change the head image.
        if(Account.checkLoginAndEffective((Context)getOwnerActivity()) == false) {
            return;
        }
		SystemBasicFragment fragment = getOwnerFragment();
		// The image picker exists only on MainSystemSettingFragment; under any other owner
		// fragment the tap does nothing.
		if(fragment instanceof MainSystemSettingFragment) {
			((MainSystemSettingFragment)fragment).showGetIMGWindow();
		}
	}

	public void onClickMainSettingUsrLogin(View view, HashMap hashMapObj) {
		Intent intent = new Intent();
		intent.setClass((Context) getOwnerActivity(),MainSettingUserLoginRegistActivity.class);
		((Context) getOwnerActivity()).startActivity(intent);

		((Activity) getOwnerActivity()).overridePendingTransition(
				R.anim.overlay_right_in, R.anim.overlay_left_out);
	}

	// 充值
	public void onClickMainSettingUserRecharge(View view, HashMap hashMapObj) {
		// Passes three extras to RechargeActivity in one Bundle: from=4, chadou=1 and
		// isShowNetInfo=true; no login check is made first.
		Intent intentRecharge = new Intent((Context) getOwnerActivity(),RechargeActivity.class);
		Bundle bundle=new Bundle();
		bundle.putInt("from", 4);
		int chadou=1;
		bundle.putInt("chadou", chadou);
		bundle.putBoolean("isShowNetInfo", true);
		intentRecharge.putExtras(bundle);
		((Activity) getOwnerActivity()).startActivity(intentRecharge);
		((Activity) getOwnerActivity()).overridePendingTransition(R.anim.overlay_right_in, R.anim.overlay_left_out);
	}

	public void onClickMainSettingMyMoneyMenuInfo(View view, HashMap hashMapObj) {
        if (Account.checkLoginAndEffective((Context)getOwnerActivity()) == false) {
            return;
        }

            ((Activity) getOwnerActivity()).startActivity(
                    new Intent((Context)getOwnerActivity(), MainSettingMyNiuDouActivity.class));
			((Activity) getOwnerActivity()).overridePendingTransition(
					R.anim.overlay_right_in, R.anim.overlay_left_out);
	}

	public void onClickMainSettingMyVipMenuInfo(View view, HashMap hashMapObj) {
        if (Account.checkLoginAndEffective((Context)getOwnerActivity()) == false) {
            return;
        }

            Intent intent = new Intent();
            intent.setClass((Context) getOwnerActivity(),
                    MainSettingMyVipContextActivity.class);
            ((Context) getOwnerActivity()).startActivity(intent);
			((Activity) getOwnerActivity()).overridePendingTransition(
					R.anim.overlay_right_in, R.anim.overlay_left_out);
	}

	public void onClickMainSettingMyMessageMenuInfo(View view, HashMap hashMapObj) {
		// goActivity does the login check, so a tap while logged out opens nothing.
		goActivity(MainSettingMyMessageActivity.class);
	}

	public void onClickMainSettingMyCollectionMenuInfo(View view,
			HashMap hashMapObj) {
        if (Account.checkLoginAndEffective((Context)getOwnerActivity()) == false) {
            return;
        }

            Intent intent = new Intent();
            intent.setClass((Context) getOwnerActivity(),
                    MainSettingMyCollectionActivity.class);
            ((Context) getOwnerActivity()).startActivity(intent);
			((Activity) getOwnerActivity()).overridePendingTransition(
					R.anim.overlay_right_in, R.anim.overlay_left_out);
	}

	public void onClickMainSettingMySettingMenuInfo(View view,
			HashMap hashMapObj) {
		Intent intent = new Intent();
		intent.setClass((Context)getOwnerActivity(), MySettingActivity.class);
		((Context)getOwnerActivity()).startActivity(intent);
		((Activity)getOwnerActivity()).overridePendingTransition(R.anim.overlay_right_in,R.anim.overlay_left_out);
	}

	public void onClickMainSettingNoDisturbMenuInfo(View view,HashMap hashMapObj) {
		goActivity(MainSettingNoDisturbActivity.class);
	}
	
	/**
	 * Unlike the contact-service handler, this always opens the plain feedback screen, without
	 * reading the login state.
	 */
	public void onClickMainSettingMyAskMenuInfo(View view, HashMap hashMapObj) {
		((Activity) getOwnerActivity()).startActivity(
				new Intent((Context) getOwnerActivity(),MainSystemSettingFeedbackActivity.class));
		((Activity) getOwnerActivity()).overridePendingTransition(
				R.anim.overlay_right_in, R.anim.overlay_left_out);
	}

	public void onClickMainSettingUsrLoginOut(View view, HashMap hashMapObj) {
		alertDialogInfo("友情提示", "您确定要退出登录吗？");
	}

	/**
	 * setCancelable(false) means the back key and outside taps can't close the dialog, so only 是
	 * (which calls requestLoginOut) or 否 (which just dismisses) ends it.
	 */
	private void alertDialogInfo(String title, String info) {
		AlertDialog.Builder ab = new AlertDialog.Builder(
				(Context) getOwnerActivity());
		ab.setTitle(title);
		ab.setMessage(info);
		ab.setCancelable(false);
		ab.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainSystemSettingFragmentEventHandler.this.requestLoginOut();
			}
		});
		ab.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ab.create().show();
	}

	/**
	 * The progress dialog cannot be cancelled, so it stays until a success or failure callback
	 * arrives. My settings' log-out button (MySettingActivity) logs out here too.
	 */
	public void requestLoginOut() {
		((MainFragmentActivity) getOwnerActivity()).showProgressDialog(
				"正在注销,请稍后...", false);
		// The owner activity must be a MainFragmentActivity, or the casts here and in both
		// callbacks throw ClassCastException; the request is tagged with the owner fragment's
		// fromUI.
		JNetTool.sendLoginOff(getOwnerFragment().fromUI, new JResponse.Listener<String>() {
			@Override
			public void onSuccess(JResponse<String> response) {
				// Only a success code logs out: the token parsed from the response data goes to
				// Account.loginOff, then the main activity gets message 0 and switches home. Any
				// other code leaves the user logged in but still closes the progress dialog below.
				if(response.resultInfo.getCode()==ResultInfo.CODE_SUCCESS){
					String token = JsonTool.parseString(response.resultInfo.getData(), "token");
					Account.loginOff(token);
					WebMobileApplication.getApp().getMainFragmentActivity()
							.postMessage(0);
					WebMobileApplication.getApp().getMainFragmentActivity().switchMainHome();
				}
				((MainFragmentActivity) getOwnerActivity()).dismissProgressDialog();
			}

			@Override
			public void onFailed(JError error) {
				((MainFragmentActivity) getOwnerActivity()).dismissProgressDialog();
			}
		});
	}
	
	/**
	 * Launches targetActivity with the shared slide animation only when the account check passes;
	 * otherwise nothing happens here.
	 */
	private void goActivity(Class targetActivity){
		if(Account.checkLoginAndEffective((Context)getOwnerActivity())){
				Intent intent = new Intent();
				intent.setClass((Context)getOwnerActivity(), targetActivity);
            ((Context)getOwnerActivity()).startActivity(intent);
			((Activity)getOwnerActivity()).overridePendingTransition(R.anim.overlay_right_in,R.anim.overlay_left_out);
		}
		
	}
}
