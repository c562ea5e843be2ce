package com.britenor.mobile.activity.myapp;

/**
 * App配置: the single stored row of app settings, kept by APPGlobal and saved through DBTool:
 * the token given by the server (devicereg, login) and the JPush registration id.
 */
public class AppConfigure {
	/**
	 * Row id of the database (0 until the first save, which sets it).
	 */
	private int id;
	private String token;
	private String jpushId;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getJpushId() {
		return jpushId;
	}

	public void setJpushId(String jpushId) {
		this.jpushId = jpushId;
	}
}
