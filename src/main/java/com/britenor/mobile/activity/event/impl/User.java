package com.britenor.mobile.activity.event.impl;

/**
 * 用户登录信息 of the old login screen (MainSystemSettingLoginActivity), kept in
 * Utility.userinfo: the user id, name and token with the two login cookies, and the session
 * text made from them.
 */
public class User {
	private String userid;
	private String username;
	private String usertoken;
	private String snapCookie;
	private String loginStateCookie;
	private String session;
	/**
	 * 1 = logged in
	 */
	private int state;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public String getSnapCookie() {
		return snapCookie;
	}

	public void setSnapCookie(String snapCookie) {
		this.snapCookie = snapCookie;
	}

	public String getLoginStateCookie() {
		return loginStateCookie;
	}

	public void setLoginStateCookie(String loginStateCookie) {
		this.loginStateCookie = loginStateCookie;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setState(int state) {
		this.state = state;
	}
}
