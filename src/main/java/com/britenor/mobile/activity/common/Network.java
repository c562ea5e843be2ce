package com.britenor.mobile.activity.common;

import com.android.mobile.lib.common.CommonUtils;
import com.britenor.mobile.R;

/**
 * @singature 网络请求类
 * 
 */
public class Network {

	public static final String WIAPI_URL = "wiapi.portal.example";
	public static final String CMWAP_PROXY = "http://10.0.0.172";// cmwap代理ip
	public static final String UPDATE_URL = "wiapi.portal.example";// 升级平台
	public static final String NEWS_GET_COLLECTION = "wiapi.portal.example";// 获取用户收藏信息
	public static final String NEWS_GET_COLLECTION_URL = "/news/collectnews.php?ActionRoller=Download&cid=fund";// 获取用户收藏信息接口URL

	public static final String NEWS_ADD_COLLECTION_URL = "/news/collectnews.php?ActionRoller=Add&cid=fund";// 添加收藏
																											// url

	public static final String NEWS_DEL_COLLECTION_URL = "/news/collectnews.php?ActionRoller=Delete&cid=fund";// 删除收藏
																												// url

	public static final String FEEDBACK = "wiapi.portal.example";
	public static final String FEEDBACK_GETISREADE = "/stock/feedbackv2.php";
	public static final String FEEDBACK_ADDONLINEMESSAGE = "/stock/feedbackv2.php?action=addOnlineMessage";// 在线反馈
	public static final String FEEDBACK_ADDLEAVEMESSAGE = "/stock/feedbackv2.php?action=addLeaveMessage";// 一般反馈
	public static final String FEEDBACK_ADDREPLY = "/stock/feedbackv2.php?action=addReply";
	public static final String FEEDBACK_H5_URL = "http://m.portal.example";
	public static final String FEEDBACK_H5_ONLINE_MESSAGES = "/feedback/showOnlineM.php";//在线留言
	public static final String FEEDBACK_H5_MESSAGES = "/feedback/messages.php";// 一般反馈

	public static final String ZHANGBEN_URL = "http://m.portal.example/";

	public static final String JPUSH = "mtrack.portal.example";// 极光push
	public static final String JPUSH_URL = "/track/ajfund.php";// 极光URL

	public static final String FUND_PUSH = "mtrack.portal.example";// 基金push
	public static final String TRADE_URL = "https://trade.m.portal.example/ftrade/";

	public static final String LOG_URL = "app.utrack.portal.example";// 日志分析地址正式服务器

	public static final String SHARE_WEIBO = "api.t.portal.example";// 分享微博
	public static final String BLOG_URL = "t.portal.example";// 博客广播微博
	public static final String TEST_UPDATE_URL = "";

	/**
	 * 处理包请求
	 * 
	 * @param dataPackage
	 * @throws Exception
	 */
	public static void processPackage(DataPackage dataPackage) throws Exception {
		// The request ID is a string resource ID, and each case below appends the base and then
		// the path for that request.
		int requestID = dataPackage.getRequestID();
		StringBuffer url = new StringBuffer();
		switch (requestID) {
		case R.string.COMMAND_USERID_REQUEST:// 请求userkey

			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(WIAPI_URL);
			}
			url.append("/userkey");
			break;

		case R.string.COMMAND_USERANALYSIS:// 用户启动退出、诊股、选股地址
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(LOG_URL);
			}
			url.append("/mobile/log.aspx");
			break;
		case R.string.COMMAND_FEEDBACK:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(FEEDBACK);
			}
			url.append("/feedback");

			break;
		case R.string.COMMAND_FEEDBACK_LEAVEMESSAGE:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(FEEDBACK);
			}
			url.append(FEEDBACK_ADDLEAVEMESSAGE);

			break;
		case R.string.COMMAND_FEEDBACK_ONLINE:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(FEEDBACK);
			}
			
			url.append(FEEDBACK_ADDONLINEMESSAGE);

			break;
		case R.string.COMMAND_FEEDBACK_REPLY:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(FEEDBACK);
			}
			url.append(FEEDBACK_ADDREPLY);

			break;
		case R.string.COMMAND_FEEDBACK_GETISREAD:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(FEEDBACK);
			}
			url.append(FEEDBACK_GETISREADE);

			break;
		case R.string.COMMAND_SOFT_UPDATE:
			if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
				url.append(CMWAP_PROXY);
			} else {
				url.append("http://").append(UPDATE_URL);
			}
			url.append("/version");
			break;
		// Unknown IDs append nothing, so the check below is reached with an empty buffer.
		default:
			break;
		}
		// Rejects a request whose URL was never built and reports the ID in hex; an ID of 255
		// gives "error request 0xff".
		if (CommonUtils.isNull(url.toString().trim())) {
			throw new Exception("error request 0x" + Integer.toHexString(requestID));
		}
		HttpClient httpClient = new HttpClient();
		// The method strings are compared with "GET".equals(...), so a null method falls through
		// to the POST branch rather than failing.
		if ("GET".equals(dataPackage.getRequestMethod())) {
			httpClient.httpGet(url.toString(), dataPackage);
		} else if ("SHARE".equals(dataPackage.getRequestMethod())) {
			// For "SHARE", the "user_info" preferences are read and no HTTP call is made, so the
			// package gets no response data.
			SharedPreferencesManager shared = new SharedPreferencesManager();
			shared.readSharedPreferences("user_info");
		} else if ("HTTPSGET".equals(dataPackage.getRequestMethod())) {
			httpClient.httpsGet(url.toString(), dataPackage);
		}

		else {
			// Every method other than GET, SHARE and HTTPSGET, including null, is sent as a POST.
			httpClient.httpPost(url.toString(), dataPackage);
		}

	}

	/**
	 * Returns only a host name, with no scheme or path. COMMAND_USERID_REQUEST and
	 * COMMAND_FEEDBACK share UPDATE_URL, and any other ID returns null.
	 */
	public static String getUrl(int id) {
		String url = null;
		switch (id) {
		case R.string.COMMAND_USERID_REQUEST:
		case R.string.COMMAND_FEEDBACK:
			url = UPDATE_URL;
			break;
		case R.string.COMMAND_USERANALYSIS:
			url = LOG_URL;
			break;
		default:
			break;
		}
		return url;
	}
}
