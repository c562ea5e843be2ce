/*
 * Sends launch and quit usage logs, and on a launch with no stored user key first fetches a key
 * and persists it. The shared state lives in Utility statics: initInfo fills the device fields,
 * and the USERKEY and ENTER values set here are read later by
 * UserAnalysisDataPackage.getRequestData. Failures in sendUserAnalysisRequest are caught and stop
 * the remaining steps.
 */
package com.britenor.mobile.activity.common;

import android.app.Activity;

import com.android.mobile.lib.common.CommonUtils;
import com.britenor.mobile.R;

/**
 * UserStateInfoAnalysisReqeust
 *          （关于日志分析的一些方法）
 * 
 */
public class UserStateInfoAnalysisReqeust {
	public static final int QUITTAG = 0;
	public static final int ENTERTAG = 1;

	public static void sendUserAnalysisRequest(int switchValue, Activity activity) {

		try {
			// This must run before any package is built, because the packages read the Utility
			// fields it fills in.
			Utility.initInfo(activity);
			// A switchValue other than QUITTAG or ENTERTAG only runs initInfo and sends nothing.
			if (switchValue == QUITTAG) {
				UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
						R.string.COMMAND_USERANALYSIS, 0);
				Network.processPackage(UserAnalysisPackage);// 访问退出接口
			} else if (switchValue == ENTERTAG) {// 当前启动时
				Utility.USERKEY = SharedPreferencesManager
						.readPreferencesUserId(activity);
				// An empty stored key marks a first launch, so ENTER is set to "1" and a key is
				// fetched synchronously before the enter log is sent.
				if (null == Utility.USERKEY || "".equals(Utility.USERKEY)) {
					Utility.ENTER = "1";
					UserIDRequestPackage userIDPackage = new UserIDRequestPackage(
							R.string.COMMAND_USERID_REQUEST);
					Network.processPackage(userIDPackage);
					// The server reply becomes the user key and is written to preferences, so the
					// next launch takes the else branch with ENTER "0".
					Utility.USERKEY = (String) userIDPackage.getData();
					SharedPreferencesManager
							.writePreferencesUserId(activity);
				} else {
					Utility.ENTER = "0";
				}
				if (!CommonUtils.isNull(Utility.USERKEY)) {
					UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
							R.string.COMMAND_USERANALYSIS, 1);
					Network.processPackage(UserAnalysisPackage);
				} else {
					// If no key could be obtained, the device ID is persisted as the key, so later
					// launches do not request one again.
					Utility.USERKEY = Utility.DEVICEID;
					SharedPreferencesManager
							.writePreferencesUserId(activity);
					UserAnalysisDataPackage UserAnalysisPackage = new UserAnalysisDataPackage(
							R.string.COMMAND_USERANALYSIS, 1);
					Network.processPackage(UserAnalysisPackage);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 登陆状态数据采集(登陆)
	 * @param custId
	 * @param logstate
	 */
	public static void sendLoginAnalysis(String custId,String logstate) {

		LoginAnalysisDataPackge analysisDataPackge=new LoginAnalysisDataPackge(R.string.COMMAND_LOGINANALYSIS, custId,logstate);
		try {
			// Any exception from building or sending the request is printed and not rethrown.
			Network.processPackage(analysisDataPackge);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
