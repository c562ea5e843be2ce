package com.britenor.mobile.activity.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

/**
 * 用户: the logged-in account, stored through DBTool (one row per account, keyed on userId, so
 * saving the same user again replaces its row). The fields come from data.userInfo of UserLogin /
 * UserReg / RetrievePassword, except passwor (the MD5 of the password) and loginStatus (0 logged
 * off, 1 effective, 2 logged in on another device, 3 token timed out).
 */
public class User {
	@Id
	@NoAutoIncrement
	private int userId;
	private String username;
	private String email;
	private String mobilePhone;
	private String avatar;
	private int introducerId;
	private String lastTime;
	private int type;
	private int status;
	private String createTime;
	private String updateTime;
	private int opId;
	/**
	 * 牛豆
	 */
	private int score;
	private String passwor;
	private int loginStatus;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIntroducerId(int introducerId) {
		this.introducerId = introducerId;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setOpId(int opId) {
		this.opId = opId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getPasswor() {
		return passwor;
	}

	public void setPasswor(String passwor) {
		this.passwor = passwor;
	}

	public int getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(int loginStatus) {
		this.loginStatus = loginStatus;
	}
}
