/*
 * Builds either a login request or a login-state check, chosen by the requestID passed to the
 * constructor. For COMMAND_LOGIN the query carries GBK-encoded credentials and the method is
 * HTTPSGET. For COMMAND_CHECK_LOGIN the query only asks for JSON and names the channel, sent as
 * GET. Any other id gives GET and an empty query.
 */
package com.britenor.mobile.activity.common;

import com.britenor.mobile.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 登录及登录状态校验请求包
 */
public class LoginPackage extends DataPackage {

	/**自动登陆*/
	private static final String AUTOLOGIN = "loginauto";
	
	/**渠道报文字段*/
	private static final String FROMHOST = "fromhost=HX_Mobile_";
	/**名称标签*/
	private static final String NAME_TAG = "username";
	/**密码标签*/
	private static final String PASSWORD_TAG = "password";
	/**用户传过来的标签*/
	private static final String REFER_TAG = "refer";
	/**用户传过来的的默认值*/
	private static final String REFER_VALUE = "mobileclient";
	/**渠道标签*/
	private static final String FROM_TAG = "fromhost";
	/**渠道默认值*/
	private static final String FROM_VALUE = "HX_Mobile_";
	/**用户名*/
	private String name;
	/**密码*/
	private String password;
	
	/**
	 * 验证是否登录超时的构造函数
	 * @param requestID
	 * @param cookie
	 */
	public LoginPackage(int requestID, String cookie) {
		this.requestID = requestID;
		this.cookie = cookie;
	}
	public LoginPackage(int requestId ,String name ,String password ) {
		requestID = requestId;
		this.name = name;
		this.password = password;
	}
	public int headerSize() {
		
		return 0;
	}

	public String getRequestMethod() {
		if(requestID == R.string.COMMAND_LOGIN) {
			return "HTTPSGET";
		}else if(requestID == R.string.COMMAND_CHECK_LOGIN) {
			return "GET";
		}
		return "GET";
	}

	public String getRequestData() {
		StringBuffer sb = new StringBuffer();
		if(requestID == R.string.COMMAND_LOGIN) {
			String encodeName = name;
			String encodePassword = password;
			try {
				// Only UnsupportedEncodingException is caught, so a null name throws
				// NullPointerException here; on that exception the raw name and password are sent.
				encodeName = URLEncoder.encode(name, "GBK");
				if (password != null) {
					encodePassword = URLEncoder.encode(password, "GBK");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// For the name "a b" the query starts username=a+b&, because URLEncoder turns a space
			// into '+'. It ends with fromhost=HX_Mobile_ plus Utility.PRODUCTID and then
			// &loginauto=2.
			sb.append(NAME_TAG).append("=").append(encodeName).append("&")
			.append(PASSWORD_TAG).append("=").append(encodePassword).append("&")
			.append(REFER_TAG).append("=").append(REFER_VALUE).append("&")
			.append(FROM_TAG).append("=").append(FROM_VALUE).append(Utility.PRODUCTID).append("&")
			.append(AUTOLOGIN).append("=").append(2);
		}else if(requestID == R.string.COMMAND_CHECK_LOGIN) {
			// FROMHOST already holds the fromhost= key, so only the product id follows it.
			sb.append("format=json").append("&").append(FROMHOST).append(Utility.PRODUCTID);
		}
		return sb.toString().trim();
	}

	public Object getData() throws Exception {
		// The request fields are GBK-encoded, and the response buffer tempData likewise goes
		// through Utility.toGBKStr.
		return Utility.toGBKStr(tempData);
	}
	
	public String getName() {
		return name;
	}
	public String getPassword() {
		return password;
	}
}
