/*
 * Builds and queues the app's HTTP requests. The string constants join a base API address with a
 * method name, or the WAP/H5 base with a page path. Each static send method creates a JRequest,
 * JCacheRequest or JUploadRequest for one of those addresses, fills in its parameters as strings
 * and passes it with the caller's listener to JNetManager.add. Shared state lives outside the
 * class: the token and push id come from APPGlobal, and sendDeviceUpdate keeps a loading flag in
 * preferences through PreferenceTool. URL_SUFFIX captures the token when the class loads, and
 * invalidateUrlSuffix must rebuild it after the token changes.
 */
package com.britenor.mobile.activity.net.tool;

import android.content.Context;
import android.text.TextUtils;

import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.myapp.APPGlobal;
import com.britenor.mobile.activity.net.JCacheRequest;
import com.britenor.mobile.activity.net.JCacheRequest.CACHE_OBTAIN;
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JRequest;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.JResponse.Listener;
import com.britenor.mobile.activity.net.JResponse.LoadingListener;
import com.britenor.mobile.activity.net.JUploadRequest;
import com.britenor.mobile.activity.parse.JsonTool;
import com.britenor.mobile.activity.tools.DeviceTool;
import com.britenor.mobile.activity.tools.PreferenceTool;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Any of the network tool class interface function with "send" at the begging,
 * respectively taken in several parameters and a response listener.
 */
public class JNetTool {
	
	/**
	 * Kept as a string so it can go straight into setParam under "pagesize". sendJNByType and both
	 * lecture-list calls use it; other paged calls send their own size or none at all.
	 */
	public static final String PAGE_SIZE = "25";
	
	/**
	 * Each API constant below is this base with a method name appended. For example, URL_BASE +
	 * "devicereg" ends in "method=devicereg", so the method name is the last query value of the
	 * address.
	 */
	private final static String URL_BASE            = "https://api.service.example/api?method=";
	private final static String URL_BASE_WAP        = "http://www.service.example/fapp";
	
	
	/**
	 * The H5 base is the same string as the WAP base, so URL_ROOM_FORESHOW and URL_ROOM_INTRO
	 * share the WAP host and prefix.
	 */
	private final static String URL_BASE_H5         = URL_BASE_WAP;
	
	/**
	 * Evaluated once when the class is initialised, so it holds whatever token APPGlobal had at
	 * that moment. It is not final, so invalidateUrlSuffix can replace it. Example: with token
	 * "t1" it reads "token=t1&version=" followed by APPGlobal.VERSION and "&client=android".
	 */
	public  static String URL_SUFFIX                = "token=" + APPGlobal.getToken() + "&version=" + APPGlobal.VERSION 
	                                                    + "&client=android";
	/**
	 * Rebuilds URL_SUFFIX from the current token. Call it after the token changes, for example
	 * after the default listener of sendDeviceReg calls APPGlobal.setToken; otherwise anything
	 * reading URL_SUFFIX keeps the token from class load.
	 */
	public static void invalidateUrlSuffix() {
		URL_SUFFIX = "token=" + APPGlobal.getToken() + "&version=" + APPGlobal.VERSION + "&client=android";
	}
	
	///////// HTTP urls
	
	public static final String URL_DEVICE_REG                   = URL_BASE + "devicereg";
	public static final String URL_DEVICE_UPDATE                = URL_BASE + "DeviceUpdate";
	public static final String URL_APPSTART_AD                  = URL_BASE + "appStartAd";
	public static final String URL_APP_REFRESH_TIME             = URL_BASE + "AppRefreshTime";
	public static final String URL_USE_REG                      = URL_BASE + "UserReg";
	public static final String URL_USER_LOGIN                   = URL_BASE + "UserLogin";
	public static final String URL_LOGIN_OFF                    = URL_BASE + "UserLoginOut";
	public static final String URL_RETRIEVE_PASSWORD            = URL_BASE + "RetrievePassword";
	public static final String URL_CHANGE_PASSWORD              = URL_BASE + "ChangePassword";
	public static final String URL_CHANGE_PASSWORD_OLD          = URL_BASE + "ChangePasswordFromOld";
	public static final String URL_GET_MESSAGE_REWARD_USERS     = URL_BASE + "GetMessageRewardUserInfo";
	public static final String URL_GET_MY_WALLET_INFO           = URL_BASE + "GetMyWalletInfo";
	public static final String URL_GET_MESSAGE_REWARD_DETAIL    = URL_BASE + "GetMessageRewardDetail";
	public static final String URL_ADD_MESSAGE_REWARD           = URL_BASE + "AddMessageReward";
	public static final String URL_GET_VOTE_STOCK_MESSAGE_USERS = URL_BASE + "GetVoteMessageUsers";
	public static final String URL_STOCK_DETAIL                 = URL_BASE + "SingleMessageInfo";
	public static final String URL_VOTE_STOCK_DETAIL            = URL_BASE + "voteMessage";
	public static final String URL_UNFOLLOW_LECTURE             = URL_BASE + "CancelFollowLecture"; 
	public static final String URL_FOLLOW_LECTURE               = URL_BASE + "FollowLecture";
	public static final String URL_FOLLOW                       = URL_BASE + "MyMessage";
	public static final String URL_COLLECTION                   = URL_BASE + "CollectionMessage";
	public static final String URL_CHANGE_MOBILE                = URL_BASE + "ChangeMobile";
	public static final String URL_GLOBAL_SETTING               = URL_BASE + "GlobalSettings";
	public static final String URL_UPLOAD_AVATAR 				= URL_BASE + "UploadAvatar";
	public static final String URL_HOME                         = URL_BASE + "IndexPageInfo";
	public static final String URL_GET_USER_INFO                = URL_BASE + "GetUserInfo";
	/**
	 * Same method value as URL_USER_LOGIN, so both constants reach one address.
	 */
	public static final String URL_LOGIN                        = URL_BASE + "UserLogin";
	public static final String URL_MY_MESSAGE_SEND_COUNT        = URL_BASE + "UserLectureMessageCount"; 
	/**
	 * Same value as URL_FOLLOW. sendJNByType uses this constant.
	 */
	public static final String URL_MY_MESSAGE                   = URL_BASE + "MyMessage";
	public static final String URL_MY_MESSAGE_SEND              = URL_BASE + "UserSendMessageToLecture";
	public static final String URL_MY_MESSAGE_DETAIL            = URL_BASE + "GetUserLectureMessageByUserIdAndLectureId";
	public static final String URL_MY_MESSAGE_UNREAD_COUNT      = URL_BASE + "GetNotReadUserLectureMessageCount";
	public static final String URL_SEARCH                       = URL_BASE + "search";
	public static final String URL_MY_MESSAGE_LIST              = URL_BASE + "GetUserLectureMessageListForUser";
	public static final String URL_MOBILE_VALIDATE              = URL_BASE + "MobileValidate";
	public static final String URL_GET_LECTURE_INFO_BY_RECCODE  = URL_BASE + "GetLectureInfoByRecCode";
	public static final String URL_GET_ALL_OR_UNFOLLOW_LECTURES = URL_BASE + "GetLectureInfosByPage";
	public static final String URL_GET_FOLLOWED_LECTURES        = URL_BASE + "MyLectureInfosByPage";
	public static final String URL_IS_MOBILE_VALIDATED          = URL_BASE + "IsMobileValidated";
	public static final String URL_GET_NOT_READ_MESSAGE         = URL_BASE + "GetNotReadMessage";
	/**
	 * Same value as URL_MY_NiuBi_GetWalletInfo. sendGetWalletBaseInfo and sendGetValletInfo both
	 * use this one.
	 */
	public static final String URL_GET_WALLET_INFO              = URL_BASE + "GetWalletInfo";
	public static final String URL_WALLET_CONSUME_RECORD        = URL_BASE + "WalletConsumeRecord";
	public static final String URL_WALLET_RECHARGE_RECORD       = URL_BASE + "WalletRechargeRecord";
	public static final String URL_RECOMMEND                    = URL_BASE + "AppThirdColumn";
	public static final String URL_REGIST_PAGE                  = URL_BASE + "RegistPage";
	public static final String URL_LECTURE_CENTER               = URL_BASE + "LecturerInfoCenter";
	public static final String URL_SEARCH_HOT                   = URL_BASE + "hotQuery";
	public static final String	URL_SEARCH_MATCH                = URL_BASE + "SearchSuggest";
	public static final String	URL_SET_PUSH_SWITCH             = URL_BASE + "SetPushSwitch";
	public static final String URL_GET_SUGGESTION               = URL_BASE + "getSuggestion";
	public static final String URL_POST_SUGGESTION              = URL_BASE + "PostSuggestion";
	public static final String URL_GET_PUSH_SERVICE_SETTING_INFO= URL_BASE +	"getPushServiceSettingInfo";
	public static final String URL_EXPIRE_REMIND                = URL_BASE + "ExpireRemind";
	public static final String URL_USER_SCORE                   = URL_BASE + "UserScore";
	public static final String URL_SCORE_QR_CODE                = URL_BASE + "ScoreQRCode";
	public static final String URL_SCORE_SHARE_LECTURE          = URL_BASE + "ScoreShareLecture";
	public static final String URL_SCORE_HISTORY_WATER          = URL_BASE + "ScoreHistoryWater";
	public static final String URL_GET_USER_BY_SERVICE          = URL_BASE + "GetUserBuyService";
	public static final String URL_LECTURESERVICE_PRICE         = URL_BASE + "GetTargetServiceProductList";
	public static final String URL_ScorePaySubscribeService     = URL_BASE + "ScorePaySubscribeService";
	public static final String URL_LECTURE_INTRODUCE            = URL_BASE + "LectureIntroduce";
	public static final String URL_BUY_PRODUCT                  = URL_BASE + "BuyProduct";
	/**
	 * Not final, unlike its neighbours, so it can be reassigned at runtime. sendReport reads
	 * whatever value it holds at the time of the call.
	 */
	public static String URL_REPORT 	                        = URL_BASE + "AddUserReport";
	public static final String URL_SPECIAL_DETAIL               = URL_BASE + "TopicDetail";
	public static final String URL_SEARCH_SEARCH_LECTURE        = URL_BASE + "SearchLecturer";
	public static final String URL_SEARCH_SEARCH_MESSAGE        = URL_BASE + "SearchMessage";
	public static final String URL_SEARCH_RESULT                = URL_BASE + "SearchResult";
	public static final String URL_SCORE_SHARE_MESSAGE          = URL_BASE + "ScoreShareMessage";
	public static final String URL_ALI_DAYU_TTS_SINGLE_CALL     = URL_BASE + "AlidayuTtsSinglecall";
    public static final String URL_UNLOCK_MESSAGE               = URL_BASE + "UserUnlockSource";
    public static final String URL_UNLOCK_MESSAGE_SCORE         = URL_BASE + "UnlockMessageScore";
    public static final String URL_RATING                       = URL_BASE + "UserRatingAskStockAnswer"; 
    public static final String URL_QA                           = URL_BASE + "UserAskStockToLecture"; 
    
    /**
     * 用户钱包
     */
    public static final String URL_MY_NiuBi_GetWalletInfo       = URL_BASE + "GetWalletInfo";
    public static final String URL_MY_NiuBi_GetWalletConsumeRecord       = URL_BASE + "WalletConsumeRecord";
    public static final String URL_MY_NiuBi_GetWalletRechargeRecord      = URL_BASE + "WalletRechargeRecord";
    public static final String URL_MY_NiuBi_GetMyWalletInfo         = URL_BASE + "GetMyWalletInfo";
    public static final String URL_MY_NiuBi_GetTransactionByWallet  = URL_BASE + "TransactionByWallet";
    /**
     * Same value as URL_MY_NiuBi_GetTransactionByWallet.
     */
    public static final String URL_TRANSACTION_BY_WALLET  = URL_BASE + "TransactionByWallet";//流水
    
    
	// WAP
    /**
	 * Mine
	 */
    public static final String URL_EARN_NIU_DOU              = URL_BASE_WAP + "/index/earnmoney";
    /**
	 * Niu Dou history
	 */
    public static final String URL_HISTORY              = URL_BASE_WAP + "/my/moneyhistory";
    public static final String URL_REGIST_AGREEMENT     = URL_BASE_WAP + "/help/registeragreement";
    public static final String URL_PAYMENT_AGREEMENT    = URL_BASE_WAP + "/agreement/payment";//支付方式 ,payoffs
    /**
     * Risk tips
    */
    public static final String URL_RISK                 = URL_BASE_WAP + "/agreement/risk";
    public static final String URL_SEVEN_NO_REASON_HELP = URL_BASE_WAP + "/help/result8";
    /**
     * The constant already carries a query ("?isopenp=1"), so any further parameter appended to it
     * must start with "&", not "?".
     */
    public static final String URL_APP_HELP             = URL_BASE_WAP + "/help/index?isopenp=1";
    public static final String URL_APP_HELP_RECHARGE    = URL_BASE_WAP + "/help/result2";

    public static final String URL_TIP                  = URL_BASE_WAP + "/help/tip";

    public static final String URL_ROOM_FORESHOW        = URL_BASE_H5  + "/room/foreshow";
    public static final String URL_ROOM_INTRO           = URL_BASE_H5  + "/room/intro";
	public static final String VENTURE_HINT             = URL_BASE_WAP + "/index/disclaimer";
	public static final String URL_ABOUT_US             = URL_BASE_WAP + "/help/aboutus";
	/**
	 * This constant and the two below are full addresses, not built from URL_BASE_WAP, so changing
	 * the WAP base does not move them.
	 */
	public static final String Url_HOME_PUSH_LINK       = "http://qa-wap.partner.example/index/activity";
	public static final String URL__SHARE_TOPIC_HOT     = "http://qa-wap.partner.example/index/sharetopichot";
	public static final String Url_ALI                  = "http://qa-zfb.partner.example/notify/alipayNotify";
	
	///////////////////////// Net requests /////////////////////////
	
	/**
	 * 创建设备 Create device, send phone model info to server if not token existed.
	 */
	public static void sendDeviceReg(Context context,Listener<String> listener) {
	    // Registration runs only while APPGlobal has no token. With a token, the call does nothing
	    // and the listener is never invoked.
	    if ( !APPGlobal.hasToken() ) {
		    JRequest request = getDeviceRequest(context);
		    JNetManager.add(request, listener);
	    }
	}
	
	/**
	 * 获取全局配置
	 */
	public static void sendGlobalParam(Listener listener) {
		// Fixed cache key for the JCacheRequest, kept separate from URL_GLOBAL_SETTING, so
		// changing the request address does not change where the cached copy is stored or found.
		String globalParamCache = "http://api.service.example/api?method=GlobalSettings";
		JRequest request = new JCacheRequest( URL_GLOBAL_SETTING, 
				globalParamCache, 
				CACHE_OBTAIN.LOCAL_THEN_NET );
		JNetManager.add(request, listener);
	}
	
	/**
	 * Create device with default configuration, 
	 */
	public static void sendDeviceReg(Context context) {
	    // Default listener: reads the "token" field from the response data and stores it with
	    // APPGlobal.setToken. Failures are ignored, so the app stays without a token until a later
	    // registration succeeds. This listener does not call invalidateUrlSuffix.
	    sendDeviceReg(context, new Listener<String>() {

            @Override
            public void onSuccess(JResponse<String> response) {
                String token = JsonTool.parseString( response.resultInfo.getData(), "token");
                APPGlobal.setToken(token);
            }

            @Override
            public void onFailed(JError error) { }
        } );
    }
	
	/**
	 * 用户登录
	 */
	public static JRequest sendUserLogin(String username,String password,String fromUI, Listener listener){
	    // The request is returned so the caller keeps a handle on it. fromUI travels under
	    // ReferValue.TAG, as in the other send methods that take it.
	    JRequest request = new JRequest(URL_USER_LOGIN);
	    request.setParam("username", username);
	    request.setParam("password", password);
	    request.setParam( ReferValue.TAG, fromUI);
	    JNetManager.add(request, listener);
	    return request;
	}
	
	/**
	 * 首页信息
	 * @param pageIndex		index start at 1
	 * @param isNewRequest  only take the data from the network; pages after the first one are not cached
	 */
	public static void sendHomeByPage(int pageIndex, boolean isNewRequest, Listener listener) {
	    JRequest request;
	    // The cache key is the home URL, then the current token, then the page number. For
	    // example, token "abc" and page 2 give URL_HOME + "abc2", so each user and page gets its
	    // own cached copy.
	    String cacheKey = URL_HOME + APPGlobal.getToken() + pageIndex;
        // Three cases. isNewRequest with pageIndex 3 builds a plain JRequest with no cache.
        // isNewRequest with pageIndex 1 builds a cache request in NET mode. Any call with
        // isNewRequest false uses NET_IF_FAILED_THEN_LOCAL under the same key.
        if (isNewRequest) {
            if (pageIndex > 1) {
                request = new JRequest(URL_HOME);
            } else {
                request = new JCacheRequest( URL_HOME, 
                                             cacheKey, 
                                             CACHE_OBTAIN.NET );
            }
        } else {
            request = new JCacheRequest( URL_HOME, 
                                         cacheKey, 
                                         CACHE_OBTAIN.NET_IF_FAILED_THEN_LOCAL );
        }
        // Set after the request type is chosen so all three kinds carry the page number; pageIndex
        // is sent as given, starting at 1.
        request.setParam("pageNumber", String.valueOf(pageIndex));
        JNetManager.add(request, listener);
	}
	
	/**
     * Get device request with default configuration
	 */
	private static JRequest getDeviceRequest(Context context) {
        JRequest request;
        // Parameters are collected in a map and attached in one setParams call; this request only
        // goes out from sendDeviceReg(Context, Listener).
        Map<String, String> params = new HashMap<String, String>();
        // The device description from DeviceTool is sent as a single "data" value; its format is
        // left to DeviceTool.
        String data = DeviceTool.getDeviceInfo(context);
        params.put("data", data);
        // The channel name comes from APPGlobal.getAppMetaData and is sent under "canal".
        String canal = APPGlobal.getAppMetaData("UMENG_CHANNEL");
        params.put("canal", canal);
        request = new JRequest( URL_DEVICE_REG );
        request.setParams(params);
        // Registration runs in the background, so it turns off the loading hint.
        request.setConfigureParam("hintable", false);
        return request;
	}
	
	
	/**
	 *  通知后台设备信息更新;
	 *  
	 */
	public static void sendDeviceUpdate(boolean forceable, Context context, Listener listener) {
	    JRequest request;
	    // The preferences hold two values used by the checks below: "pushToken_loading", a flag
	    // set before sending, and "pushToken", the last token compared against the current push
	    // id. This method writes only the flag.
	    PreferenceTool preferenceTool = new PreferenceTool(context);
	    String jpushId = APPGlobal.getJPushId();
	    // When forceable is true, all three checks are skipped and the request is sent even if the
	    // push id is empty or unchanged.
	    if (forceable == false) {
	        String lastToken = preferenceTool.getString("pushToken", null);
	        // The checks run in a fixed order: first an update already marked as loading, then an
	        // unchanged id, then an empty id. Example: the stored "pushToken" is "X" and the
	        // current id is "X", so the call returns at the second check. With nothing stored and
	        // an empty id, it returns at the third.
	        if (preferenceTool.getBoolean("pushToken_loading", false)
	                == true) {
	            if (APPGlobal.DEBUG) {
                    System.out.println("device_update: there is another device_update_request called,current should be broken");
                }
	            return ;
	        } else if (!TextUtils.isEmpty(lastToken) && lastToken.equals(jpushId) ) {
                if (APPGlobal.DEBUG) {
                    System.out.println("device_update: the current device_update_request should be broken because of the jPushID same as last ");
                }
                return ;
            } else if (TextUtils.isEmpty(jpushId)) {
	            if (APPGlobal.DEBUG) {
	                System.out.println("device_update: null jPushID");
	            }
	            return ;
	        }
	    }
        // The flag is set before queueing. Any later unforced call therefore returns at the first
        // check until something sets "pushToken_loading" back to false.
        preferenceTool.putBoolean("pushToken_loading", true);
        if (APPGlobal.DEBUG) {
            System.out.println("device_update: updating " + jpushId + " [is forceable = " + forceable + "]");
        }
        request = new JRequest(URL_DEVICE_UPDATE);
        request.setParam("jpushToken", jpushId);
        // The second push-token field is always sent empty.
        request.setParam("cfznPushToken", "");
        // The token is added as an explicit parameter here, alongside the push id.
        request.setParam("token", APPGlobal.getToken());
        request.setConfigureParam("hintable", false);
        JNetManager.add(request, listener);
	}
	
	/**
	 *  App 配置信息获取
	 *  
	 */
	public static void sendAPPConfig(Listener listener) {
	    // Fixed cache key, kept separate from URL_APP_REFRESH_TIME, read with the LOCAL_THEN_NET
	    // mode as in sendGlobalParam.
	    String appConfigCache = "http://api.service.example/api?method=AppRefreshTime";
	    
	    JRequest request = new JCacheRequest( URL_APP_REFRESH_TIME, 
	                                          appConfigCache,
	                                          CACHE_OBTAIN.LOCAL_THEN_NET );
	    
	    JNetManager.add(request, listener);
	}
	
	/**
	 *  牛讯信息
	 *  
	 */
	public static void sendJNByType(int followType, String pageIndex, Listener listener) {
	    // pageIndex is already a string and is sent unchanged. followType is converted to text
	    // under "messageType", with the page size fixed at PAGE_SIZE.
	    JRequest request = new JRequest(URL_MY_MESSAGE);
	    request.setParam("pageNumber", pageIndex);
	    request.setParam("pagesize", PAGE_SIZE);
	    request.setParam("messageType", String.valueOf(followType));
	    JNetManager.add(request, listener);
	}
	
	/**
	 * get recommend list
	 */
	public static void sendRecommendList(Listener listener) {
	    // The one-argument form is not silent, so the loading hint stays on.
	    sendRecommendList(listener, false);
	}
	
	/**
	 * get recommend list
	 * @param silent  no loading hint is shown
	 */
	public static void sendRecommendList(Listener listener, boolean silent) {
	    // The URL doubles as the cache key, so every call shares one cached copy of the recommend
	    // list regardless of user.
	    JRequest request = new JCacheRequest( URL_RECOMMEND, 
	                                          URL_RECOMMEND, 
	                                          CACHE_OBTAIN.NET_IF_FAILED_THEN_LOCAL );
        // hintable is the inverse of silent: silent true sends hintable false.
        request.setConfigureParam("hintable", silent ? false : true);
	    JNetManager.add(request, listener);
	}
	
	/**
	 * 用户信息获取:
	 */
	public static void sendGetUserInfo(String fromUI, Listener listener) {
	    JRequest request = new JRequest(URL_GET_USER_INFO);
	    request.setParam(ReferValue.TAG, fromUI);
        JNetManager.add(request, listener);
	}
	
	/**
	 * 上传用户头像
	 */
	public static void sendUploadHead(File file, String fromUI, Listener listener, LoadingListener loadingListener) {
	    // Upload goes through JUploadRequest. The file is attached under the field name "file" and
	    // the token is set explicitly.
	    JUploadRequest request = new JUploadRequest(JNetTool.URL_UPLOAD_AVATAR);
	    request.setFileParam("file", file);
	    request.setParam("token", APPGlobal.getToken());
	    request.setParam(ReferValue.TAG, fromUI);
	    // This is the only call here that uses the three-argument add, passing loadingListener
	    // along with the result listener.
	    JNetManager.add(request, listener, loadingListener);
	}
	
	/**
	 * 股讯详情
	 */
	public static void sendStockDetail(String fromUI, int messageId, Listener listener){
	    // fromUI is sent as a ReferValue.TAG parameter, as in the other methods.
	    JRequest request = new JRequest(URL_STOCK_DETAIL);
	    // The int id is converted to text for the "messageId" parameter.
	    request.setParam("messageId", String.valueOf(messageId));
	    request.setParam(ReferValue.TAG, fromUI);
        JNetManager.add(request, listener);
	}
	
	/**
	 * 投票详情
	 */
	public static void sendVoteStockDetail(int messageId, Listener listener){
	    // Same endpoint pattern as sendStockDetail, but without a fromUI tag.
	    JRequest request = new JRequest(URL_VOTE_STOCK_DETAIL);
	    request.setParam("messageId", String.valueOf(messageId));
        JNetManager.add(request, listener);
	}
	
	/**
	 * 关注 or 取消关注老师
	 */
	public static void sendFollowableLecture(boolean canUnfollow, int lectureId, Listener listener){
	    // canUnfollow picks the endpoint. true goes to URL_UNFOLLOW_LECTURE and false to
	    // URL_FOLLOW_LECTURE; both send only "lectureId". sendFollowLecture and
	    // sendUnFollowLecture below each fix one of the two.
	    String url = URL_FOLLOW_LECTURE;
	    if(canUnfollow){
	        url = URL_UNFOLLOW_LECTURE;
	    }
	    JRequest request = new JRequest(url);
	    request.setParam("lectureId", String.valueOf(lectureId));
        JNetManager.add(request, listener);
	}
	
	/**
	 * 关注老师
	 */
	public static void sendFollowLecture(int lectureId, Listener listener){
	    JRequest request = new JRequest(URL_FOLLOW_LECTURE);
	    request.setParam("lectureId", String.valueOf(lectureId));
        JNetManager.add(request, listener);
	}
	
	/**
	 * 取消关注老师
	 */
	public static void sendUnFollowLecture(int lectureId, Listener listener){
	    JRequest request = new JRequest(URL_UNFOLLOW_LECTURE);
	    request.setParam("lectureId", String.valueOf(lectureId));
        JNetManager.add(request, listener);
	}
	
	/**
	 * 获取已投票用户信息
	 * @param messageId   股/牛讯 id
	 * @param count       投票数量
	 */
	public static void sendGetVoteStockDtailUsers(int messageId, int count, Listener listener){
	    // Both ints are sent as decimal text, with count under "count" next to "messageId".
	    JRequest request = new JRequest(URL_GET_VOTE_STOCK_MESSAGE_USERS);
	    request.setParam("messageId", String.valueOf(messageId));
	    request.setParam("count", String.valueOf(count));
        JNetManager.add(request, listener);
	}
	
	/**
	 * 收藏
	 * @param messageId   股/牛讯 id
	 * @param type
	 */
	public static void sendCollection(String messageId, int type, Listener listener){
	    JRequest request = new JRequest(URL_COLLECTION);
	    // messageId is already a string, so String.valueOf changes it only when it is null,
	    // turning it into the text "null".
	    request.setParam("messageId", String.valueOf(messageId));
	    request.setParam("type", String.valueOf(type));
        JNetManager.add(request, listener);
	}
	
	
	public static void sendCollections(int pageIndex, Listener listener) {
		    JRequest request;
		    request = new JRequest(URL_COLLECTION);
		    // Uses the same URL_COLLECTION endpoint as sendCollection, with fixed values messageId
		    // "100" and type "0" plus the page number.
		    request.setParam("messageId", "100");
		    request.setParam("type", "0");
		    request.setParam("pageNumber", String.valueOf(pageIndex));
	        JNetManager.add(request, listener);
	}
	/***
	 * 老师主页信息
	 * @param lectureId  老师ID
	 * @param pageIndex  页号
	 */
	public static void sendGetLectureCenter(int lectureId, int pageIndex, Listener listener){
	    // Lecture id and page number are both converted from int and sent as "lectureId" and
	    // "pageNumber".
	    JRequest request = new JRequest(URL_LECTURE_CENTER);
        request.setParam("lectureId", String.valueOf(lectureId));
        request.setParam("pageNumber", String.valueOf(pageIndex));
        JNetManager.add(request, listener);
	}
	
	/**
	 * 获取消息列表
	 * 
	 */
	public static void sendGetMyMessageList(Listener listener) {
	    // The one-argument form passes subtle false, so the hint is shown.
	    sendGetMyMessageList(listener, false);
	}
	
	/**
     * 获取消息列表
     * @param subtle  是否不显示提示
     */
    public static void sendGetMyMessageList(Listener listener, boolean subtle) {
        JRequest request = new JRequest(URL_MY_MESSAGE_LIST);
        // subtle true turns the hint off, mirroring the silent flags of the other methods.
        request.setConfigureParam("hintable", subtle ? false : true);
        JNetManager.add(request, listener);
    }
    
    /***
     * 获取消息未读数
     */
    public static void sendGetMyMessageUnRead(Listener listener){
        JRequest request = new JRequest(URL_MY_MESSAGE_UNREAD_COUNT);
        // The unread-count request always turns the hint off and takes no parameters.
        request.setConfigureParam("hintable", false);
        JNetManager.add(request, listener);
    }
    
    /**
     * 提问
     * 
     */
    public static void sendQA(long lectureId, int price, int time, String content,Listener listener ) {
        JRequest request = new JRequest(URL_QA);
        request.setParam("lectureId", String.valueOf(lectureId));
        // The price argument goes out under the name "score", and time is sent as its int value.
        request.setParam("score", String.valueOf(price));
        request.setParam("time", String.valueOf(time));
        request.setParam("content", content);
        JNetManager.add(request, listener);
    }
    
    /**
     * 评分
     * 
     */
    public static void sendRating(long answerId, int ratingScore,Listener listener ) {
        JRequest request = new JRequest(URL_RATING);
        // answerId is a long and ratingScore an int; both are sent as decimal text.
        request.setParam("answerId", String.valueOf(answerId));
        request.setParam("ratingScore", String.valueOf(ratingScore));
        JNetManager.add(request, listener);
    }
    
	/**
	 * 消息发送
	 * @param lectureId  老师ID
	 */
	public static void sendMessage(long lectureId, String content,String fromUI,Listener listener){
	    JRequest request = new JRequest(URL_MY_MESSAGE_SEND);
        request.setParam("lectureId", String.valueOf(lectureId));
        // String.valueOf makes a null content go out as the text "null" rather than being left
        // out.
        request.setParam("content", String.valueOf(content));
        request.setParam(ReferValue.TAG, fromUI);
        JNetManager.add(request, listener);
	}
	
	/**
	 * 获取消息详情
	 * @param lectureId    老师ID
	 * @param messageId    讯息ID
	 * @param direction    消息方向  (0：向上，1：向下)
	 * @param listener
	 */
	public static void sendGetMyMessageDetail(long lectureId, long messageId, int direction, Listener listener){
	    JRequest request = new JRequest(URL_MY_MESSAGE_DETAIL);
	    request.setParam("lectureId", String.valueOf(lectureId));
	    request.setParam("messageId", String.valueOf(messageId));
	    // direction is passed through as its int value. The javadoc above gives 0 for up and 1 for
	    // down; the code does not check the range.
	    request.setParam("direction", String.valueOf(direction));
        JNetManager.add(request, listener);
	}
	
	/**
	 * 获取今日发送消息数量
	 * @param lectureId    老师ID
	 * @param listener
	 */
	public static void sendMyMessageSendCount(long lectureId,Listener listener){
	    // Only "lectureId" is sent. The count is read from the response by the listener.
	    JRequest request = new JRequest(URL_MY_MESSAGE_SEND_COUNT);
	    request.setParam("lectureId", String.valueOf(lectureId));
        JNetManager.add(request, listener);
	}
	
	/**
	 * 退出登录
	 */
	public static void sendLoginOff(String fromUI, Listener listener){
	    JRequest request = new JRequest(URL_LOGIN_OFF);
	    // Logout sends only the fromUI tag; this method does not touch the token held by
	    // APPGlobal.
	    request.setParam(ReferValue.TAG, fromUI);
        JNetManager.add(request, listener);
	}
	
	/**
	 * 验证手机是否存在，验证码接口
	 * 
	 */
	public static void sendMobileValidate(String mobile, String type,String fromUI, Listener listener) {
	    JRequest request = new JRequest(URL_MOBILE_VALIDATE);
	    request.setParam("mobile", mobile);
	    // type is passed through as given and is not checked here.
	    request.setParam("type", type);
        request.setParam( ReferValue.TAG, fromUI);
	    JNetManager.add(request, listener);
	}
	
	/**
	 * 找回密码接口
	 * 
	 */
	public static void sendReterievePassword(String mobile, String checkCode, String fromUI, String password, String token,Listener listener) {
	    JRequest request = new JRequest(URL_RETRIEVE_PASSWORD);
	    // The token comes from the caller here, not from APPGlobal, and is sent with mobile,
	    // password and the check code under "code".
	    request.setParam("token", token);
	    request.setParam("mobile", mobile);
	    request.setParam("password", password);
	    request.setParam("code", checkCode);
        request.setParam( ReferValue.TAG,fromUI);
	    JNetManager.add(request, listener);
	}
	
	/**
	 * 修改密码接口
	 * 
	 */
	public static void sendChangePassword(String mobile, String checkCode, String password,Listener listener) {
	    // Uses the same URL_CHANGE_PASSWORD endpoint as sendResetNewPassword but sends mobile,
	    // password and code instead of oldPassword and token.
	    JRequest request = new JRequest(URL_CHANGE_PASSWORD);
	    request.setParam("mobile", mobile);
	    request.setParam("password", password);
	    request.setParam("code", checkCode);
	    JNetManager.add(request, listener);
	}
	
	/**
	 * 验证手机码号验证
	 * 
	 */
	public static void sendIsMobileValidate(String mobile, String code, String fromUI, Listener listener){
	    // Sends the mobile number and code together under "mobile" and "code".
	    JRequest request = new JRequest(URL_IS_MOBILE_VALIDATED);
	    request.setParam("mobile", mobile);
	    request.setParam("code", code);
	    request.setParam( ReferValue.TAG, fromUI);
        JNetManager.add(request, listener);
	}
	
	/**
	 * 根据推荐码获取老师信息
	 * 
	 */
	public static void sendGetLectureInfoByRecode(String recommendCode,String fromUI, Listener listener){
	    JRequest request = new JRequest(URL_GET_LECTURE_INFO_BY_RECCODE);
	    // The recommend code is sent under "recommendCode".
	    request.setParam("recommendCode", recommendCode);
	    request.setParam( ReferValue.TAG, fromUI);
	    JNetManager.add(request, listener);
	}
	
	/**
	 * 注册页面
	 * 
	 */
	public static void sendRegistPage(String fromUI, Listener listener){
	    JRequest request = new JRequest(URL_REGIST_PAGE);
	    request.setParam( ReferValue.TAG, fromUI);
        JNetManager.add(request, listener);
	}
	
	/**
	 * 注册
	 */
	public static void sendRegist(String mobile, String nickname, String apassword, int lectureId, String code,String fromUI, Listener listener){
	    // The phone goes under "mobilePhone" and the nickname under "username". platform is the
	    // fixed string "11".
	    JRequest request = new JRequest(URL_USE_REG);
	    request.setParam("mobilePhone", mobile);
	    request.setParam("username", nickname);
	    request.setParam("password", apassword);
	    request.setParam("platform", "11");
	    // lectureId is optional. For example, 0 or -5 leaves "lectureId" out entirely, while 12
	    // sends "12".
	    if(lectureId > 0){
	        request.setParam("lectureId", String.valueOf(lectureId));
	    }
	    request.setParam("code", code);
        request.setParam( ReferValue.TAG, fromUI);
	    JNetManager.add(request, listener);
	}
	
	/**
	 * 搜索结果
	 * @return    JRequest 请求对象
	 */
	public static JRequest sendSearch( String query, int page, String fromUI,Listener listener){
	    JRequest request  = new JRequest(URL_SEARCH);
	    // apps is the fixed list "room,video" and pageSize is fixed at 12.
	    request.setParam("apps", "room,video");
	    request.setParam("q", query);
	    request.setParam("page", String.valueOf(page));
	    request.setParam("pageSize", String.valueOf(12));
	    // startTime is the current time in milliseconds, so no two calls send identical
	    // parameters.
	    request.setParam("startTime", String.valueOf(System.currentTimeMillis()));
	    // The query is also stored as a configure parameter, next to hintable false, in addition
	    // to the "q" request parameter.
	    request.setConfigureParam( "query", query );
	    request.setConfigureParam("hintable", false);
	    request.setParam( ReferValue.TAG, fromUI);
        // Returns whatever JNetManager.add returns, typed as JRequest, rather than the local
        // request variable.
        return JNetManager.add(request, listener);
	}
	
	public static void sendGetSuggestion(Listener listener){
	    JRequest request = new JRequest(URL_GET_SUGGESTION);
	    JNetManager.add(request, listener);
	}
	
	/**
	 * remark and title are passed through without checks.
	 */
	public static void sendPostSuggestion(String remark, String title, Listener listener){
	    JRequest request = new JRequest(URL_POST_SUGGESTION);
	    request.setParam("remark", remark);
	    request.setParam("title", title);
	    JNetManager.add(request, listener);
	}
	
	/**
	 * 修改新密码
	 * @param oldPassword
	 * @param password
	 * @param listener
	 */
	public static void sendResetPassword(String oldPassword, String password, Listener listener){
	    // Uses the old-password endpoint, sending oldPassword and the new password.
	    JRequest request = new JRequest(JNetTool.URL_CHANGE_PASSWORD_OLD);
	    request.setParam("oldPassword", oldPassword);
	    request.setParam("password", password);
	    JNetManager.add(request, listener);
	}
	
	/**
	 * Uses URL_CHANGE_PASSWORD, like sendChangePassword, but with oldPassword, password and a
	 * caller-supplied token.
	 */
	public static void sendResetNewPassword(String oldPassword, String password, String token,String fromUI, Listener listener){
	    JRequest request = new JRequest(URL_CHANGE_PASSWORD);
	    request.setParam("token", token);
	    request.setParam("oldPassword", oldPassword);
	    request.setParam("password", password);
        request.setParam( ReferValue.TAG, fromUI);
	    JNetManager.add(request, listener);
	}
	
	/**
	 * 设置是否接收票据推送
	 * @param lectureId    老师ID
	 * @param status    0：不接收，1：接收
	 * @param listener
	 */
	public static void sendPushMessageDisturb(int lectureId, int status, Listener listener){
	    JRequest request = new JRequest(URL_SET_PUSH_SWITCH);
	    // status is sent as given; the javadoc lists 0 and 1, but the code does not check the
	    // range.
	    request.setParam("lectureId", String.valueOf(lectureId));
	    request.setParam("status", String.valueOf(status));
	    JNetManager.add(request, listener);
	}
	
	/**
	 * 获取喊话独享设置列表
	 */
	public static void sendGetPushServiceSettingInfo(int pageIndex, int pageSize, Listener listener ){
	    JRequest request = new JRequest(URL_GET_PUSH_SERVICE_SETTING_INFO );
	    // Both the page index and the page size come from the caller, unlike the calls that use
	    // PAGE_SIZE.
	    request.setParam("pageNumber", String.valueOf( pageIndex ) );
	    request.setParam("pagesize", String.valueOf( pageSize ) );
	    JNetManager.add(request, listener);
	}

	/**
	 * 换绑手机接口 
	 * @param mobile
	 * @param checkCode
	 * @param token
	 * @param fromUI
	 * @param listener
	 */
	public static void sendChangeMobile(String mobile, String checkCode, String token, String fromUI, Listener listener) {
	    JRequest request = new JRequest(URL_CHANGE_MOBILE);
	    // The token comes from the caller, as in sendReterievePassword, together with the mobile
	    // number and "code".
	    request.setParam("token", token);
	    request.setParam("mobile", mobile);
	    request.setParam("code", checkCode);
	    request.setParam( ReferValue.TAG, fromUI);
        JNetManager.add(request, listener);
	}
	
	/**
	 * 钱包基本信息
	 * @param listener
	 */
	public static void sendGetWalletBaseInfo(Listener listener) {
	    // Same endpoint as sendGetValletInfo, but without a fromUI tag.
	    JRequest request = new JRequest(URL_GET_WALLET_INFO);
        JNetManager.add(request, listener);
	}
	
	/**
	 * 用户豆钱包信息
	 * @param listener
	 */
	public static void sendGetWalletInfo(Listener listener) {
		// Uses URL_MY_NiuBi_GetMyWalletInfo, which has the same value as URL_GET_MY_WALLET_INFO.
		JRequest request = new JRequest(JNetTool.URL_MY_NiuBi_GetMyWalletInfo);
		JNetManager.add(request, listener);
	}
	
	/**
	 * 获取已关注老师列表
	 */
	public static void sendGetFollowedLectures(int pageNumber, boolean silent, Listener listener ) {
	    JRequest request = new JRequest(URL_GET_FOLLOWED_LECTURES);
	    // silent true sends hintable false. The page size is fixed at PAGE_SIZE.
	    request.setConfigureParam("hintable", silent ? false : true);
	    request.setParam("pageNumber", String.valueOf(pageNumber));
	    request.setParam("pagesize", PAGE_SIZE);
	    JNetManager.add(request, listener);
	}
	
	/**
	 * 获取全部或者未关注老师列表
	 */
	public static void sendGetUnFollowLectures( int pageNumber, boolean silent, Listener listener ) {
	    // Same shape as sendGetFollowedLectures, but against URL_GET_ALL_OR_UNFOLLOW_LECTURES.
	    JRequest request = new JRequest(URL_GET_ALL_OR_UNFOLLOW_LECTURES);
	    request.setConfigureParam("hintable", silent ? false : true);
	    request.setParam("pageNumber", String.valueOf(pageNumber));
	    request.setParam("pagesize", PAGE_SIZE);
	    JNetManager.add(request, listener);
	}
	
	public static void sendQRCode(Listener listener) {
		JRequest request = new JRequest( URL_SCORE_QR_CODE );
		JNetManager.add(request, listener);
	}
	
	/**
	 * Suggestion lookups run quietly with the hint off, sending only "query".
	 */
	public static void sendSearchMatch(String query, Listener listener) {
		JRequest request = new JRequest( URL_SEARCH_MATCH );
		request.setConfigureParam( "hintable", false );
		request.setParam("query", query);
		JNetManager.add(request, listener);
    }
	
	public static void sendSearchHot(String fromUI, Listener listener) {
	    // The URL itself is the cache key, so every caller shares one cached hot list. The
	    // two-argument JCacheRequest constructor leaves the mode at its default.
	    String cacheForKey = URL_SEARCH_HOT;
        JRequest request   = new JCacheRequest( URL_SEARCH_HOT, cacheForKey );
        request.setConfigureParam( "hintable", false );
        // Window and count are fixed at "24" and "10".
        request.setParam("hourSpan", "24");
        request.setParam("top", "10");
        request.setParam( ReferValue.TAG, fromUI);
        JNetManager.add(request, listener);
	}
	
	/**
	 * 发送举报
	 * 
	 * 
	 * @param reportType   1：讯息；2：老师、3：贴图
	 * @param sourceType   1：文字牛讯；3：视频牛讯；4：课程预告；5：贴图股讯；7：文字股讯；8：视频股讯；12：投票
	 * @param sourceObjectId   讯息，老师，贴图 ID
	 * @param listener
	 */
	public static void sendReport(int reportType, int sourceType, String sourceObjectId, String fromUI, Listener listener) {
		// reads URL_REPORT at call time, so a reassignment of that non-final field redirects
		// reports. Both int codes are sent as decimal text.
		JRequest request = new JRequest(URL_REPORT);
		request.setParam("reportType", String.valueOf(reportType));
		request.setParam("sourceObjectId", sourceObjectId);
		request.setParam("sourceType", String.valueOf(sourceType));
		request.setParam( ReferValue.TAG, fromUI);
		JNetManager.add(request, listener);
	}
	
	public static void sendSearchResult(String query, Listener listener) {
		JRequest request   = new JRequest( URL_SEARCH_RESULT );
		request.setParam("query"   , query);
		request.setParam("pageIndex"  , "1");
		// The page is fixed at "1" and the size at 6, turned into the string "6" by concatenation.
		request.setParam("pageSize", ""+6 );
		JNetManager.add(request, listener);
	}
	
	public static void sendSearchByType( long lectureId, String query, int type, int page, Listener listener) {
		// type 1 searches lecturers, anything else searches messages
		String url = type == 1 ? URL_SEARCH_SEARCH_LECTURE : URL_SEARCH_SEARCH_MESSAGE;
		// Built with the no-argument constructor, then given the chosen URL with setUrl.
		JRequest request = new JRequest();
		request.setUrl( url );
		request.setParam("query"     , query);
		request.setParam("pageIndex" , String.valueOf(page));
		
		// 		search in lecture
		if( lectureId > 0 ) 
		{
			// Only a positive lectureId adds "lectureIdSearchIn"; 0 or a negative id searches
			// without that filter.
			request.setParam("lectureIdSearchIn", String.valueOf(lectureId));
		}
		JNetManager.add(request, listener);
	}
	
	
	/**
	 * 股讯，牛讯分享
	 * 
	 * @param messageId
	 * @param lectureId
	 * @param targetChannel
	 * @param listener
	 */
	public static void sendScoreShare(String url, int messageId, int lectureId, int targetChannel, String fromUI, Listener listener) {
		// The caller supplies the endpoint, so this one method serves any share-score URL.
		JRequest request = new JRequest( url );
		request.setParam("targetChannel", String.valueOf(targetChannel));
		// -1 marks an absent id. For example, messageId -1 and lectureId 7 send only
		// targetChannel, lectureId "7" and the tag.
		if( messageId != -1 ) {
			request.setParam("messageId", String.valueOf( messageId));
		}
		if( lectureId != -1 ) {
			request.setParam("lectureId", String.valueOf( lectureId));
		}
		request.setParam( ReferValue.TAG,fromUI);
		JNetManager.add(request, listener);
	}
	
	/**
	 * 开通服务过期提醒
	 * @param type  1：开通房间；2：开通专栏(LectureOpenSubscribeService)
	 * @param listener
	 */
	public static void sendExpireRemind(int type, Listener listener) {
		JRequest request = new JRequest(URL_EXPIRE_REMIND);
		// type is sent as given; the javadoc lists 1 and 2.
		request.setParam("type", String.valueOf(type));
		JNetManager.add(request, listener);
	}
	
	/**
	 * 获取用户开通的服务
	 * @param listener
	 */
	public static void sendGetUserByService( Listener listener ) {
	    JRequest request = new JRequest( JNetTool.URL_GET_USER_BY_SERVICE );
	    // type is always the fixed string "2"; the caller cannot change it.
	    request.setParam("type", "2");
	    JNetManager.add(request, listener);
	}
	
	/**
	 * 用户牛豆
	 */
	public static void sendGetUserScore(String fromUI, Listener listener, boolean hintable )
	{
		// Unlike the silent-style flags, hintable here is passed straight through without
		// inverting.
		JRequest request = new JRequest( URL_USER_SCORE );
		request.setConfigureParam( "hintable", hintable);
		request.setParam( ReferValue.TAG,fromUI);
		JNetManager.add(request, listener);
	}
	
	public static void sendGetUserScore(String fromUI, Listener listener)
	{
		// Defaults hintable to true, so the loading hint is shown.
		sendGetUserScore(fromUI, listener, true);
	}
	
	/**
	 * 用户牛豆账单 pageIndex 从 1 开始
	 * 
	 */
	public static void sendScoreHistory( int pageIndex, Listener listener)
	{
		JRequest request = new JRequest( URL_SCORE_HISTORY_WATER );
		// The page key here is "pageIndex", not "pageNumber"; the javadoc says it starts at 1.
		request.setParam("pageIndex", String.valueOf(pageIndex));
		JNetManager.add(request, listener);
	}
	
	/**
	 * 服务报价
	 * 
	 */
	public static void sendTargetServiceProductList(String roomId,String fromUI, Listener listener ) 
	{
		JRequest  request = new JRequest( URL_LECTURESERVICE_PRICE );
		// The roomId argument is sent under "serviceId".
		request.setParam("serviceId", roomId );
		request.setParam( ReferValue.TAG,fromUI);
		JNetManager.add( request, listener);
	}
	
	/*
	 * lecturerId=1233&serviceId=1&priceId=23&quantity=1
	 */
	public static void sendScorePaySubscribeService(String lecturerId, String serviceId, 
													String priceId, String quantity,String fromUI, Listener listener)
	{
		// The four ids arrive as strings and are sent unchanged under the names shown in the
		// comment above.
		JRequest request = new JRequest( URL_ScorePaySubscribeService );
		request.setParam("lecturerId", lecturerId);
		request.setParam("serviceId",  serviceId);
		request.setParam("priceId",    priceId);
		request.setParam("quantity",   quantity);
		JNetManager.add( request, listener );
	}
	
	public static void sendGetLectureIntroduce(int lectureId, Listener listener)
	{
		// Sends only the lecture id, converted from int.
		JRequest request = new JRequest( URL_LECTURE_INTRODUCE );
		request.setParam("lectureId", String.valueOf( lectureId ));
		JNetManager.add(request, listener);
	}
	
	/**
	 * 获取牛讯，股讯，投票的打赏用户信息
	 */
	public static void sendGetStockRewardUsers(int messageId, Listener listener)
	{
		JRequest request = new JRequest( URL_GET_MESSAGE_REWARD_USERS );
		// Sends only the message id, as decimal text.
		request.setParam("messageId", String.valueOf( messageId ));
		JNetManager.add(request, listener);
	}
	
	/**
	 * 打赏接口
	 * @param lectureId
	 * @param messageId
	 * @param shangNiudou   打赏牛豆
	 * @param shangyan      赏言
	 * @param listener
	 */
	public static void sendReward(int lectureId, int messageId, int shangNiudou, String shangyan, Listener listener )
	{
		JRequest request = new JRequest( URL_ADD_MESSAGE_REWARD );
		request.setParam("lectureId", String.valueOf( lectureId ));
		request.setParam("messageId", String.valueOf( messageId ));
		// The reward amount goes out under "score". A null shangyan becomes the text "null"
		// through String.valueOf.
		request.setParam("score"    , String.valueOf( shangNiudou ));
		request.setParam("rewardWord" , String.valueOf( shangyan ));
		JNetManager.add(request, listener);
	}
	
	/**
	 * 获取打赏详情
	 * 
	 * 
	 * @param messageId
	 * @param pageIndex
	 * @param listener
	 */
	public static void sendGetMessageRewasrdDetail(int messageId, int pageIndex, Listener listener)
	{
		JRequest request = new JRequest( URL_GET_MESSAGE_REWARD_DETAIL );
		// Reward details load with the hint off, paged by "pageIndex".
		request.setConfigureParam( "hintable", false );
		request.setParam("messageId", String.valueOf(messageId));
		request.setParam("pageIndex", String.valueOf( pageIndex ));
		JNetManager.add(request, listener);
	}

	public static void sendGetValletInfo(String fromUI, Listener listener)
	{
		// Same endpoint as sendGetWalletBaseInfo, plus the fromUI tag.
		JRequest request = new JRequest( URL_GET_WALLET_INFO );
		request.setParam( ReferValue.TAG, fromUI );
		JNetManager.add(request, listener);
	}
	
	/**
	 * 购买指定产品
	 * @param productId   产品ID
	 * @param quantity    数量
	 * @param paymentId   支付类型
	 * @param fromUI      请求UI
	 * @param listener    回调接口
	 */
	public static void sendBuyProduct(int productId, int quantity, int paymentId, String fromUI, Listener listener)
	{
		JRequest request = new JRequest( URL_BUY_PRODUCT );
		request.setParam("productId", String.valueOf(productId));
		request.setParam("quantity" , String.valueOf(quantity));
		request.setParam("payment"  , String.valueOf(paymentId));
		// platform is the fixed string "1" here, while sendRegist sends "11".
		request.setParam("platform" , "1");
		request.setParam( ReferValue.TAG, fromUI );
		JNetManager.add(request, listener);
	}
	
	
	public static void sendTTSCALL(String phone, String fromUI, Listener listener)
	{
		// Sends the phone number and tag to URL_ALI_DAYU_TTS_SINGLE_CALL.
		JRequest request = new JRequest( URL_ALI_DAYU_TTS_SINGLE_CALL );
		request.setParam("phone", phone);
		request.setParam( ReferValue.TAG, fromUI );
		JNetManager.add(request, listener);
	}
	
	/**
	 * 专题详情
	 * @param topicId
	 * @param pageNumber
	 * @param listener
	 */
	public static void sendGetSpecialList( int topicId, int pageNumber, Listener listener)
	{
		JRequest request = new JRequest( URL_SPECIAL_DETAIL );
		request.setParam("topicId", String.valueOf(topicId));
		// pageNumber goes out under the key "pageIndex".
		request.setParam("pageIndex", String.valueOf(pageNumber));
		JNetManager.add(request, listener);
	}
	
	 /**
     * 启动广告
     * 
     * @param adverSize  请求广告的image分辩率
     * @param listener
     */
    public static void sendAdShow(String adverSize, Listener listener) {
        JRequest request = new JRequest(URL_APPSTART_AD);
        // The caller's size string is sent unchanged under "adver".
        request.setParam("adver", adverSize);
        JNetManager.add(request, listener);
    }
    
    /**
     * 通过分享解锁的消息
     */
    public static void sendUnlockMessageScore(int messageid,Listener listener){
        JRequest request = new JRequest(URL_UNLOCK_MESSAGE_SCORE);
        // The id goes out under the lowercase key "messageid".
        request.setParam("messageid", String.valueOf(messageid));
        JNetManager.add(request, listener);
    }
    
    public static void sendUnlockMessage(int messageid,Listener listener){
        JRequest request = new JRequest(URL_UNLOCK_MESSAGE);
        // Same id under the key "messageId", sent to URL_UNLOCK_MESSAGE instead of the score
        // endpoint.
        request.setParam("messageId", String.valueOf(messageid));
        JNetManager.add(request, listener);
    }
	
}
