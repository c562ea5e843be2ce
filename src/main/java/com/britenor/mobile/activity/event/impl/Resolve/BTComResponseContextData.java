/*
 * Holds the common envelope of a server reply (ver, code, msg and a data string) and reacts to its
 * code. parseBaseInfo copies a JSON string into these fields and then runs filter. For
 * login-related codes, filter updates the stored token and login status, asks for device
 * registration or starts the login activity, and it may show msg as a toast. Resolvers call
 * parseBaseInfo before getDataJson, since data is empty until then.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.britenor.mobile.activity.MainSettingUserLoginRegistActivity;
import com.britenor.mobile.activity.common.WebMobileApplication;
import com.britenor.mobile.activity.entity.Account;
import com.britenor.mobile.activity.global.ActivityStack;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.parse.Json;
import com.britenor.mobile.activity.parse.JsonTool;

/**
 * @ClassName: BTComResponseContextData
 * @Description: 服务器端返回的内容项
 */
public class BTComResponseContextData {
	/**
	 * @name 返回代码
	 * @{
	 */
	/**
	 * 请求执行成功
	 */
	public static final int CODE_SUCCESS = 0;
	/**
	 * 用户未登录
	 */
	public static final int CODE_NOT_AUTHORIZED = 40001;
	/**
	 * 没有数据
	 */
	public static final int CODE_NO_DATA = 30001;
	/**
	 * 客户端未传输必需的参数
	 */
	public static final int CODE_PARAMETER_MISSING = 50001;
	/**
	 * 客户端传输的参数格式有误
	 */
	public static final int CODE_PARAMETER_WRONG = 50002;
	/**
	 * 已经登录
	 */
	public static final int CODE_HAS_LOGINED = 70000;
	/**
	 * Token 超时
	 */
	public static final int CODE_TOKEN_TIME_OUT = 90000;
	/**
	 * 服务器故障
	 */
	public static final int CODE_SERVER_FAILED = 50000;

	/**
	 * string Y 服务端返回的信息。OK代表正常，其他返回代表调差错信息
	 */
	private String msg;
	/**
	 * 版本接口
	 */
	private String ver;
	/**
	 * 返回代码
	 */
	private int code = Integer.MIN_VALUE;
	/**
	 * json Y 业务数据 (服务端返回的动态json结构)
	 */
	private String data = null;

	public BTComResponseContextData() {
		super();
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * @return the ver
	 */
	public String getVer() {
		return ver;
	}

	/**
	 * @param vers
	 *            the ver to set
	 */
	public void setVers(String vers) {
		this.ver = vers;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(int code) {
		this.code = code;
	}
	
	/**
	 * @return the data
	 */
	public String getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * @Description 解析系统公共信息
	 * @param jsonData
	 * @return
	 */
	public boolean parseBaseInfo(String jsonData) {
		// Both flags are true, so any non-empty msg is toasted, even on success.
		return parseBaseInfo(jsonData, true, true);
	}

	public boolean parseBaseInfo(String jsonData, boolean showToast) {
		return parseBaseInfo(jsonData, showToast, true);
	}
	
	/**
	 * @Description 解析系统公共信息
	 * @param jsonData
	 * @param showToast
	 * @param forceLogin
	 * @return
	 */
	public boolean parseBaseInfo(final String jsonData, final boolean showToast,
			final boolean forceLogin) {
		// 标识是否解析成功。如果解析的结果
		boolean hasParsed = false;
		// A null or empty string skips filter and returns false, leaving code at Integer.MIN_VALUE
		// on a fresh object.
		if (!TextUtils.isEmpty(jsonData)) {
			final Json json = new Json(jsonData);
			if (json != null) {
				this.ver = json.getString("ver");
				this.code = json.getInt("code");
				this.msg = json.getString("msg");
				this.data = json.getString("data");
				// 代表解析正常
				hasParsed = (filter(showToast, forceLogin) == BTComResponseContextData.CODE_SUCCESS);
			}
		}
		// True only when filter returns CODE_SUCCESS (0); a 40001 reply still fills the fields but
		// gives false.
		return hasParsed;
	}

	/**
	 * 取出数据节点,采用json解释节点内容
	 * 
	 * @return 如果返回null,说明未解析或解析失败
	 */
	public Json getDataJson() {
		// A null result means data is empty; resolvers that dereference it then throw, and the
		// catch in their getResolverData returns null instead.
		return TextUtils.isEmpty(this.data) ? null : new Json(this.data);
	}

	/**
	 * @Description 进行解析并处理
	 * @param showToast
	 * @param forceLogin
	 * @return
	 */
	public int filter(final boolean showToast, final boolean forceLogin) {
		// Every path returns this.code; the branches differ only in their side effects and in
		// whether the toast below is reached.
		switch (this.code) {
		case CODE_SUCCESS:
			break;
		case CODE_NOT_AUTHORIZED:
			// 用户未登录。HTTP 头中未检测到有效的 token
			// 注册设备
			String tempToken = JsonTool.parseString(data, "token");
			// With no stored token the device is registered and the case breaks to the toast; the
			// token sent in data is not stored on this path.
			if (TextUtils.isEmpty(APPGlobal.getToken())) {// 注册设备
				JNetTool.sendDeviceReg(WebMobileApplication.getContext());
			} else {
				// When data carries no token, the stored one is logged off, the login activity is
				// optionally started unless it is already current, and the method returns before
				// the toast.
				if (TextUtils.isEmpty(tempToken)) {
					// 用户登录检测是否需要取消该 token
					Account.loginOff(APPGlobal.getToken());
					if (forceLogin) {
						// 强制转向登陆
						final Activity act = ActivityStack.get().current();
						if ((act != null)
								&& !(act instanceof MainSettingUserLoginRegistActivity)) {
							Account.startLoginActivity(act);
						}
					}
					return CODE_NOT_AUTHORIZED;
				}
				// 检测当前是否在登陆，由于登陆时会获取token
				if (Account.isLoginIgnoreStatus()) {
					// The server token is adopted, with status 3, only when
					// Account.isLoginIgnoreStatus() holds; the 90000 branch sets the same status.
					APPGlobal.setToken(tempToken);
					Account.setCurrLoginStatus(3);
				}
				if (TextUtils.isEmpty(APPGlobal.getToken())) {
					// 注册设备
					JNetTool.sendDeviceReg(WebMobileApplication.getContext());
					break;
				}
				// 检测服务端与本地用户是否一致
				if (Account.getCurrUser() == null) {
					// Holding a token but no local user is handled like a missing token: an
					// optional redirect, then a return with no toast.
					if (forceLogin) {
						// 强制转向登陆
						final Activity act = ActivityStack.get().current();
						if ((act != null)
								&& !(act instanceof MainSettingUserLoginRegistActivity)) {
							Account.startLoginActivity(act);
						}
					}
					return CODE_NOT_AUTHORIZED;
				}
			}
			break;
		case CODE_PARAMETER_MISSING:
			// 客户端未传输必需的参数。如缺失调用 API 必需的请求参数。
			if (APPGlobal.DEBUG) {
				System.out.println(this.msg);
			}
			break;
		case CODE_PARAMETER_WRONG:
			// 客户端传输的参数格式有误。如邮件地址格式有误。
			if (APPGlobal.DEBUG) {
				System.out.println(this.msg);
			}
			break;
		case CODE_HAS_LOGINED:
		case CODE_TOKEN_TIME_OUT:
			// 70000，该设备已登录
			String tempData = JsonTool.parseString(data, "token");
			// The data token is stored only when isLoginIgnoreStatus() holds, with status 2 for
			// 70000 and status 3 for 90000.
			if (Account.isLoginIgnoreStatus()) {// 检测当前是否在登陆，由于登陆时会获取token
				if (this.code == CODE_HAS_LOGINED) {
					APPGlobal.setToken(tempData);
					Account.setCurrLoginStatus(2);
				}
				// 90000，token 已超时
				else if (this.code == CODE_TOKEN_TIME_OUT) {
					APPGlobal.setToken(tempData);
					Account.setCurrLoginStatus(3);
				}
			}
			final Activity act = ActivityStack.get().current();
			// This redirect runs for both codes whatever isLoginIgnoreStatus() returns, and unlike
			// the 40001 case this case goes on to the toast.
			if (forceLogin && (act != null)) {
				if(!(act instanceof MainSettingUserLoginRegistActivity)) {
					Account.startLoginActivity(act);
				}
			}
			break;
		case CODE_SERVER_FAILED:
			// 服务器故障。如 RDBMS 故障。
			break;
		default:
			break;
		}
		// Only the two early returns in the 40001 case skip this toast.
		if (!TextUtils.isEmpty(this.msg) && showToast) {
			Toast.makeText(WebMobileApplication.getContext(), this.msg,
					Toast.LENGTH_SHORT).show();
		}
		return this.code;
	}
}
