/*
 * Holds the app's process-wide state as public static fields (device and screen data, login and
 * navigation flags, layout sizes, request codes, colors) along with static helpers that read and
 * write it. Stock lists are Vector<String> entries that hold either a bare inner code or a
 * prefix_innercode pair. addStockRecent appends at the end, the getters walk from the end to build
 * newest-first joined strings, and initStockRecent turns such a string back into a vector.
 * SharedPreferences hold the stored pieces: stock lists under name_STR, update text, the notice
 * flag, the review run counter and the purchase key/value map. The device fields stay empty until
 * initInfo or initDeviceInfo runs with a live Activity or Context.
 */
package com.britenor.mobile.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.android.mobile.lib.common.CommonUtils;
import com.britenor.mobile.activity.event.impl.User;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.Vector;

public class Utility {
	
	public static int DAYNIGHT_MODE;//日间和夜间模式切换标志
	private static final String NIGHTMODEBROADCAST = "NIGHTMODEBROADCAST";//夜间模式切换广播感知名称

	public static String LOGINSTATECOOKIE;//用户登录状态cookie
	
	public static String SNAPCOOKIE;//活动专属cookie

	
	/**使用通行证相关后所使用字段**/
	//登陆类型.0是无 1是登陆了
	public static int loginType=0;
	//临时密钥
	public static String tmid;
	//邮箱名
	public static String area;
	//section 用户id
	public static long userid=0;


	public static final String PROID = "10007";
	public static final String ICID = "YOUR_ICID";
	public static String USERKEY;
	
	public static String USER_TOKEN;

	public static final int LOGIN_SUCCESS = 1;
	public static final int LOGIN_ERROR = -1;

	public static final int NO_NETWORK = 0;
	public static final int NO_NETWORK_TYPE = 2;
	public static String netWorkType;
	public static String ip;

	//注册返回码
	public static final int REG_SUCCESS = 200;
	/**
	 * Codes a registration result is compared against. REG_OTHER_ERROR and REG_OTHER_FAIL both
	 * hold 109, so a test against either one matches the same result.
	 */
	public static final int REG_OTHER_PARAM = 0;
	public static final int REG_OTHER_EUSR = 100;
	public static final int REG_EMPTY_USERNAME = 101;
	public static final int REG_EMPTY_PASSWORD = 102;
	public static final int REG_EMPTY_EMAIL = 103;
	public static final int REG_EMPTY_MOBILE = 104;
	public static final int REG_EXIST_USERNAME = 105;
	public static final int REG_EXIST_EMAIL = 107;
	public static final int REG_EXIST_MOBILE = 108;
	public static final int REG_OTHER_ERROR = 109;
	public static final int REG_OTHER_FAIL = 109;
	public static final int REG_OTHER_EPASS = 201;
	public static final int REG_OTHER_EEMAIL = 301;
	public static final int REG_OTHER_EPHONE = 401;
	public static final int REG_OTHER_EJY = 501;
	public static final int REG_OTHER_EIP = 601;

	public static final int SOFTNOTICEDIALOG = 100;

	//市场类型
	public static final int ASIAN_STOCK_MARKET_TYPE = 0;
	public static final int EUROPE_STOCK_MARKET_TYPE = 1;
	public static final int MIDDLE_EAST_STOCK_MARKET_TYPE = 2;
	public static final int AFRICA_STOCK_MARKET_TYPE = 3;
	public static final int AMERICAN_STOCK_MARKET_TYPE = 4;
	
	
	//图片的字号
	public static int fondTab;
	
	
	public static int heightTab;
	public static int widthTab;
	public static double proportionTab = 0.5814;
	
		
	public static int heightStockListviewitem;
	public static final String STOCKRANKINGREQUESTHKZS = "6165,6166";

	public static int widthStockListviewStockName;
	public static int widthStockListviewStockPrice;
	public static int widthStockListviewStockzdf;
	public static int widthStockListviewStockhs;
	public static int fontSizeStockListviewStockName;
	public static int fontSizeStockListviewStockPrice;
	public static int widthRegistButton;

	public static int heightTabHostNameBar;
	public static int heightTabHostNameBarLR;
	public static int widthTabHostNameBarLR;
	public static int widthTabHostNameBarStockName;
	public static int widthTabHostNameBarStockPrice;
	public static int widthTabHostNameBarStockZDF;
	public static int widthTabHostNameBarStockHS;
	public static int heightTabHostTopBlackBlank;
	public static int heightReportTopBlank;
	public static int heightFundFlowTopBlank;
	public static int heightmiddlearea;
	public static int heightItemGoImageView;
	public static int widthItemGoImageView;
	public static int heightMyStockEditItem;
	public static int heightMyStockEditLockIcon;
	public static int widthMyStockEditLockIcon;
	public static int widthMyStockEditStockName;
	public static int heightTopbarBigImageButton;
	public static int widthTopbarBigImageButton;
	public static int fontSizeTopText;

	
	public static int topPaddingGridView;
	public static int verticalSpacingGridViewItem;
	public static int fontSizeGridViewWord;
	public static int heightAndWidthGridViewImageView = 72;


	/**屏幕宽度**/
	public static int screenWidth; 
	/**屏幕高度**/
	public static int screenHeight; 
	
	/**-------------------------------------------Feedback_S------------------------------------------**/
	//意见反馈成功和失败接收
	public static boolean isFeedBackRead = false;
	public static String FeedbackSuccess = "success";
	public static String FeedbackFailed = "failed";
	/**-------------------------------------------Feedback_S------------------------------------------**/

	
	/**-------------------------------------------友盟推送_S------------------------------------------**/
	/**友盟推送**/
	//资金账号
	public static int StockAccount=0;
	public static int PMDno;
	public static int heightPMD;
	public static int pmdspeed;
	//支针标示是否是第一次启动
	public static boolean firstBoo = false;
	/**-------------------------------------------友盟推送_E------------------------------------------**/

	public static boolean isOncreate = true;
	public static boolean isbackfromzhifu=false;
	public static boolean isbackfromabout=false;
	public static boolean isbackfromRiskPage = false;
	//订单管理界面不要更新，就是在订单管理中点击我要买
	public static boolean isordermanger = false;
	public static boolean isbackfromzhifuToMyOrder = false;
	public static boolean isbackFromLoginToCrank = false;
	public static boolean isbackToFreeOrder=false;
	public static final int freeorder = 8;



	/**意见反馈界面高度**/
	public static int heightRegist;

	//意见反馈content宽
	public static int widthBigRegistEditText;
	//意见反馈edit小宽度
	public static int widthSmallRegistEditText;
	public static int heightRegistEditText;
	
	//意见反馈语言宽度
	public static int widthRegistword;
	//意见反馈语言和2/3
	public static int fondSizeRegistword;
	//意见反馈按钮高度
	public static int heightRegistButton;

	
	public static User userinfo=null;
	
	public static double proportionShakingImageArrow=0.5;
	public static double shakingImageRate=0.5;
	public static double proportionShakingImage=0.8058;
	

	/**公共私有实**/
	public static String[] myStockInnercode=new String[4];
	public static boolean isSyn=false;
	public static boolean isActive=true;
	/**是否在设置界面打开过通知栏**/
	public static boolean closeSubmit=false;  


	/**
	 * Lazily created by getInstance. It is needed only for stockRecent, the one field here that is
	 * not static.
	 */
	static Utility instance = null;

	/**
	 * Synchronized so two threads calling at once cannot each see null and build separate
	 * instances, which would give them separate stockRecent vectors.
	 */
	public static synchronized Utility getInstance(){
		if(instance==null)
			instance=new Utility();
		return instance;
	}

	public static boolean isStartPage=true; 
	
	public static int splashTag=0;      //     0为启动页，不能显示无用户提示栏  1为其他页面，可以显示用户名提示栏 
	public static int updateTag=0;

	/**启动界面毫秒数**/
	public static int SPLASH_DISPLAY_LENGHT = 1000;

	public static int systemWidth = 0;
	public static int systemHeight = 0;

	/**
	 * The two connection modes checkNetwork can write into systemConnection. Any other outcome
	 * leaves it at -1.
	 */
	public static int OPTION_NET_HTTP = 0;
	public static int OPTION_NET_CMWAP_PROXY = 1;
	/**
	 * Set by checkNetwork: OPTION_NET_HTTP on Wi-Fi, OPTION_NET_CMWAP_PROXY on a 2G bearer whose
	 * APN extra info is cmwap or 3gwap, otherwise -1.
	 */
	public static int systemConnection = -1;

	/**
	 * Filled once by initInfo with the Wi-Fi MAC address, its colons percent-encoded as %3A. It is
	 * set to "" when the address cannot be read.
	 */
	public static String MACADD = "";
	/**
	 * Screen density copied from DisplayMetrics by initInfo, in the same block that fills
	 * systemWidth, systemHeight and SCREEN.
	 */
	public static float density = 0.0f;
	public static int VERSIONCODE = 0;
	public static String VERSIONNAME ;
	//产品号
	public static String PRODUCTID="6001";
	public static String OS="Android";
	//渠道号
	public static String CHANNEL="HexunWAP";

	/**
	 * Written by initInfo as width*height in pixels, for example 1080*1920. While it is set, the
	 * screen block in initInfo is skipped.
	 */
	public static String SCREEN ;
	public static String ENTER = "0";
	public static String DEVICE ;
	public static String DEVICEVERSION ;
	public static String DEVICEMODEL ;
	public static String SDKVERSION ;
	public static String DEVICEID ;

	/**
	 * Shared TelephonyManager. Both initInfo and initDeviceInfo store it here, and initDeviceInfo
	 * reuses it once it is non-null.
	 */
	public static TelephonyManager phoneMgr;
	public static PhoneStateListener pl;
	
	public static int DEFAULT_MOVETYEP = 0;
	public static int IMAGE_MOVETYPE = 1;

	public static List<Activity> yygActivityList = new ArrayList<Activity>();
	public static List<Activity> stockRtActivityList = new ArrayList<Activity>();
	public static List<Activity> dpRtActivityList = new ArrayList<Activity>();
	public static List<Activity> klActivityList = new ArrayList<Activity>();
	public static Activity dpActivity;
	public static int yygType;

	public static int stockNameSubLength = 5;
	public static boolean ismenuEvent = false;
	public static boolean isClickMenu;
	public static boolean isFromOtherMenu;
	public static boolean isSubMenuVisible;
	/**点击登陆界面还是注册界面  1登陆  2注册**/
	public static int isCLHloginBt=0;
	/**点击注册进去注册界面**/
	public static int isToRegistBt=0;
	/**成功注册后跳去登陆界面**/
	public static int isToRegistSuccess=0;

	public static String loginBlogStockCode;
	public static String loginBlogStockInnerCode;
	public static String loginBlogStockName;
	public static String loginBolgStockMark;

	//======================版本g更新相关变量======================
	/**是否有应用更新**/
	public static boolean isUpgrade = false;
	public static boolean isSendUpdateRequest = false;

	public static boolean isNetWork=false;//应用外部点击需判断网络

	
	/**-------------------------------------------重优化图片开始------------------------------------------**/

	//设置走势图默认字号
	public static int fontTopbarButton;
	public static int imageFontSize = 11;
	public static int stockTitleFontSize = 18;
	
	//===============修改界面字号设置变量================
	public static int fontSizeFundFlowRankingMenuTitle = 18;
	public static int fontSizeFundFlowRankingMenuTime = 18;
	public static int widthFundFlowRankingMenuWordBackGround = 440;
	public static int widthFundFlowRankingMenuGoBackGround = 40;
	public static double proportionFundFlowRankingMenuGoBackGround = 0.083;
	public static int heightFundFlowRankingMenuBackGround = 70;
	public static int heightTopbar = 55;
	public static double proportionTopbarBigImageButton = 0.3478;
	public static int widthBottomMenuButton = 96;
	public static int heightBottomMenuButton = 75;
	public static double proportionBottomMenuButton = 1.2;

	public static int FundFlowCount;
	public static int cfqTag = 2;
	
	
	/**取得软件更新数据**/
	public static String getSoftUpdateData(Activity activity) {
		// Reads the update text that saveSoftUpdateData stored in the same preferences file under
		// the same key.
		SharedPreferences sp = activity.getSharedPreferences(
				"hexun_softupdate", Activity.MODE_PRIVATE);
		String updateData = null;
		if (sp != null) {
			// A missing key gives the four-letter string "null", not a null reference. The method
			// returns a real null only when sp itself is null.
			updateData = sp.getString("softupdate", "null");

		}
		return updateData;
	}
	
	//参与抢购商品的key和value
	public static Map<String,String> yygMap = new HashMap<String, String>();
	public static boolean isGetGoodsBoo = false;
	
	public static boolean ISCONNECTED = true;

	public static Activity activity = null;
	//提示消息
	public static Toast netToast = null;
	public static String message = "";
	public static boolean PhoneStatBoo = false;
	
	private static Object mObject;
	private static Object mObjectFragment;

	/**----------------------------批量跟股票处理方----------------------------**/
	public static Vector<String> shareStockRecent = new Vector<String>();
	public static Vector<String> stockCodeRecent = new Vector<String>();
	/**
	 * The only per-instance field. It is reached through getInstance rather than statically.
	 */
	public Vector<String> stockRecent = new Vector<String>();

	//存储一个键盘的按键值
	public static final String keyChar[][] = { { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"}, { "A", "S", "D", "F", "G", "H", "J", "K", "L"}, {"Z", "X", "C", "V", "B", "N", "M"}};
	/**
	 * Numeric keypad in five rows of four labels. The first column and the last two rows hold
	 * prefixes and action labels rather than single digits.
	 */
	public static final String keyNum[][] = { { "600", "1", "2", "3"}, { "601", "4", "5", "6"}, { "300","7", "8", "9"}, {"000", "00", "0", "删除"}, {"abc", "隐藏", "清空", "确定"} };
	
	public static final byte SEARCHBYNUM = 1;//根据数字代码搜索
	public static final byte SEARCHBYSTR = 0;//根据字符代码搜索

	

	
	//半年，一年
	public static final int STOCKRANKINGREQUESTMIN = 3;
	public static final int STOCKRANKINGREQUESTMAX = 2;
	
	public static final int STOCKRANKINGREQUESHSA = 252;//沪深A股item
	public static final int STOCKRANKINGREQUESHA = 1;
	public static final int STOCKRANKINGREQUESSA = 2;
	public static final int STOCKRANKINGREQUESTLB = 21;//量比项目item
	public static final int STOCKRANKINGREQUESTHB = 3;//换手率item
	public static final int STOCKRANKINGREQUESTLCG = 263;//连续上涨item
	public static final int STOCKRANKINGREQUESTHCG = 262;//连持续下跌
	public static final int STOCKRANKINGREQUESTGQG = 261;//连续创新高item
	
	//大盘分析整个模块的requesscity
	public static final int REFRESHHSA = 11;
	public static final int REFRESHSA = 31;
	public static final int REFRESHHA = 21;
	public static final int REFRESHCY = 51;
	public static final int REFRESHZX = 41;
	public static final int REFRESHZXG = 61;
	public static final int REFRESHDPFX = 71;
	//口令点击后刷新股票列表控件
	public static final int REFRESHMYSTOCK = 81;
	


	//大盘分析模块四行item差异参数
	public static final String DPFX_INNERCODES = "2318,2185,2131,2213,2121,2295,2296";
	//开基，封基
	public static final int STOCKRANKINGREQUESTOPENFUND = 9;
	public static final int STOCKRANKINGREQUESTCLOSEFUND = 8;
	//创业板,上证50,中小板
	public static final int STOCKRANKINGREQUESTCYB = 260;

	//昨主力净流入
	public static final int STOCKRANKINGREQUESTZJH = 248;//主力追踪的项目代码
	public static final int STOCKRANKINGREQUESTZJS = 30;//增仓
	public static final int STOCKRANKINGREQUESTZC = 23;//增仓
	public static final int STOCKRANKINGREQUESTSELLL = 32;//扫货
	//热点活跃模块
	public static final int STOCKRANKINGREQUESTHOT = 251;

	public static final int STOCKRANKINGREQUESTJRZ = 13;//主力入驻项目
	
	//港股通
	public static final int STOCKRANKINGREQUESTHKZB = 259;//港股通沪市数据
	
	public static final int STOCKRANKINGREQUESTDY = 250;//行业启动，昨日指数放量
	public static final int STOCKRANKINGREQUESTICB = 249;//个股异动
	public static final int STOCKRANKINGREQUESTHS = 25;//行业启动，从沪深A股获取数据
	
	public static final int STOCKRANKINGREQUESTZS = 16;
	public static final int STOCKRANKINGREQUESTCJL = 5;
	public static final int STOCKRANKINGREQUESTCJE = 6;
	public static final int STOCKRANKINGREQUESTZZ = 14;
	
	public static final int STOCKRANKINGREQUESTN = 0;

	public static final int STOCKRANKINGREQUESTP = 1;
	public static final int STOCKRANKINGREQUESTSB = 4;//上榜

	public static final int STOCKRANKINGREQUESZX = 5;

	public static final int STOCKRANKINGREQUESTPRICE = 4;

	public static final int STOCKRANKINGREQUESTHSB = 23;//<%--行业启动板块--%>
	public static final int STOCKRANKINGREQUESTQYZ = 12;//<%--行业启动区域--%>

	public static final int STOCKRANKINGREQUESTBY = 15;
	public static final int STOCKRANKINGREQUESTBUYP = 7;
	public static final int STOCKRANKINGREQUESTBUYL = 31;
	public static final int STOCKRANKINGREQUESTSELLP = 8;

	public static final int STOCKRANKINGREQUESTZF = 17;
	
	public static final int STOCKRANKINGREQUESTCCL = 9;//持仓量
	public static final int STOCKRANKINGREQUESTZD = 14;//涨跌
	public static final int STOCKRANKINGREQUESTZDF = 15;//涨跌
	public static final int STOCKRANKINGREQUESTGZ = 11;//沽仓

	
	/**
	 * Shares the value 248 with STOCKRANKINGREQUESTZJH, and several other codes in this group also
	 * repeat values. A switch on the raw number alone cannot tell such pairs apart.
	 */
	public static final int STOCKRANKINGREQUESHY = 248;
	public static final int STOCKRANKINGREQUESCY = 6;

	
	public static final int VIEWMODEALPHA = 130;

	/**
	 * Colors are stored as signed packed int color values, the form Android views take directly.
	 */
	public static final int colorRed = -6804186;
	public static final int colorGreen = -16711936;
	public static final int colorYellow = -16880;
	public static final int colorWhite = -1;
	public static final int colorBlue =  -10967055;
	public static final int colorGray = -4535839;
	public static final int colorBlack = -16777216;
	public static final int colorSearchBlue = -14781211;//搜索背景

	public static final int RJ_BGCOLOR = -1381654;
	public static final int RJ_TEXTCOLOR = -1;
	public static final int RJ_NEWSLISTBGCOLOR = -1381654;
	public static final int RJ_NEWSLISTTITLECOLOR = -12104102;
	public static final int RJ_NEWSLISTTIMECOLOR = -8355712;
	public static final int RJ_NEWSTITLECOLOR = -16777216;
	public static final int RJ_NEWSTIMECOLOR = -13290187;
	public static final int RJ_NEWSCONTENTCOLOR = -12104102;

	public static final int YJ_BGCOLOR = -14737633;
	public static final int YJ_TEXTCOLOR = -5395027;
	public static final int YJ_TIMETEXTCOLOR = -10461088;

	/**日K,周K**/
	public static final String STR_K_D="日K";
	public static final String STR_K_W="周K";
	public static final String STR_K_M="月K";
	public static final String STR_K_1="1分";
	public static final String STR_K_5="5分";
	public static final String STR_K_15="15分";
	public static final String STR_K_H="60分";
	public static final String STR_RT="分时走势";

	
	
	/**
	 * Opens an HTTP connection and returns its body stream only for status 200. Otherwise it
	 * returns null. The caller owns the returned stream and must close it; the connection stays
	 * open while the stream is read.
	 */
	public static InputStream getDataStream(String strurl) {

		InputStream inStream = null;
		HttpURLConnection urlCon = null;
		try {
			URL infoUrl = new URL(strurl);
			URLConnection connection = infoUrl.openConnection();
			// Only the connect phase is limited, to 30 seconds. Reading the response has no
			// timeout set here.
			connection.setConnectTimeout(30000);
			urlCon = (HttpURLConnection) connection;
			// On any other status the connection is dropped at once and inStream stays null, so
			// the caller sees the same null as for a network error.
			if (urlCon.getResponseCode() == 200) {
				inStream = urlCon.getInputStream();
			} else {
				urlCon.disconnect();
			}
		} catch (MalformedURLException e) {
			return null;
		} catch (IOException e) {
			if (urlCon != null) {
				urlCon.disconnect();
			}
			return null;
		}
		return inStream;
	}

	/**
	 * 搜集信息
	 * @param activity
	 */
	@SuppressWarnings("deprecation")
	public static void initInfo(Activity activity)
	{
		// Each block runs only when CommonUtils.isNull reports its fields as unset, so calling
		// this repeatedly keeps the values it gathered earlier. The device block needs the
		// telephony service; without it, DEVICEID and DEVICE become empty strings.
		if (CommonUtils.isNull(DEVICE) || CommonUtils.isNull(DEVICEID))
		{
			Object objTemp = activity.getSystemService(Context.TELEPHONY_SERVICE);
			if (objTemp != null && objTemp instanceof TelephonyManager) {
				phoneMgr = (TelephonyManager) objTemp;
			}
			if (phoneMgr != null)
			{
				DEVICEID = phoneMgr.getDeviceId();
				DEVICE = android.os.Build.MODEL;

				// Spaces are removed from the model name, for example "Pixel 7" becomes "Pixel7".
				DEVICE = DEVICE.replace(" ", "");
			}
			else
			{
				DEVICEID = "";
				DEVICE = "";
			}
		}
		if (CommonUtils.isNull(SCREEN))
		{
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			systemWidth = dm.widthPixels;
			systemHeight = dm.heightPixels;
			density = dm.density;
			// SCREEN joins the raw pixel sizes with an asterisk, so 720 and 1280 give "720*1280".
			SCREEN = systemWidth+"*"+systemHeight;
		}
		if (CommonUtils.isNull(CHANNEL) || CommonUtils.isNull(VERSIONNAME))
		{
			PackageManager manager = activity.getPackageManager();
			try {
				// If the meta-data bundle is missing, reading from it throws. The generic catch
				// then ends the block before VERSIONNAME and VERSIONCODE are read.
				ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
				CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
				if (CHANNEL != null) {
					CHANNEL = CHANNEL.replace(" ", "");
				}
				PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
				VERSIONNAME = info.versionName;
				VERSIONCODE = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			} catch(Exception e){
			}
		}
		if (CommonUtils.isNull(MACADD)) {
			WifiManager wifi = (WifiManager) activity
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				try {
					// A null MAC address throws here and falls back to "". A value like aa:bb
					// becomes aa%3Abb.
					MACADD = info.getMacAddress().replaceAll(":", "%3A");
				} catch (Exception e) {
					MACADD = "";
				}
			}
		}
	}

	/**
	 * 添加股票信息
	 * @param code
	 * @param vector
	 * @param limitBoo
	 * @return
	 */
	public static String addStockRecent(String code, Vector<String> vector,
			boolean limitBoo) {
		// Returns a status message rather than a boolean. The check for duplicates compares whole
		// strings, so 600000 and x_600000 count as different entries. With limitBoo set, the list
		// holds at most ten codes and drops the oldest from the front.
		String s = "添加失败";
		try {
			if (code != null && !"".equals(code)
					&& vector != null) {
				String temp;
				// This scan runs before any change, so a duplicate returns early and the vector is
				// left untouched.
				for (int ii = 0; ii < vector.size(); ii++) {
					temp = vector.elementAt(ii);
					if (code.equals(temp)) {
						return "已有本只股票";
					}
				}
				if (!limitBoo) {
					vector.addElement(code);
				} else {
					// Below ten entries the code is simply appended.
					if (vector.size() < 10) {
						vector.addElement(code);
						return "添加成功";
					} else if (vector.size() == 10) {
						
						// At exactly ten entries, every element moves one slot toward index 0,
						// which overwrites the oldest. The new code then goes into the freed last
						// slot. Example: [c0..c9] plus n gives [c1..c9, n].
						for (int i = 0; i < vector.size() - 1; i++) {
							vector.setElementAt(vector.elementAt(i + 1), i);
							
						}
						vector.setElementAt(code, vector.size() - 1);
						

					}
				}
				return "添加成功";
			} else {
				return "添加失败";
			}
		} catch (Exception e) {

		}

		return s;
	}
	
	/**
	 * 数据删除了
	 * 
	 * @param innerCode
	 * @return
	 */
	public static boolean deleteStockRecent(String innerCode, Vector<String> vector) {
		// Matches an entry either by the text after its first underscore or by the whole string.
		// Only the first matching entry is removed. Null, empty code or a null vector returns
		// false.
		if (innerCode != null && !"".equals(innerCode)
				&& vector != null) {
			String temp;
			for (int ii = 0; ii < vector.size(); ii++) {
				temp = vector.elementAt(ii);
				// For an entry like abc_1234, the part compared is 1234. Any later underscores
				// stay in that part.
				if (temp.contains("_")) {
					String tempData = temp
							.substring(temp.indexOf("_") + 1);
					if (innerCode.equals(tempData)) {
						// Removing by object deletes the first equal element. That is the one at
						// ii, because the scan goes forward.
						vector.remove(temp);
						return true;
					}
				}
				if (innerCode.equals(temp)) {
					vector.remove(innerCode);
					return true;
				}

			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 获取股票代码列表
	 * 
	 * @return
	 */
	public static String getStockRecent(Vector<String> vector) {
		// Joins the entries newest first (last element first) with commas. For each entry it keeps
		// only the text after the first underscore. An empty vector gives null, and a null vector
		// throws.
		String s = null;
		if (vector.size() > 0) {
			StringBuffer sb;
			sb = new StringBuffer();
			// Example: [a, s_b, c] gives "c,b,a". The comma depends only on ii, so an empty
			// element is skipped but the comma before it is still written.
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				String elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)) {
					if (elementStr.contains("_")) {
						elementStr = elementStr
								.substring(elementStr.indexOf("_") + 1);
					}
					sb.append(elementStr);
					if (ii != 0)
						sb.append(",");
				}
			}
			s = sb.toString();
		}
		return s;
	}
	
	
	/**
	 * Same newest-first walk as getStockRecent, but it keeps each entry whole and joins with a
	 * pipe. For example, [a, s_b] gives "s_b|a".
	 */
	public static String getStockCodeRecent(Vector<String> vector){
		String s = null;
		if (vector.size() > 0) {
			StringBuffer sb;
			sb = new StringBuffer();
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				String elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)) {
					sb.append(elementStr);
					if (ii != 0)
						sb.append("|");
				}
			}
			s = sb.toString();
		}
		return s;
	}
	
	

	/**
	 * The from and to indexes count in newest-first order, the order the getters produce.
	 * Reversing before and after the move makes list positions match that order. Example: [A,B,C]
	 * is shown as C,B,A; from=0, to=2 leaves [C,A,B], shown as B,A,C.
	 */
	public static void swapStockRecentItem(int from,int to){
		if(shareStockRecent!=null&&shareStockRecent.size()>0){
			// Collections.reverse works on the Vector in place, so the second reverse restores the
			// oldest-first storage the other methods expect.
			Collections.reverse(shareStockRecent);
			String strObj = shareStockRecent.remove(from);
			shareStockRecent.add(to, strObj);
			Collections.reverse(shareStockRecent);
		}
	}
	
	/**
	 * 获取股票代码列表（去动态）
	 * 
	 * @return
	 */
	public static String getStockRecent(Vector<String> vector,boolean synBoo) {
		// Newest-first comma list that leaves out every entry containing an underscore. The
		// separator is added only when something is already in the buffer, so [a, s_b, c] gives
		// "c,a" with no stray comma.
		String s = null;
		if (vector.size() > 0) {
			StringBuffer sb;
			sb = new StringBuffer();
			for (int ii = vector.size() - 1; ii >= 0; ii--) {
				String elementStr = vector.elementAt(ii);
				if (!"".equals(elementStr)&&!elementStr.contains("_")) {
					if (sb.length() > 0)
						sb.append(",");
					sb.append(elementStr);
				}
			}
			s = sb.toString();
		}
		return s;
	}

	/**
	 * 同步表，分割股票代码
	 * @return
	 */
	public static StringBuffer[] getMyStock(Vector<String> vector){
		// Splits the vector, oldest first, into comma-joined groups of up to 50 codes. The first
		// three groups hold indexes 0-49, 50-99 and 100-149, and the fourth takes everything from
		// 150 on. Slots that are never reached stay null. An empty vector returns null instead of
		// an array.
		StringBuffer[] sb=new StringBuffer[4];
		if(vector.size()>0){
			// Example: 120 codes fill sb[0] with 0-49, sb[1] with 50-99 and sb[2] with 100-119,
			// and sb[3] stays null.
			if(vector.size()<=50){//第一次同步50条
				sb[0] = new StringBuffer();
				for(int index=0;index<=vector.size()-1;){
					sb[0].append(vector.elementAt(index));
					if(index!=vector.size()-1)
						sb[0].append(",");
					index++;
				}
			}else{//第一组为50条
				sb[0] = new StringBuffer();
				for(int index=0;index<=49;){
					sb[0].append(vector.elementAt(index));
					if(index!=49)
						sb[0].append(",");
					index++;
				}
				// This path is reached only when the size is over 50, so the second group always
				// gets at least one code here.
				if(vector.size()<100){//第一次同步100条
					sb[1] = new StringBuffer();
					for(int index=50;index<=vector.size()-1;){
						sb[1].append(vector.elementAt(index));
						if(index!=vector.size()-1)
							sb[1].append(",");
						index++;
					}
				}else{//第二组为50条
					sb[1] = new StringBuffer();
					for(int index=50;index<=99;){
						sb[1].append(vector.elementAt(index));
						if(index!=99)
							sb[1].append(",");
						index++;
					}
					// A size of exactly 100 takes this branch with no codes at or beyond index
					// 100, so sb[2] is created but stays empty.
					if(vector.size()<150){//第一次同步150条
						sb[2] = new StringBuffer();
						for(int index = 100;index<=vector.size()-1;){
							sb[2].append(vector.elementAt(index));
							if(index!=vector.size()-1)
								sb[2].append(",");
							index++;
						}
					}else{//第三组为50条
						sb[2] = new StringBuffer();
						for(int index=100;index<=149;){
							sb[2].append(vector.elementAt(index));
							if(index!=149)
								sb[2].append(",");
							index++;
						}
						sb[3] = new StringBuffer();
						for(int index=150;index<=vector.size()-1;){
							sb[3].append(vector.elementAt(index));
							if(index!=vector.size()-1)
								sb[3].append(",");
							index++;
						}
					}
				}
			}
		}else{
			// The caller must check for null before indexing, because an empty vector gives no
			// array at all.
			sb = null;
		}
		return sb;
		
	}
	
	/**
	 * 检查股票是否已经存在
	 * 
	 * @param innerCode
	 * @return
	 */
	public static boolean isHaveStock(String innerCode, Vector<String> vector) {
		// Uses the same matching as deleteStockRecent (the text after the first underscore, or the
		// whole entry) without changing the vector. Null or empty input returns false.
		if (innerCode != null && !"".equals(innerCode)
				&& vector != null) {
			String temp;
			for (int ii = 0; ii < vector.size(); ii++) {
				temp = vector.elementAt(ii);
				if (temp.contains("_")) {
					String tempData = temp
							.substring(temp.indexOf("_") + 1);
					if (innerCode.equals(tempData)) {
						return true;
					}
				}
				if (innerCode.equals(temp)) {
					return true;
				}

			}
			return false;
		} else {
			return false;
		}
	}
	

	/**
	 * Vector获取本地存储的股票数据
	 * 
	 * @param activity
	 * @param vector
	 * @param sharePreName
	 */
	public static void initStockRecent(Activity activity, Vector<String> vector,
			String sharePreName) {
		// Rebuilds the vector from the comma list stored under name_STR. Because tokens are added
		// from the last back to the first, a string in the newest-first order the getters produce
		// comes back oldest first.
		SharedPreferences sp = activity.getSharedPreferences(sharePreName, 0);
		if (sp != null) {
			String[] browseStrs = sp.getString(sharePreName + "_STR", "")
					.split(",");
			// String.split always returns at least one element, so this check always passes and
			// the vector is always cleared. A stored empty string leaves it empty.
			if (browseStrs != null && browseStrs.length != 0) {
				vector.removeAllElements();
				// Example: a stored "c,b,a" becomes [a, b, c]. Empty tokens, such as the one
				// between two commas, are skipped.
				for (int i = browseStrs.length - 1; i >= 0; i--) {
					if (browseStrs[i] != null
							&& !"".equals(browseStrs[i])) {
						vector.addElement(browseStrs[i]);
					}
				}

			}
			// Only the list named ZXG is seeded, and only when nothing was loaded. The firstState
			// flag in its preferences limits this to the first time.
			if ("ZXG".equals(sharePreName) && vector.size() == 0) {
				boolean isFirst = sp.getBoolean("firstState", true);
				if (isFirst) {
					vector.removeAllElements();
					vector.addElement("2185");
					vector.addElement("2318");
					isFirst = false;
					// The flag is saved at once, so a later empty list is not seeded again even if
					// the user cleared it.
					sp.edit().putBoolean("firstState", isFirst).commit();
				}
			}

		}
	}

	/**
	 * 保存 SharePreference股票数据。
	 * 
	 * @param activity
	 * @param shareProName
	 * @param saveContent
	 */
	public static void saveStockRecent(Activity activity, String shareProName,
			String saveContent) {
		// Writes under name_STR in a file with the same name, the key initStockRecent reads. The
		// text is stored exactly as passed in.
		SharedPreferences sp = activity.getSharedPreferences(shareProName, 0);
		sp.edit().putString(shareProName + "_STR", saveContent).commit();
	}

	/**
	 * 保存本地SharedPreference数据
	 * 
	 * 
	 * @param context
	 */
	public static void saveSoftUpdateData(Context context, String updateData) {
		// Counterpart of getSoftUpdateData, using the same file and key.
		SharedPreferences sp = context.getSharedPreferences(
				"hexun_softupdate", Activity.MODE_PRIVATE);
		sp.edit().putString("softupdate", updateData).commit();
		
	}

	

	/**
	 * 保存通告用户信息标志（是否展示）
	 */
	public static void saveSoftNotice(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(
				"hexun_softnotice", Activity.MODE_PRIVATE);
		// getSoftNotice reads this key with "0" as its default, so after this call it returns "1".
		sp.edit().putString("softnotice", "1").commit();
	}

	/**
	 * 取得保存在 SharePreference中的通告数据
	 * 
	 */
	public static String getSoftNotice(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(
				"hexun_softnotice", Activity.MODE_PRIVATE);
		// Starts as "0" so that a null preferences object gives the same answer as a key that was
		// never saved.
		String updateData = "0";
		if (sp != null) {
			updateData = sp.getString("softnotice", "0");

		}
		return updateData;
	}
	
	/**
	 *保存用户信息 (是否显示评论)
	 */
	private static final int REMARK_MES = 1;
	/**
	 * Threshold shared by both saveUserRemarkFlag overloads and getUserRemarkFlag.
	 */
	private static final int RUN_NUM = 3;// 3次后提示
	private static final int remarkTime = 180;// 3分钟后评论
	private static TimerTask aaTimerTask;

	public static void saveUserRemarkFlag(Activity activity, boolean isShow){
		SharedPreferences sp = activity.getSharedPreferences(
				"hexun_remark_info", Activity.MODE_PRIVATE);
		if (sp != null) {
			// A stored run count starts at 1 when absent. It is raised by one and saved only while
			// the result stays at or below RUN_NUM.
			int runNum = sp.getInt("runNum", 1);
			// Example: calls store 2, then 3. The third call computes 4 and saves nothing, so the
			// stored count stops at 3.
			if (++runNum <= RUN_NUM) {
				sp.edit().putInt("runNum", runNum).commit();
			}
			// The isShow flag is written on every call, even after the run count has stopped
			// rising.
			sp.edit().putBoolean("isShow", isShow).commit();
		}
	}
	/**
	 * 保存用户运行数据
	 * 
	 * @param activity
	 */
	public static void saveUserRemarkFlag(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(
				"hexun_remark_info", Activity.MODE_PRIVATE);
		if (sp != null) {
			int runNum = sp.getInt("runNum", 1);
			if (++runNum <= RUN_NUM) {
				sp.edit().putInt("runNum", runNum).commit();
			}
		}
	}

	
	/**
	 * 检测用户是否应该评论
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean getUserRemarkFlag(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(
				"hexun_remark_info", Activity.MODE_PRIVATE);
		if (sp != null) {
			// With the defaults (count 1, isShow true), this returns true once the saves have
			// raised the count to RUN_NUM. With RUN_NUM at 3 that takes two calls, and it stays
			// true until isShow is stored as false.
			int runNum = sp.getInt("runNum", 1);
			boolean isShow = sp.getBoolean("isShow", true);
			if (isShow && runNum >= RUN_NUM) {

				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}
	}

	/**
	 * 拆分数据
	 * @param source
	 * @param split
	 * @param isSplitEmptyStr
	 * @return
	 */
	public static String[] split(String source, String split,
			boolean isSplitEmptyStr) {
		// Splits on a literal separator, which may be several characters long, rather than a
		// regex. Null or empty source returns null. isSplitEmptyStr decides whether empty pieces,
		// including a trailing one, are kept as "".
		String[] strs = null;
		if (source != null && !source.equals("")) {
			String tempStr = source;
			int endIndex;
			String elementA;
			Vector<String> str = new Vector<String>();
			// Example: "a,,b" with "," gives [a, "", b] when empty pieces are kept, and [a, b]
			// when they are not.
			while ((endIndex = tempStr.indexOf(split)) != -1) {
				elementA = tempStr.substring(0, endIndex);
				if (elementA != null && !elementA.equals("")) {
					str.addElement(elementA);
				} else {
					if (isSplitEmptyStr) {
						str.addElement("");
					}
				}
				// Skips the full separator length, so with "::" the text "a::b" gives [a, b].
				endIndex = endIndex + split.length();
				tempStr = tempStr.substring(endIndex);
			}
			// The tail after the last separator becomes the final piece. "a," gives [a, ""] only
			// when empty pieces are kept.
			if (tempStr != null && !tempStr.equals("")) {
				str.addElement(tempStr);
			} else {
				if (isSplitEmptyStr) {
					str.addElement("");
				}
			}
			strs = new String[str.size()];
			str.copyInto(strs);
		}

		return strs;
	}
	
	
	/**
	 * 获得参与商品的key集合
	 */
	public static String getMapKey(){
		// Joins the keys of the shared purchase map with commas. Keys must not contain commas,
		// because initYYGMap splits this text on commas to rebuild the map.
		StringBuffer sb = new StringBuffer();
		Object[] objs = yygMap.keySet().toArray();
		for(int index=0;index<objs.length;index++){
			sb.append((String)objs[index]);
			if(index!=objs.length-1)
				sb.append(",");
		}
		return sb.toString();
	}
	
	
	/**
	 * 获得参与商品的value集合
	 */
	public static String getMapValue(){
		StringBuffer sb = new StringBuffer();
		// Walks keySet in the same way as getMapKey. On an unchanged HashMap that gives the same
		// order, so the i-th value lines up with the i-th key.
		Object[] objs = yygMap.keySet().toArray();
		for(int index=0;index<objs.length;index++){
			sb.append(yygMap.get((String)objs[index]));
			if(index!=objs.length-1)
				sb.append(",");
		}
		return sb.toString();
	}
	
	/**
	 * 查询本地保存的YYG地图对象map数据
	 */
	public static void initYYGMap(Activity activity){
		//获得key与Value值
		SharedPreferences sp = activity.getSharedPreferences("yyg",Activity.MODE_PRIVATE);
		// Both strings are written by saveYYGMap. If either is missing or empty, the map is left
		// as it is.
		String key = sp.getString("yygKeys", null);
		String value = sp.getString("yygValues", null);
		
		//当key与Value有值的时候填充map集合
		if(key!=null&&value!=null&&!"".equals(key)&&!"".equals(value)){
			// The two lists are paired by position, so each key index needs a matching value
			// index.
			String[] keys = key.split(",");
			String[] values = value.split(",");
			for(int index=0;index<keys.length;index++){
				// Entries are added to the existing map without clearing it, so loaded pairs merge
				// with entries already in memory and replace any with the same key.
				yygMap.put(keys[index], values[index]);
			}
		}
	}
	
	/**
	 * 保存本地保存的YYG数据
	 * @param activity
	 */
	public static void saveYYGMap(Activity activity){
		//获得key与Value值
		SharedPreferences sp = activity.getSharedPreferences("yyg",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Both strings come from the live map at save time, so together they are a snapshot that
		// initYYGMap can read back.
		editor.putString("yygKeys", Utility.getMapKey());
		editor.putString("yygValues", Utility.getMapValue());
		editor.commit();
		
	}
	
	/**
	 * 检测网络
	 * 
	 * @param activity
	 */
	public static boolean checkNetwork(Activity activity,TelephonyManager phoneMgr) {
		// Returns false when there is no active available network, or when a non-Wi-Fi link is up
		// but no TelephonyManager was passed. Every other case returns true, with systemConnection
		// set to the matching mode.
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if ((info != null) && (info.isAvailable())) {
			String typeName = info.getTypeName();
			// Checks the type name, ignoring case. Wi-Fi always maps to plain HTTP.
			if (typeName.equalsIgnoreCase("WIFI")) {
				systemConnection = OPTION_NET_HTTP;
			} else {
				// Without a TelephonyManager the mobile subtype cannot be read, so the method
				// gives up before touching systemConnection.
				if (phoneMgr == null) {
					return false;
				}
				int type = phoneMgr.getNetworkType();
				String eInfo = info.getExtraInfo();
				switch (type) {
				// WAP接入方式
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
					// Only GPRS, EDGE and CDMA bearers look at the APN extra info. Without it the
					// mode stays -1.
					if ((eInfo == null) || ("".equals(eInfo))) {
						systemConnection = -1;
					} else {
						// APN names are compared ignoring case, so CMWAP and cmwap both pick the
						// proxy mode.
						if (("3gwap".equalsIgnoreCase(eInfo))
								|| ("cmwap".equalsIgnoreCase(eInfo))) {
							systemConnection = OPTION_NET_CMWAP_PROXY;
						} else {
							systemConnection = -1;
						}
					}
					break;
				default:
					// Faster mobile types all land here: the method still returns true, but with
					// systemConnection at -1.
					systemConnection = -1;
					break;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 初始化化设备信息
	 */
	public static void initDeviceInfo(Context context){
		// Caches the telephony service in phoneMgr first, so the device block below and later
		// calls share it. Unlike initInfo, this one also fills DEVICEVERSION from the OS release.
		if(Utility.phoneMgr==null){
			TelephonyManager tm = null;
			Object objTemp = context.getSystemService(Context.TELEPHONY_SERVICE);
			if (objTemp != null && objTemp instanceof TelephonyManager) {
				tm = (TelephonyManager) objTemp;
			}
			Utility.phoneMgr = tm;
		}
		
		// The block runs again if any one of the three fields is unset. When there is no
		// TelephonyManager, DEVICEVERSION is not written, so later calls keep entering this block.
		if(CommonUtils.isNull(DEVICE)||CommonUtils.isNull(DEVICEID) || CommonUtils.isNull(DEVICEVERSION))
		{
			TelephonyManager tm = Utility.phoneMgr;
			if (tm != null)
			{
				DEVICEID = tm.getDeviceId();
				DEVICE = android.os.Build.MODEL;
				DEVICE = DEVICE.replace(" ", "");
				DEVICEVERSION = android.os.Build.VERSION.RELEASE;
			}
			else
			{
				DEVICEID = "";
				DEVICE = "";
			}
		}
	}
	
	
	
	public static boolean isStock(String innerCode){
		if(!CommonUtils.isNull(innerCode)){
			// Returns false only for the seven codes in DPFX_INNERCODES. Any other code, and null
			// or empty input, counts as a stock.
			String[] innerCodes = DPFX_INNERCODES.split(",");
			for (String innerCodeStr : innerCodes) {
				if (innerCode.equals(innerCodeStr)) {
					return false;
				}
			}
			return true;
		}
		return true;
	}
	

	/**
	 * 判断股票是红色或者绿色
	 * @param text
	 * @return
	 */
	public static int getStockTextColor(String text){
		// Returns 1 for a positive number, -1 for a negative one, and 0 for zero, empty, null or
		// unparseable text. An explicit + or - sign is removed before parsing.
		int i=0;
		if(text!=null&&!TextUtils.isEmpty(text)){
			// Example: "+1.25" gives 1 and "+0.00" gives 0, because the parsed value must be
			// non-zero.
			if(text.startsWith("+")){
				String subStr = text.substring(1);
				float tempf = 0;
				try {
					tempf = Float.parseFloat(subStr);
				} catch (Exception e) {
				}
				if(tempf!=0){
					i=1;
				}
			}else if(text.startsWith("-")){
				String subStr = text.substring(1);
				float tempf = 0;
				try {
					tempf = Float.parseFloat(subStr);
				} catch (Exception e) {
				}
				if(tempf!=0){
					i=-1;
				}
			}else{
				// Unsigned text is treated as positive when non-zero, so "2.5" gives 1. A failed
				// parse leaves tempf at 0 and so gives 0.
				float tempf = 0;
				try {
					tempf = Float.parseFloat(text);
				} catch (Exception e) {
				}
				if(tempf!=0){
					i=1;
				}
			}
		}
		return i;
	}
	
	
	/**
	 * 判断sd卡能否使用
	 * 
	 * @return
	 */
	public static boolean isAvaiableSpace(Activity activity) {
		boolean ishasSpace = false;
		// Shows a toast with the state of external storage. It returns true only when storage is
		// mounted but has less than 5 MB free. Both the roomy case and the unmounted case return
		// false.
		String sdcard = Environment.getExternalStorageState();
		if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
			String state = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(state);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			// Whole megabytes, with integer division rounding down. Example: 1000 free blocks of
			// 4096 bytes is 4,096,000 bytes, which gives 3 and so triggers the warning.
			long availableSpare = (blocks * blockSize) / (1024 * 1024);
			if (availableSpare < 5L) {
				Toast.makeText(activity, "sd卡可用空间小于5MB,可能会安装失败。", Toast.LENGTH_LONG).show();
				ishasSpace = true;
			} else {
				Toast.makeText(activity, "sd卡可用空间" + availableSpare + "MB",
						Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(activity, "sd卡不可用,可能会安装失败。", Toast.LENGTH_LONG).show();
		}
		return ishasSpace;
	}
	
	/**
	 * 计算手机内部存储空间
	 */
	public static void isSpace(){
		File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long allSize = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        long availableSize = availableBlocks * blockSize / 1024 / 1024;
        long totalSize = allSize * blockSize / 1024 / 1024;
	}
	
	/**
	 * 点击更多股票的时候对应点击位置值
	 * @param shareStockRecent
	 * @param inner
	 * @return
	 */
	public static int getStockIndexByInner(Vector<String> shareStockRecent,
			String inner) {
		// Gives a match's position counted from the newest entry, the same order getStockRecent
		// lists. An entry is compared by the text after its first underscore. It returns -1 when
		// nothing is found, the list is empty or the code is unset.
		int result = 0;
		if (shareStockRecent != null && !shareStockRecent.isEmpty()) {
			if(CommonUtils.isNull(inner))
				return -1;
			int size = shareStockRecent.size();
			// Example: [A, x_B, C] with inner B: C at i=2 raises result to 1, and x_B at i=1
			// reduces to B and returns 1.
			for (int i = size - 1; i >= 0; i--) {
				String temp = shareStockRecent.get(i);
				if (!"".equals(temp)) {
					if (temp.contains("_")) {
						temp = temp.substring(temp.indexOf("_") + 1);
					}
					if (inner.equals(temp)) {
						return result;
					}
				}
				result++;
			}
			// 未找到
			result = -1;
		} else {
			result = -1;
		}
		return result;
	}
	
	
	
	/**
	 *反射
	 * @param activiy
	 * @param number
	 */
	public static void dial(Activity activiy,String number){
		// Looks up TelephonyManager's non-public getITelephony by reflection and calls dial on the
		// object it returns, passing the number. Every reflection or invocation failure is caught,
		// so the method returns quietly with nothing dialled.
		Class<TelephonyManager> c = TelephonyManager.class;
		Method getITelephonyMethod = null;
		try
		{
			// setAccessible is needed because the method is not public. If the lookup fails,
			// getITelephonyMethod stays null.
			Method method=c.getDeclaredMethod("getITelephony", (Class[]) null); // 获取声明的方法
			method.setAccessible(true);
			getITelephonyMethod=method;
		}catch(SecurityException e) {
			 
		} catch (NoSuchMethodException e) {
	
		}
		
		
		 try {

			//反射对象
			 
			if (getITelephonyMethod == null) {
				// Stops before touching the phone service when the lookup above failed.
				return;
			}
			TelephonyManager tManager = (TelephonyManager)activiy.getSystemService("phone");
			// dial is looked up on the runtime class of the returned object, since its type is not
			// visible at compile time.
			Object iTelephony = getITelephonyMethod.invoke(tManager, (Object[]) null);
			Method dial = iTelephony.getClass().getDeclaredMethod("dial", String.class);
			dial.invoke(iTelephony, number);
			
		} catch (IllegalArgumentException e) {
		 
		} catch (IllegalAccessException e) {
		
		} catch (SecurityException e) {
		
		} catch (NoSuchMethodException e) {
			
		} catch (InvocationTargetException e) {

		}
   
	}


	  /**
	   * A single shared slot: each call replaces the previous object, and the getter returns
	   * whatever was stored last, or null before any call.
	   */
	  public static void setObjectActivity(Object obj){
		  mObject = obj;
	  }
	  public static Object getObjectActivity(){
		  return mObject;
	  }

	/**
	 * Separate slot with the same last-write-wins rule, so storing here does not affect the object
	 * held by setObjectActivity.
	 */
	public static void setObjectFragment(Object obj){
			mObjectFragment = obj;
		}
	public static Object getObjectFragment(){
			return mObjectFragment;
	}

	/**
	 * Decodes the bytes as GBK. Null input gives null, and a missing GBK charset is rethrown as a
	 * plain Exception with the original folded into its message.
	 */
	public static String toGBKStr(byte[] source) throws Exception {
			try {
				return (source != null) ? new String(source, "GBK") : null;
			} catch (UnsupportedEncodingException e) {
				throw new Exception("Unsupported GBK Encoding Exception" + e);
			}
		}
	/**
	 * Reports an on-screen navigation bar when the device has neither a permanent menu key nor a
	 * hardware back key. If either key is present, the result is false.
	 */
	@SuppressLint("NewApi")
	public static boolean isHasNavigationBarCurrentDevice (Context activity) {
		final boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
		final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		return (!hasMenuKey && !hasBackKey);
	}
}
