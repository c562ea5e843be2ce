/*
 * Keeps the signed-in user in one static cache, currUser, which is loaded on first use from the
 * DBTool user table and written back whenever the user changes. Every login check goes through
 * getCurrUser, which fills the cache from the first stored user whose login status is not 0.
 * loginedIn and loginOff set the APPGlobal token, save through setCurrUser and post
 * TYPE_LOGIN_CHANGED (loginedIn only when its flag allows). Score updates save the user and then
 * post TYPE_NIUDOU_COUNT_CHANGED.
 */
package com.britenor.mobile.activity.entity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.britenor.mobile.activity.MainSettingUserLoginRegistActivity;
import com.britenor.mobile.activity.db.DBTool;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.notice.EventType;

import java.util.List;

/**
 * 用户帐户管理类
 */
public class Account  {
	/**
	 * Shared by every caller. While it is null, each getCurrUser call scans the database again.
	 */
	private static User currUser=null;
	
	/**
	 * Returns the cached user and loads it on first use. The result is null when no stored user
	 * has a nonzero login status.
	 */
	public static User getCurrUser() {
		if (currUser == null) {
			currUser = hasLoginUserIgnoreStatus();
		}
		return currUser;
	}
	
	/**
	 * 判断当前是否有已经登录用户信息(包括登录状态)
	 * @return
	 */
	public static User hasLoginUserIgnoreStatus() {
		User user = null;
		// A cached user with status 0 counts as logged out, so the stored list is searched again.
		if (currUser == null || currUser.getLoginStatus() == 0){
			List<User> users = Account.getAllUsers();
			if (users != null && !users.isEmpty()) {
				// Returns the first match in list order. For statuses [0, 2, 1], the second user
				// is returned even though the third has status 1.
				for (int i = 0; i < users.size(); i++) {
					user = users.get(i);
					if (user.getLoginStatus() != 0) {
						return user;
					}
				}
			}
			// Reset so that a loop ending on a status-0 user does not return that user.
			user = null;
		} else {
			user = currUser;
		}
		
		return user;
	}
	
	/**
	 * 判断用户是已经登陆(不包括登陆状态)
	 * @return
	 */
	public static boolean isLoginIgnoreStatus() {
		// Called only to fill currUser before the field is read.
		getCurrUser();
		// Any nonzero status passes here, for example 2. A userId of 0 or less fails.
		if (currUser != null && currUser.getLoginStatus() != 0 && currUser.getUserId() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 判断用户登录是已经登陆且有效
	 * @return
	 */
	public static boolean isLoginAndEffective() {
		getCurrUser();
		// Stricter check: the status must be exactly 1, which is the value loginedIn sets.
		if (currUser != null && currUser.getLoginStatus() == 1 && currUser.getUserId() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 *  判断用户登录是已经登陆且有效，否则提示用户登录
	 * @return
	 */
	public static boolean checkLoginAndEffective(Context context, String toastMsg){
		// On failure, shows the optional toast and opens the login screen. Callers should stop
		// their action when this returns false.
		if(!isLoginAndEffective()){
			if(!TextUtils.isEmpty(toastMsg)){
				Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
			}
			startLoginActivity(context);
			return false;
		}else{
			return true;
		}
	}
	/**
	 *  判断用户登录是已经登陆且有效，否则提示用户登录
	 * @return
	 */
	public static boolean checkLoginAndEffective(Context context){
		return checkLoginAndEffective(context, null);
	}
	
	public static void startLoginActivity(Context context){
		Intent intent = MainSettingUserLoginRegistActivity.start(context);
		context.startActivity(intent);
	}
	
	public static void setCurrUser(User user) {
		// Null logs out. The current user is marked status 0 and saved, not deleted, and then the
		// cache is cleared. With no current user, nothing happens.
		if (user == null) {
			User tempUser = getCurrUser();
			if(tempUser != null){
				tempUser.setLoginStatus(0);
				DBTool.setUser(tempUser);
				currUser = null;
			}
		} else {
			// Saved before it is cached, so a later cache miss reloads this same user.
			DBTool.setUser(user);
			currUser = user;
		}
	}
	
	public static void loginedIn(User user, String token) {
		loginedIn(user, null, token);
	}
	
	public static void loginedIn(User user, String password, String token) {
		loginedIn(user, password, token, true);
	}
	
	public static void loginedIn(User user, String password, String token, boolean isNotifyLoginStatus) {
		// A null token leaves the stored token unchanged.
		if (token != null) {
			APPGlobal.setToken(token);
		}
		if (user != null) {
			user.setLoginStatus(1);
			// With no password given, the previous current user's password is carried over. This
			// must run before setCurrUser replaces the cache.
			if (TextUtils.isEmpty(password)) {
				User tempUser = getCurrUser();
				if (tempUser != null) {
					password = tempUser.getPasswor();
				}
			}
			if (!TextUtils.isEmpty(password)) {
				user.setPasswor(password);
			}
			setCurrUser(user);
			// Passing false updates state without notifying listeners.
			if (isNotifyLoginStatus) {
				//登陆成功之后广播
				APPGlobal.getSubject().post(EventType.TYPE_LOGIN_CHANGED, null);
			}
		}
	}
	
	public static void loginOff(String token) {
		// Unlike loginedIn, the token is set even when it is null.
		APPGlobal.setToken(token);
		Account.setCurrUser(null);
		//退出登陆后广播
		APPGlobal.getSubject().post(EventType.TYPE_LOGIN_CHANGED, null);
	}
	
	/**
	 * Changes only the cached object and posts only on a real change: 1 to 0 posts, 1 to 1 does
	 * not. This method makes no DBTool call itself.
	 */
	public static void setCurrLoginStatus(int loginStatus) {
		if (getCurrUser() != null) {
			int tempLoginStatus = getCurrUser().getLoginStatus();
			if (tempLoginStatus != loginStatus) {
				getCurrUser().setLoginStatus(loginStatus);
				//登陆状态改变后广播
				APPGlobal.getSubject().post(EventType.TYPE_LOGIN_CHANGED, null);
			}
		}
	}
	
	
	public static List<User> getAllUsers() {
		return DBTool.getUsers();
	}
	
	public static User getUserById(int userId) {
		return DBTool.getUserByUserId(userId);
	}

	public static int getCurrUserId(){
		return getCurrUser() == null ? 0 : getCurrUser().getUserId();
	}
	
	/*设置当前用户积分*/
	public static void setCurrScore(int score){
		// Runs only when isLoginIgnoreStatus holds. The score is saved before the count event is
		// posted.
		if(isLoginIgnoreStatus()){
			User user = Account.getCurrUser();
			if(user != null){
				user.setScore(score);
				DBTool.setUser(Account.getCurrUser());
				APPGlobal.getSubject().post(EventType.TYPE_NIUDOU_COUNT_CHANGED);
			}
		}
	}
	/*修改当前用户积分值即上下变动值*/
	public static void setCurrScoreChanged(int s){
		if(Account.isLoginIgnoreStatus()){
			User user = Account.getCurrUser();
			// Adds a signed delta to the score: a score of 50 with s = -20 stores 30.
			setCurrScore(user.getScore() + s);
		}
	}
}
