/*
 * Holds a server reply's code, message, version and data string, and turns known error codes into
 * app-side actions. filter switches on code. Success returns at once, while the authorization and
 * login-session codes read a token out of data, update the stored token and login status through
 * APPGlobal and Account, and may start device registration or open the login/register screen on
 * the current activity. Other paths fall through to an optional short toast of msg before the code
 * is returned.
 */
package com.britenor.mobile.activity.net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.britenor.mobile.activity.MainSettingUserLoginRegistActivity;
import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.parse.JsonTool;

public class ResultInfo {

	/**
	 * Json结果信息构建 code = -2147483648; 无效
	 */
	public static final int CODE_INVALID = Integer.MIN_VALUE;

	/**
	 * Json结果信息构建 code = 0; 请求成功
	 */
	public static final int CODE_SUCCESS = 0;

	/**
	 * Json结果信息构建 code = 30001; 无数据
	 */
	public static final int CODE_NO_DATA = 30001;

	/**
	 * Json结果信息构建 code = 40001; 未授权
	 */
	public static final int CODE_NOT_AUTHORIZED = 40001;

	/**
	 * Json结果信息构建 code = 50000; 服务器异常
	 */
	public static final int CODE_SERVER_FAILED = 50000;

	/**
	 * Json结果信息构建 code = 50001; 参数缺失
	 */
	public static final int CODE_PARAMETER_MISSING = 50001;

	/**
	 * Json结果信息构建 code = 50002; 参数错误
	 */
	public static final int CODE_PARAMETER_WRONG = 50002;

	/**
	 * Json结果信息构建 code = 70000; 该用户已经登录
	 */
	public static final int CODE_HAS_LOGINED = 70000;

	/**
	 * Json结果信息构建 code = 90000; 登录超时，请重新登录
	 */
	public static final int CODE_TOKEN_TIME_OUT = 90000;
	

	private String msg;

	private String ver;

	/**
	 * Raw data payload as a string; filter reads its "token" key with JsonTool.
	 */
	private String data;

	/**
	 * Starts at Integer.MIN_VALUE, so a result whose code was never set reads as invalid and
	 * success() stays false.
	 */
	private int code = CODE_INVALID;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}



	/**
	 * 
	 * 已知错误码过滤器<br>
	 * 
	 * @param hintable<br>
	 *            是否进行提示<br>
	 * @return -2147483648 无效<br>
	 *         0 请求成功<br>
	 *         30001 无数据<br>
	 *         40001 未授权<br>
	 *         50000 服务器异常<br>
	 *         50001 参数缺失<br>
	 *         50002 参数错误<br>
	 * 
	 *         其他错误码<br>
	 */
	public int filter(boolean hintable) {
		// Only the success case and the two early returns under CODE_NOT_AUTHORIZED skip the toast
		// at the end; every other path breaks and may show msg. For example, code 50001 with a
		// non-empty msg and hintable true prints msg in debug builds, toasts it and returns 50001.
		switch (code) {
		case CODE_SUCCESS:
			return CODE_SUCCESS;
		case CODE_NOT_AUTHORIZED:
			// Token the server sent back in data; it is only looked at once the locally stored
			// token is known to be non-empty.
			String token = JsonTool.parseString(data, "token");
			//如果本地token为空 重新注册
			if(TextUtils.isEmpty(APPGlobal.getToken())){
				// After registering, the case breaks, so the toast and the return of 40001 still
				// follow.
				JNetTool.sendDeviceReg(WebMobileApplication.getContext());
			}else if(TextUtils.isEmpty(token)){
				// Local token exists but the reply carries none: log out with the local token,
				// open the login/register screen and return 40001 without a toast.
				Account.loginOff(APPGlobal.getToken());
				// 跳转到 登录注册 界面
				ActivityStack.get();
				Activity currActivity = ActivityStack.get().current();
				if (null != currActivity) {
					// Skips the start when the login/register screen is already current, so it is
					// not opened a second time.
					if(!(currActivity instanceof MainSettingUserLoginRegistActivity)){
						currActivity.startActivity(new Intent(currActivity, MainSettingUserLoginRegistActivity.class));
					}
				}
				return CODE_NOT_AUTHORIZED;
			}else{
				// Only when Account.isLoginIgnoreStatus() is true is the returned token stored and
				// the login status set to 3; otherwise the local token is kept.
				if (Account.isLoginIgnoreStatus()) {
					APPGlobal.setToken(token);
					Account.setCurrLoginStatus(3);
				}
				if(TextUtils.isEmpty(APPGlobal.getToken())){
					JNetTool.sendDeviceReg(WebMobileApplication.getContext());
				}else{
					// With a token but no current user, the login screen opens and 40001 returns
					// without a toast; with a user the case breaks and may toast.
					if (Account.getCurrUser() == null) {
						// 跳转到 登录注册 界面
						Activity currActivity = ActivityStack.get().current();
						if (null != currActivity) {
							if(!(currActivity instanceof MainSettingUserLoginRegistActivity)) {
								currActivity.startActivity(new Intent(currActivity, MainSettingUserLoginRegistActivity.class));
							}
						}
						return CODE_NOT_AUTHORIZED;
					}
				}
			}			
			break;
		case CODE_SERVER_FAILED:
			break;
		case CODE_PARAMETER_MISSING:
			if (APPGlobal.DEBUG)
				System.out.println(msg);
			break;
		case CODE_PARAMETER_WRONG:
			if (APPGlobal.DEBUG)
				System.out.println(msg);
			break;
		case CODE_HAS_LOGINED:
		case CODE_TOKEN_TIME_OUT:
			// Both codes share this path and differ only in the status set: 2 for 70000 and 3 for
			// 90000. Each stores the token from data only when Account.isLoginIgnoreStatus() is
			// true.
			String token_time_out = JsonTool.parseString(data, "token");
			if (Account.isLoginIgnoreStatus()) {
				if(code == CODE_HAS_LOGINED){
					APPGlobal.setToken(token_time_out);
					Account.setCurrLoginStatus(2);
				}else if(code == CODE_TOKEN_TIME_OUT){	
					APPGlobal.setToken(token_time_out);
					Account.setCurrLoginStatus(3);
				}
				
			}
			// 跳转到 登录注册 界面
			Activity currActivity = ActivityStack.get().current();
			if (null != currActivity) {
				if(!(currActivity instanceof MainSettingUserLoginRegistActivity)) {
					currActivity.startActivity(new Intent(currActivity, MainSettingUserLoginRegistActivity.class));
				}
			}
			break;
		default:
			break;
		}

		// An empty msg or hintable false shows nothing; the toast uses the application context
		// rather than the current activity.
		if (!TextUtils.isEmpty(msg) && hintable) {
			Toast.makeText(WebMobileApplication.getContext(), msg,
					Toast.LENGTH_SHORT).show();
		}
		return code;
	}

	/**
	 * 
	 * <br>
	 * 
	 * @return true 请求成功<br>
	 *         false 请求失败<br>
	 */
	public boolean success() {
		// Compares only the code field and runs none of filter's side effects.
		return CODE_SUCCESS == code;
	}

}
