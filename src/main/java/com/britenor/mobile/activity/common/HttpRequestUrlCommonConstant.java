/*
 * Holds the fixed network addresses the client uses. These are base domains for the quote, news,
 * update, feedback and logging services, relative page or API paths grouped by market section, and
 * host and port pairs for two socket endpoints. Most base domains end with a slash and the section
 * paths do not start with one, so joining them by plain concatenation gives a single separator.
 * The update, feedback-page and H5 bases lack a trailing slash and are paired with paths that
 * begin with '/'. Every member is a literal constant, so there is no shared state and no call
 * order.
 */
package com.britenor.mobile.activity.common;

/**
 *@description:  服务器常量类
 * 
 */
public class HttpRequestUrlCommonConstant {
	/**
	 * 证券服务器域名
	 */
	public static final String HTTP_URL_DOMAIN_WEB_STOCK = "http://q4and.m.hexun.com/";
	/**
	 * 资讯服务器域名
	 */
	public static final String HTTP_URL_DOMAIN_WEB_NEWS = "http://m4and.m.hexun.com/";

	/**
	 * Ends with a slash, so appending HTTP_URL_SUB_DOMAIN_WEB_SERVER gives a base of the form
	 * .../api? that is ready for query parameters.
	 */
	public static final String HTTP_URL_DOMAIN_WEB_SERVER="http://api.app-server.example/";

	/**
	 * The trailing question mark makes whatever is appended the query string, so callers add
	 * key=value pairs joined by '&' directly, with no further '?'.
	 */
	public static final String HTTP_URL_SUB_DOMAIN_WEB_SERVER="api?";

	/**
	 * 证券信息 详细接口
	 */
	public static final String HTTP_URL_DOMAIN_STOCK = "http://quote.wiapi.hexun.com/";
	/**
	 * 热门资讯
	 */
	public static final String HTTP_URL_DOMAIN_HOT_NEWS = "http://wiapi.hexun.com/";
	/**
	 * 上报服务
	 */
	public static final String HTTP_URL_DOMAIN_LOG_URL = "app.utrack.hexun.com";
	/**
	 * Starts with a slash because the log host above is a bare host name with no scheme and no
	 * trailing slash; the scheme has to be supplied wherever host and path are joined.
	 */
	public static final String HTTP_URL_SUB_DOMAIN_LOG_URL = "/mobile/log.aspx";
	/**
	 * 检查更新服务器 
	 */
	public static final String HTTP_URL_DOMAIN_UPDATE = "http://wiapi.hexun.com";
	/**
	 * Like the update host above it has no trailing slash, so it is followed by a path that begins
	 * with '/', such as the version paths at the end of this class.
	 */
	public static final String HTTP_URL_DOMAIN_UPDATE_Test = "http://test.wiapi.hexun.com";

	/**
	 * 在线 反馈服务器 
	 */
	public static final String HTTP_URL_DOMAIN_FEEDBACK_ONLINE = "http://wiapi.hexun.com";

	/**
	 * wiapi服务器的外汇域名
	 */
	public static final String HTTP_URL_DOMAIN_WIAPI_FOREX =  "http://forex.wiapi.hexun.com/";
	/**
	 * wiapi服务器的接口域名
	 */
	public static final String HTTP_URL_DOMAIN_WIAPI_URL =  "wiapi.hexun.com";
	
	/**
	 * 证券信息 详细接口
	 *股票关注查询，基金关注查询  服务器  域名
	 */
	public static final String HTTP_URL_DOMAIN_USERID_URL = "/userkey";

	/**
	 * 子域名外汇内页服务器  服务器  域名
	 */
	public static final String HTTP_URL_SUB_DOMAIN_FOREX_BASE = "gb/forex/sortlist?block=303&start=0&title=3&commodityid=0&direction=0&number=50000&column=priceweight,code,name,price,updownrate,updown";
	/**
	 * 子域名基金内页服务器  服务器  域名
	 */
	public static final String HTTP_URL_SUB_DOMAIN_FUND_GPJZFUND = "fund/rankgpx_0_a2_1.html";
	/**
	 * Each fund ranking path follows fund/rank<code>_0_a2_1.html and differs from its neighbours
	 * only in the code segment.
	 */
	public static final String HTTP_URL_SUB_DOMAIN_FUND_HBSJZFUND = "fund/rankhbx_0_a2_1.html";
	public static final String HTTP_URL_SUB_DOMAIN_FUND_ZQXJZFUND = "fund/rankzqx_0_a2_1.html";
	public static final String HTTP_URL_SUB_DOMAIN_FUND_ZSXJZFUND = "fund/rankzsx_0_a2_1.html";
	public static final String HTTP_URL_SUB_DOMAIN_FUND_PZXJZFUND = "fund/rankpzx_0_a2_1.html";
	public static final String HTTP_URL_SUB_DOMAIN_FUND_QDIIJZFUND = "fund/rankqdii_0_a2_1.html";
	public static final String HTTP_URL_SUB_DOMAIN_FUND_LJJZFUND = "fund/rankljx_0_a2_1.html";
	public static final String HTTP_URL_SUB_DOMAIN_FUND_ETFJZFUND = "fund/ranketf_0_a2_1.html";
    public static final String HTTP_URL_SUB_DOMAIN_FUND_CXLCXJZFUND = "fund/rankcxlcx_0_a2_1.html";
    public static final String HTTP_URL_SUB_DOMAIN_FUND_FOFJZFUND = "fund/rankfof_0_a2_1.html";
    public static final String HTTP_URL_SUB_DOMAIN_FUND_LOPJZFUND = "fund/ranklof_0_a2_1.html";
    public static final String HTTP_URL_SUB_DOMAIN_FUND_BBJZFUND = "fund/rankbbx_0_a2_1.html";
    public static final String HTTP_URL_SUB_DOMAIN_FUND_FBJZFUND = "fund/rankfbs_0_a2_1.html";
    public static final String HTTP_URL_SUB_DOMAIN_FUND_CXYJZFUND = "fund/rankcxx_0_a2_1.html";
    public static final String HTTP_URL_SUB_DOMAIN_FUND_KFSJZFUND = "fund/rankkfs_0_a2_1.html";
    /**
     * These last two entries of the fund group sit under stock/ rather than fund/ and use a
     * different file-name pattern from the fund ranking pages.
     */
    public static final String HTTP_URL_SUB_DOMAIN_FUND_FBSPHFUND = "stock/quoteclose_2_1_1.html";
    public static final String HTTP_URL_SUB_DOMAIN_FUND_KFSPHFUND = "stock/quoteopen_2_1_1.html";
    
	/**
	 * 子域名股票内页服务器  服务器  域名
	 */
	  public static final String HTTP_URL_SUB_DOMAIN_WEB_STOCK_QUOTA = "index/";
	  /**
	   * Each index page is the HTTP_URL_SUB_DOMAIN_WEB_STOCK_QUOTA prefix followed by an index
	   * code and .html, so these values must change together with that prefix.
	   */
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_INDEX_ZXBZ = "index/399005.html";//中小板综合
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_INDEX_HS300 = "index/399300.html";//沪深300
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_INDEX_SZ180 = "index/000010.html";//上证180
      public static final String HTTP_URL_SUB_DOMAIN_STOCK_INDEX_SZ50 = "index/000016.html";//上证50

      /**
       * Unlike the .html pages around it, this is a versioned API path whose sort and type are
       * already fixed in the query string, so extra parameters are appended with '&'.
       */
      public static final String HTTP_URL_SUB_DOMAIN_STOCK_QUOTA = "v3/markRiseFall?sort=0&type=1";//板块

      /**
       * Most ranking and sector pages in this group end in _15_1_1.html and differ only in
       * directory and page name; the new-share list and the hot-news path placed among them do not
       * follow that pattern.
       */
      public static final String HTTP_URL_SUB_DOMAIN_STOCK_SBSTOCK = "stock/rankszb_15_1_1.html"; //深市B指
	  /**
	   * A PHP path with two query values already fixed, unlike the .html stock pages around it;
	   * its name pairs it with the hot-news domain rather than with the stock domains.
	   */
	  public static final String HTTP_URL_SUB_DOMAIN_HOT_NEWS = "news/kx_news_m4and.php?p=1&c=20";
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_SASTOCK = "stock/ranksza_15_1_1.html"; //深市A指
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_NEWSTOCK = "stock/ipo_list.html"; //新股申购
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_CYBSTOCK = "stock/rankgeb_15_1_1.html"; //创业板指
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_ZXBSTOCK = "stock/ranksme_15_1_1.html"; //中小板指
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_HBSTOCK = "stock/rankshb_15_1_1.html"; //沪市B指
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_HSASTOCK = "stock/rankshsza_15_1_1.html"; //深港通A
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_LCHKSTOCK = "hkstock/hkbluechip_15_1_1.html"; //篮筹股（香港）
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_GQHKSTOCK = "hkstock/hkhscei_15_1_1.html"; //国企股（香港）
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_HCHKSTOCK = "hkstock/hkredchip_15_1_1.html"; //红筹股（香港）
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_CYBHKSTOCK = "hkstock/hkgem_15_1_1.html"; //创业板（香港）
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_HSZSHKSTOCK = "hkstock/hkhsi_15_1_1.html"; //恒生指数（香港）
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_HASTOCK = "stock/ranksha_15_1_1.html"; //沪股通A
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_RMBKSTOCK = "stock/sectorhot_15_1_1.html"; //热门板块
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_DYBKSTOCK = "stock/sectorarea_15_1_1.html"; //地域板块
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_ZJHHYBKSTOCK = "stock/sectorcsrc_15_1_1.html"; //证监会行业板块
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_ICBHYBKSTOCK = "stock/sectoricb_15_1_1.html"; //ICB行业板块
	
	/**
	 * 子域名资讯内页服务器  服务器  域名
	 */
	  public static final String HTTP_URL_SUB_DOMAIN_MY_GOODS = "mystock.php?type=stock&show=-1";//投顾专属股票
	  /**
	   * The three mystock.php entries differ only in the type parameter and all pass show=-1; the
	   * personal-centre entry below uses a separate path with its own type value.
	   */
	  public static final String HTTP_URL_SUB_DOMAIN_MY_FUND = "mystock.php?type=fund&show=-1";//自选基金
	  public static final String HTTP_URL_SUB_DOMAIN_MY_FUTURES = "mystock.php?type=futures&show=-1";//自选期货
	  public static final String HTTP_URL_SUB_DOMAIN_MY_BUY = "mmfc/index.php?type=zixuan";//个人中心-自选
	/**
	 * 子域名外汇内页服务器  服务器  域名
	 */
	  public static final String HTTP_URL_SUB_DOMAIN_WEB_FOREX_QUOTA = "forex/";//外汇模块
	  /**
	   * Every forex page starts with the forex/ prefix held in
	   * HTTP_URL_SUB_DOMAIN_WEB_FOREX_QUOTA; the rate pages are numbered, and the quote pages sit
	   * one level deeper under price/.
	   */
	  public static final String HTTP_URL_SUB_DOMAIN_FOREX_AllEXCHANGERATE = "forex/rate_302.html";//外汇全球汇率
	  public static final String HTTP_URL_SUB_DOMAIN_FOREX_JBEXCHANGERATE = "forex/rate_303.html";//外汇基本汇率
	  public static final String HTTP_URL_SUB_DOMAIN_FOREX_JCEXCHANGERATE = "forex/rate_304.html";//外汇交叉汇率
	  public static final String HTTP_URL_SUB_DOMAIN_FOREX_WHBJFOREX = "forex/price/1.html";//外汇外汇报价
	  public static final String HTTP_URL_SUB_DOMAIN_FOREX_YHBJFOREX = "forex/price/2.html";//外汇银行报价
	/**
	 * 子域名债券内页服务器  服务器  域名
	 */
	  public static final String HTTP_URL_SUB_DOMAIN_BOND_GJBOND = "bond_1.html";//债券国际债券
	  /**
	   * The bond group mixes numbered bond_<n>.html pages with two rate pages under bank/, so its
	   * entries do not share one directory.
	   */
	  public static final String HTTP_URL_SUB_DOMAIN_BOND_QYBOND = "bond_2.html";//债券企业债券
	  public static final String HTTP_URL_SUB_DOMAIN_BOND_CKBOND = "bank/ckll.html";//债券存款利率
	  public static final String HTTP_URL_SUB_DOMAIN_BOND_KZBOND = "bond_4.html";//债券可转债
	  public static final String HTTP_URL_SUB_DOMAIN_BOND_DKBOND = "bank/dkll.html";//债券贷款利率

	/**
	 * 子域名贵金属内页服务器  服务器  域名
	 */
	  public static final String HTTP_URL_SUB_DOMAIN_GOLD_SHGJJYGOLD = "gold_1.html";//贵金属上海金交所
	  /**
	   * The gold pages run from gold_1 to gold_7 in declaration order; the real-time entry that
	   * ends the group is a PHP path instead.
	   */
	  public static final String HTTP_URL_SUB_DOMAIN_GOLD_YHZHHJGOLD = "gold_2.html";//贵金属银行纸黄金
	  public static final String HTTP_URL_SUB_DOMAIN_GOLD_SHQHJYSGOLD = "gold_3.html";//贵金属上海期货交易所
	  public static final String HTTP_URL_SUB_DOMAIN_GOLD_SWHJGOLD = "gold_4.html";//贵金属实物黄金
	  public static final String HTTP_URL_SUB_DOMAIN_GOLD_HBGJSGOLD = "gold_5.html";//贵金属黄金
	  public static final String HTTP_URL_SUB_DOMAIN_GOLD_NYSPJYSGOLD = "gold_6.html";//贵金属纽约商品交易所
	  public static final String HTTP_URL_SUB_DOMAIN_GOLD_GJGJSXHGOLD = "gold_7.html";//贵金属国际贵金属现货
	  /**
	   * Carries a pid value in its query string, so any further parameter goes after '&'.
	   */
	  public static final String HTTP_URL_SUB_DOMAIN_GOLD_INTERNET = "hq/metal.php?pid=7";//贵金属贵金属分报实时行情
	/**
	 * 子域名期货内页服务器  服务器  域名
	 */
	  public static final String HTTP_URL_SUB_DOMAIN_FUTURES_DLFUTURES = "futures_2.html";//期货大连
	  /**
	   * The futures pages run from futures_2 to futures_6 in declaration order.
	   */
	  public static final String HTTP_URL_SUB_DOMAIN_FUTURES_ZZFUTURES = "futures_3.html";//期货郑州
	  public static final String HTTP_URL_SUB_DOMAIN_FUTURES_SHFUTURES = "futures_4.html";//期货上海
	  public static final String HTTP_URL_SUB_DOMAIN_FUTURES_HS300FUTURES = "futures_5.html";//期货沪深300股指
	  public static final String HTTP_URL_SUB_DOMAIN_FUTURES_GZFUTURES = "futures_6.html";//期货国债期货
	/**
	 * 子域名全球内页服务器  服务器  域名
	 */
	  public static final String HTTP_URL_SUB_DOMAIN_GLOBAL_ZSGLOBAL = "stockindex_0_0.html";//全球股指（A股综合指数）
	  /**
	   * The global index pages follow stockindex_<n>_0.html, with n running from 0 to 7 in
	   * declaration order.
	   */
	  public static final String HTTP_URL_SUB_DOMAIN_GLOBAL_YZGLOBAL = "stockindex_1_0.html";//全球股指（A股细分指数）
	  public static final String HTTP_URL_SUB_DOMAIN_GLOBAL_OZGLOBAL = "stockindex_2_0.html";//全球股指（欧洲主要指数）
	  public static final String HTTP_URL_SUB_DOMAIN_GLOBAL_MZGLOBAL = "stockindex_3_0.html";//全球股指（美洲主要指数）
	  public static final String HTTP_URL_SUB_DOMAIN_GLOBAL_ODZGLOBAL = "stockindex_4_0.html";//全球股指（欧洲单一指数）
	  public static final String HTTP_URL_SUB_DOMAIN_GLOBAL_FZGLOBAL = "stockindex_5_0.html";//全球股指（发展指数）
	  public static final String HTTP_URL_SUB_DOMAIN_GLOBAL_JZGLOBAL = "stockindex_6_0.html";//全球股指（金砖指数）
	  public static final String HTTP_URL_SUB_DOMAIN_GLOBAL_OZWGLOBAL = "stockindex_7_0.html";//全球股指（欧洲外国指数）

	/**
	 * 子域名新闻内页服务器  服务器  域名
	 */
	  public static final String HTTP_URL_SUB_DOMAIN_COMMENT_NEWS = "opinion.html";//新闻评论
	  /**
	   * The news paths are bare file names with no directory, so they resolve directly under
	   * whatever base they are appended to.
	   */
	  public static final String HTTP_URL_SUB_DOMAIN_VIDEOS_NEWS  = "tv.html";//新闻视频
	  public static final String HTTP_URL_SUB_DOMAIN_PICS_NEWS    = "pics.html";//新闻图片
	  public static final String HTTP_URL_SUB_DOMAIN_TIME_NEWS    = "news.html";//快闻/日报
	  public static final String HTTP_URL_SUB_DOMAIN_STOCK_NEWS   = "stock.html";//股市行情
	  /**
	   * This is the only script in the news group, so a search request adds its query string after
	   * this path.
	   */
	  public static final String HTTP_URL_SUB_DOMAIN_SEARCH_NEWS  = "search.php";//新闻搜索
	  
	  //反馈中心h5
	  public static final String FEEDBACK_H5_URL = "http://m.hexun.com";
	  /**
	   * The feedback paths begin with '/' because FEEDBACK_H5_URL above has no trailing slash.
	   */
	  public static final String FEEDBACK_H5_ONLINE_MESSAGES = "/feedback/showOnlineM.php";
	  public static final String FEEDBACK_H5_MESSAGES = "/feedback/messages.php";
	  /**
	   * This path and the reply path already carry an action parameter, so further fields follow
	   * with '&'. FEEDBACK_GETISREADE has no query and needs '?' before its first parameter.
	   */
	  public static final String FEEDBACK_ADDONLINEMESSAGE = "/stock/feedbackv2.php?action=addOnlineMessage";
	  public static final String FEEDBACK_GETISREADE = "/stock/feedbackv2.php";
	  public static final String FEEDBACK_ADDREPLY = "/stock/feedbackv2.php?action=addReply";
	/**
	 * socket 域名服务器
	 */
	public static final String BT_CHAT_HOST = "chat.app-server.example";
	/**
	 * Ports are kept as ints beside their host strings, so the chat and push endpoints are each
	 * opened from their own host and port pair.
	 */
	public static final int BT_CHAT_PORT = 9333;
	public static final String BT_PUSH_HOST = "push.login.push-server.example";
	public static final int BT_PUSH_PORT = 7171;

	/**
	 * Has no trailing slash, so page paths appended here need a leading '/'.
	 */
	public static final String BT_HTTP_URL_BASE_H5 = "http://www.app-server.example/fapp";

	//软件更新
	public static final  String HTTP_URL_SUB_DOMAIN_SOFT_UPDATE = "/version";//更新接口
	/**
	 * Both version paths start with '/' to follow the update hosts, which have no trailing slash.
	 */
	public static final  String HTTP_URL_SUB_DOMAIN_SOFT_UPDATE_Test = "/version.php";//更新接口

}
