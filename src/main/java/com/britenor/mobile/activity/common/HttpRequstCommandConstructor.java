/*
 * Maps numeric command keys, which are Android string resource IDs, to HTTP URLs for the app's
 * pages and API calls. getUrl holds the base table. getUrlWithParams starts from getUrl's result
 * for three commands and appends query parameters read from a map. getUrlWithChannelName picks a
 * news page by matching substrings of a channel name, and getCommandRequestUrl sends a group of
 * commands to one API endpoint whose query string getUrlParams joins from a list. Every method is
 * static, builds its own StringBuffer per call and shares only the log tag, so calls need no
 * order, and an unmatched command yields an empty string rather than an exception.
 */
package com.britenor.mobile.activity.common;

import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.SystemCommonInfoUtils;
import com.britenor.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述：WAP接口命令转换成url链接
 */
public class HttpRequstCommandConstructor {
    /**
     * Log tag passed to LogUtils.d by getUrl, getUrlWithParams and getUrlWithChannelName;
     * getCommandRequestUrl does not log.
     */
    private static String TAG = "HttpRequstCommandConstructor";

    /**
     * url连接构造方法
     * 
     * @param requestCommand
     *            命令字
     * @return url链接字符串
     */
    public static String getUrl(int requestCommand) {
        // Stays empty unless a case below appends to it, so the caller can test for an empty
        // result to detect an unsupported command.
        StringBuffer url = new StringBuffer();

        // The case labels are resource IDs from the generated R class, so they only identify
        // commands; the string text behind those resources plays no part here. Each case appends
        // exactly one base URL and breaks, and grouped labels share a URL.
        switch (requestCommand) {
        case R.string.COMMAND_FEEDBACK_GETISREAD:
            url.append("http://wiapi.finance.example" + "/stock/feedbackv2.php");
            break;
        case R.string.COMMAND_FEEDBACK_REPLY:
            url.append("http://wiapi.finance.example" + "/stock/feedbackv2.php?action=addReply");
            break;
        case R.string.COMMAND_FEEDBACK_ONLINE:
            url.append("http://wiapi.finance.example" + "/stock/feedbackv2.php?action=addOnlineMessage");
            break;
        case R.string.COMMAND_SOFT_UPDATE:
            // Only the software-update command depends on this debug flag: when it is set, the
            // request goes to the test host's version.php; otherwise it goes to the production
            // version path, which has no file extension.
            if (SystemCommonInfoUtils.isDebug_OnlineInterface) {
                url.append("http://test.wiapi.finance.example" + "/version.php");
            } else {
                url.append("http://wiapi.finance.example" + "/version");
            }
            break;
        // The three quote commands fall through to the same index directory URL, so callers cannot
        // tell them apart by URL alone.
        case R.string.COMMAND_STOCK_QUOTA_CHUANGY:
        case R.string.COMMAND_STOCK_QUOTA_SHANGZ:
        case R.string.COMMAND_STOCK_QUOTA_SHENZ:
            url.append("http://q4and.m.finance.example/" + "index/");
            break;
        case R.string.COMMAND_STOCK_HOME:
            url.append("http://q4and.m.finance.example/");
            break;  
        // This base URL already carries a query string, which is why getUrlWithParams appends the
        // code with "&" rather than "?".
        case R.string.COMMAND_STOCK_QUOTA_PRICE:
            url.append("http://quote.wiapi.finance.example/" + "v3/markRiseFall?sort=0&type=1");
            break;
        case R.string.COMMAND_NEWS_HOME:
            url.append("http://m4and.m.finance.example/");
            break;
        case R.string.COMMAND_NEWS_HOT_CENTER:
            url.append("http://wiapi.finance.example/" + "news/kx_news_m4and.php?p=1&c=20");
            break;
        case R.string.COMMAND_NEWS_TOP_PIC_CENTER:
            url.append("http://m4and.m.finance.example/" + "pics.html");
            break;
        case R.string.COMMAND_NEWS_TOP_VIDEO_CENTER:
            url.append("http://m4and.m.finance.example/" + "tv.html");
            break;
        case R.string.COMMAND_NEWS_STOCK_CENTER:
            url.append("http://m4and.m.finance.example/" + "stock.html");
            break;
        case R.string.COMMAND_NEWS_STOCK_SEARCH_CENTER:
            url.append("http://m4and.m.finance.example/" + "search.php");
            break;
        case R.string.COMMAND_NEWS_TIME_CENTER:
            url.append("http://m4and.m.finance.example/" + "news.html");
            break;
        case R.string.COMMAND_NEWS_COMMENT_CENTER:
            url.append("http://m4and.m.finance.example/" + "opinion.html");
            break;
        // From here on, most market cases point at static pages on the same quote host and differ
        // only in the path segment that selects the list or index.
        case R.string.COMMAND_MARKET_STOCK_SZ50:
            url.append("http://q4and.m.finance.example/" + "index/000016.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_HS300:
            url.append("http://q4and.m.finance.example/" + "index/399300.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_SZ180:
            url.append("http://q4and.m.finance.example/" + "index/000010.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_ZXBZ:
            url.append("http://q4and.m.finance.example/" + "index/399005.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_HASTOCK:
            url.append("http://q4and.m.finance.example/" + "stock/ranksha_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_SASTOCK:
            url.append("http://q4and.m.finance.example/" + "stock/ranksza_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_ZXBSTOCK:
            url.append("http://q4and.m.finance.example/" + "stock/ranksme_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_CYBSTOCK:
            url.append("http://q4and.m.finance.example/" + "stock/rankgeb_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_HSASTOCK:
            url.append("http://q4and.m.finance.example/" + "stock/rankshsza_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_HBSTOCK:
            url.append("http://q4and.m.finance.example/" + "stock/rankshb_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_SBSTOCK:
            url.append("http://q4and.m.finance.example/" + "stock/rankszb_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_DYBKSTOCK:
            url.append("http://q4and.m.finance.example/" + "stock/sectorarea_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_RMBKSTOCK:
            url.append("http://q4and.m.finance.example/" + "stock/sectorhot_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_ICBHYBKSTOCK:
            url.append("http://q4and.m.finance.example/" + "stock/sectoricb_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_ZJHHYBKSTOCK:
            url.append("http://q4and.m.finance.example/" + "stock/sectorcsrc_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_NEWSTOCK:
            url.append("http://q4and.m.finance.example/" + "stock/ipo_list.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_GQHKSTOCK:
            url.append("http://q4and.m.finance.example/" + "hkstock/hkhscei_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_HSZSHKSTOCK:
            url.append("http://q4and.m.finance.example/" + "hkstock/hkhsi_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_HCHKSTOCK:
            url.append("http://q4and.m.finance.example/" + "hkstock/hkredchip_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_LCHKSTOCK:
            url.append("http://q4and.m.finance.example/" + "hkstock/hkbluechip_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_STOCK_CYBHKSTOCK:
            url.append("http://q4and.m.finance.example/" + "hkstock/hkgem_15_1_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_GPJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/rankgpx_0_a2_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_HBSJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/rankhbx_0_a2_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_KFSJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/rankkfs_0_a2_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_FBJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/rankfbs_0_a2_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_CXLCXJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/rankcxlcx_0_a2_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_CXYJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/rankcxx_0_a2_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_QDIIJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/rankqdii_0_a2_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_FOFJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/rankfof_0_a2_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_LOPJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/ranklof_0_a2_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_ETFJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/ranketf_0_a2_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_ZSXJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/rankzsx_0_a2_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_LJJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/rankljx_0_a2_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_PZXJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/rankpzx_0_a2_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_ZQXJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/rankzqx_0_a2_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_KFSPHFUND:
            url.append("http://q4and.m.finance.example/" + "stock/quoteopen_2_1_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_FBSPHFUND:
            url.append("http://q4and.m.finance.example/" + "stock/quoteclose_2_1_1.html");
            break;
        case R.string.COMMAND_MARKET_FUND_BBJZFUND:
            url.append("http://q4and.m.finance.example/" + "fund/rankbbx_0_a2_1.html");
            break;
        // The four "my" entries pass their selection through query parameters on one php page,
        // unlike the static html pages above.
        case R.string.COMMAND_MARKET_MY_STOCK:
            url.append("http://m4and.m.finance.example/" + "mystock.php?type=stock&show=-1");
            break;
        case R.string.COMMAND_MARKET_MY_FUND:
            url.append("http://m4and.m.finance.example/" + "mystock.php?type=fund&show=-1");
            break;
        case R.string.COMMAND_MARKET_MY_FUTURES:
            url.append("http://m4and.m.finance.example/" + "mystock.php?type=futures&show=-1");
            break;
        case R.string.COMMAND_MARKET_MY_BUY:
            url.append("http://m4and.m.finance.example/" + "mmfc/index.php?type=zixuan");
            break;
        case R.string.COMMAND_MARKET_FOREX_WHBJFOREX:
            url.append("http://q4and.m.finance.example/" + "forex/price/1.html");
            break;
        case R.string.COMMAND_MARKET_FOREX_YHBJFOREX:
            url.append("http://q4and.m.finance.example/" + "forex/price/2.html");
            break;
        case R.string.COMMAND_MARKET_FOREX_JBEXCHANGERATE:
            url.append("http://q4and.m.finance.example/" + "forex/rate_303.html");
            break;
        case R.string.COMMAND_MARKET_FOREX_JCEXCHANGERATE:
            url.append("http://q4and.m.finance.example/" + "forex/rate_304.html");
            break;
        case R.string.COMMAND_MARKET_FOREX_AllEXCHANGERATE:
            url.append("http://q4and.m.finance.example/" + "forex/rate_302.html");
            break;
        case R.string.COMMAND_MARKET_BOND_QYBOND:
            url.append("http://q4and.m.finance.example/" + "bond_2.html");
            break;
        case R.string.COMMAND_MARKET_BOND_KZBOND:
            url.append("http://q4and.m.finance.example/" + "bond_4.html");
            break;
        case R.string.COMMAND_MARKET_BOND_GJBOND:
            url.append("http://q4and.m.finance.example/" + "bond_1.html");
            break;
        case R.string.COMMAND_MARKET_BOND_CKBOND:
            url.append("http://q4and.m.finance.example/" + "bank/ckll.html");
            break;
        case R.string.COMMAND_MARKET_BOND_DKBOND:
            url.append("http://q4and.m.finance.example/" + "bank/dkll.html");
            break;
        case R.string.COMMAND_MARKET_FUTURES_SHFUTURES:
            url.append("http://q4and.m.finance.example/" + "futures_4.html");
            break;
        case R.string.COMMAND_MARKET_FUTURES_GZFUTURES:
            url.append("http://q4and.m.finance.example/" + "futures_6.html");
            break;
        case R.string.COMMAND_MARKET_FUTURES_ZZFUTURES:
            url.append("http://q4and.m.finance.example/" + "futures_3.html");
            break;
        case R.string.COMMAND_MARKET_FUTURES_HS300FUTURES:
            url.append("http://q4and.m.finance.example/" + "futures_5.html");
            break;
        case R.string.COMMAND_MARKET_FUTURES_DLFUTURES:
            url.append("http://q4and.m.finance.example/" + "futures_2.html");
            break;
        case R.string.COMMAND_MARKET_GOLD_GJGJSXHGOLD:
            url.append("http://q4and.m.finance.example/" + "gold_7.html");
            break;
        case R.string.COMMAND_MARKET_GOLD_NYSPJYSGOLD:
            url.append("http://q4and.m.finance.example/" + "gold_6.html");
            break;
        case R.string.COMMAND_MARKET_GOLD_HBGJSGOLD:
            url.append("http://q4and.m.finance.example/" + "gold_5.html");
            break;
        case R.string.COMMAND_MARKET_GOLD_SWHJGOLD:
            url.append("http://q4and.m.finance.example/" + "gold_4.html");
            break;
        case R.string.COMMAND_MARKET_GOLD_SHQHJYSGOLD:
            url.append("http://q4and.m.finance.example/" + "gold_3.html");
            break;
        case R.string.COMMAND_MARKET_GOLD_YHZHHJGOLD:
            url.append("http://q4and.m.finance.example/" + "gold_2.html");
            break;
        case R.string.COMMAND_MARKET_GOLD_SHGJJYGOLD:
            url.append("http://q4and.m.finance.example/" + "gold_1.html");
            break;
        case R.string.COMMAND_MARKET_GLOBAL_MZGLOBAL:
            url.append("http://q4and.m.finance.example/" + "stockindex_3_0.html");
            break;
        case R.string.COMMAND_MARKET_GLOBAL_OZWGLOBAL:
            url.append("http://q4and.m.finance.example/" + "stockindex_7_0.html");
            break;
        case R.string.COMMAND_MARKET_GLOBAL_JZGLOBAL:
            url.append("http://q4and.m.finance.example/" + "stockindex_6_0.html");
            break;
        case R.string.COMMAND_MARKET_GLOBAL_ODZGLOBAL:
            url.append("http://q4and.m.finance.example/" + "stockindex_4_0.html");
            break;
        case R.string.COMMAND_MARKET_GLOBAL_OZGLOBAL:
            url.append("http://q4and.m.finance.example/" + "stockindex_2_0.html");
            break;
        case R.string.COMMAND_MARKET_GLOBAL_FZGLOBAL:
            url.append("http://q4and.m.finance.example/" + "stockindex_5_0.html");
            break;
        case R.string.COMMAND_MARKET_GLOBAL_YZGLOBAL:
            url.append("http://q4and.m.finance.example/" + "stockindex_1_0.html");
            break;
        case R.string.COMMAND_MARKET_GLOBAL_ZSGLOBAL:
            url.append("http://q4and.m.finance.example/" + "stockindex_0_0.html");
            break;
        // Yields the same URL as COMMAND_MARKET_MY_STOCK, so both commands open the same page.
        case R.string.COMMAND_GET_MYGOODS:
            url.append("http://m4and.m.finance.example/" + "mystock.php?type=stock&show=-1");
            break;
        case R.string.COMMAND_FOREX_QUOTA_INDEX:
            url.append("http://q4and.m.finance.example/" + "forex/");
            break;
        case R.string.COMMAND_FOREX_BASECODE:
            // The request size, sort direction and column list are fixed in this query string;
            // getUrlWithParams has no case for this command, so callers cannot change them.
            url.append("http://forex.wiapi.finance.example/"
                    + "gb/forex/sortlist?block=303&start=0&title=3&commodityid=0&direction=0&number=50000&column=priceweight,code,name,price,updownrate,updown");
            break;
        case R.string.COMMAND_GOLD_INTERNRT:
            url.append("http://wiapi.finance.example/" + "hq/metal.php?pid=7");
            break;
        // An unknown command leaves the buffer empty. The empty string is still logged and
        // returned, and no exception is raised.
        default:
            break;
        }
        // The log records the result before it is returned, which includes empty results for
        // unknown commands.
        LogUtils.d(TAG, url.toString());
        return url.toString();
    }

    /**
     * url连接构造方法
     * 
     * @param requestCommand
     *            命令字
     * @param params
     *            参数集合
     * @return url链接字符串
     */
    public static String getUrlWithParams(int requestCommand, HashMap params) {
        // Unlike getUrl, this switch has no default, so any command other than the three below
        // returns an empty string even if getUrl knows it.
        StringBuffer requestUrl = new StringBuffer();
        // Each case reads its values from params, so a null map throws NullPointerException for
        // these commands, while other commands never touch the map.
        switch (requestCommand) {
        case R.string.COMMAND_SOFT_UPDATE:
            // The value is cast to String, so a non-String value throws ClassCastException. A
            // missing key appends the text "null". Example: pid "12" in release mode gives the
            // production version URL followed by "?pid=12".
            requestUrl.append(getUrl(requestCommand)).append("?pid=").append(((String) params.get("pid")));
            break;
        case R.string.COMMAND_FEEDBACK_GETISREAD:
            // The base feedback URL has no query, so this branch opens one with
            // "?action=getIsRead". uid and account are appended through append(Object) without a
            // cast, so any value type is accepted and a missing key becomes "null". productId
            // comes from Utility.PRODUCTID, not from the map.
            requestUrl.append(getUrl(requestCommand)).append("?action=getIsRead").append("&uid=")
                    .append(params.get("uid")).append("&account=").append(params.get("account")).append("&productId=")
                    .append(Utility.PRODUCTID);
            break;
        case R.string.COMMAND_STOCK_QUOTA_PRICE:
            // Relies on the base URL already having "?sort=0&type=1", so the result reads
            // "...&type=1&code=<code>". The same cast and null rules as pid apply.
            requestUrl.append(getUrl(requestCommand)).append("&code=").append(((String) params.get("code")));
            break;
        }
        // The URL is logged before it is returned, including the empty string for unsupported
        // commands.
        LogUtils.d(TAG, requestUrl.toString());
        return requestUrl.toString();
    }

    /**
     * 根据频道名称构造新闻频道url链接
     * 
     * @param channelName 频道名称
     * @return url链接字符串
     */
    public static String getUrlWithChannelName(String channelName) {
        // Every result starts from the news host root, and "?show=-1" is added at the end no
        // matter which branch matched.
        StringBuffer url = new StringBuffer();
        url.append("http://m4and.m.finance.example/");
        // The branches use contains, not equals, and the first match wins, so order decides mixed
        // names. Example: a name holding both "热点" and "新闻" matches the hot-news branch first and
        // gets hotnews.html, never news.html. A null channelName throws NullPointerException here.
        if (channelName.contains("首页")) {
            url.append("index.html");
        } else if (channelName.contains("热点")) {
            url.append("hotnews.html");
        } else if (channelName.contains("滚动")) {
            url.append("roll.html");
        } else if (channelName.contains("股票")) {
            url.append("stock.html");
        } else if (channelName.contains("基金")) {
            url.append("funds.html");
        } else if (channelName.contains("黄金")) {
            url.append("gold.html");
        } else if (channelName.contains("外汇")) {
            url.append("forex.html");
        } else if (channelName.contains("期货")) {
            url.append("futures.html");
        } else if (channelName.contains("期指")) {
            url.append("qizhi.html");
        } else if (channelName.contains("组图")) {
            url.append("pics.html");
        } else if (channelName.contains("新闻")) {
            url.append("news.html");
        } else if (channelName.contains("评论")) {
            url.append("opinion.html");
        } else if (channelName.contains("港股")) {
            url.append("hkstock.html");
        } else if (channelName.contains("美股")) {
            url.append("usstock.html");
        } else if (channelName.contains("现货")) {
            url.append("xianhuo.html");
        } else if (channelName.contains("银行")) {
            url.append("bank.html");
        } else if (channelName.contains("债券")) {
            url.append("bond.html");
        } else if (channelName.contains("理财")) {
            url.append("money.html");
        } else if (channelName.contains("房产")) {
            url.append("house.html");
        } else if (channelName.contains("汽车")) {
            url.append("auto.html");
        } else if (channelName.contains("保险")) {
            url.append("insurance.html");
        } else if (channelName.contains("信托")) {
            url.append("trust.html");
        } else if (channelName.contains("科技")) {
            url.append("tech.html");
        } else if (channelName.contains("读书")) {
            url.append("book.html");
        } else if (channelName.contains("互金")) {
            url.append("iof.html");
        } else if (channelName.contains("滚动")) {
            // A name containing "滚动" already matched the earlier roll.html branch, so this one
            // never produces a different result.
            url.append("roll.html");
        } else if (channelName.contains("视频")) {
            url.append("tv.html");
        } else if (channelName.contains("商旅")) {
            url.append("travel.html");
        }
        // The log runs before "?show=-1" is added, so the logged URL is missing that suffix. A
        // name that matches no branch logs only the host root.
        LogUtils.d(TAG, url.toString());
        // With no match the result is the root plus "?show=-1", so an unrecognised channel still
        // yields a usable-looking URL rather than an empty string.
        return url.append("?show=-1").toString();
    }
    
    /**
     * url连接构造方法
     * 
     * @param requestCommand 命令字
     * @param params 参数集合
     * @return url链接字符串
     */
    public static String getCommandRequestUrl(int requestCommand, ArrayList<String> params) {
        // An unlisted command returns an empty string. Because the default branch never calls
        // getUrlParams, params may be null in that case.
        StringBuffer url = new StringBuffer();
        // All listed commands share the same endpoint and differ only in the parameter list, so
        // params must itself carry whatever tells the server which operation to run; the command
        // key only decides whether a URL is built.
        switch (requestCommand) {
        case R.string.BT_COMMAND_UPDATE_NOTIFY_SETTINGS:
        case R.string.BT_COMMAND_USER_SCORE:
        case R.string.BT_COMMAND_UPDATE_ALL_NOTIFY_SETTINGS:
        case R.string.BT_COMMAND_DEVICE_UPDATE:
        case R.string.BT_COMMAND_GET_WONDERFUL_ROOM_FORECAST:
        case R.string.BT_COMMAND_WONDERFUL_ROOM_FORECAST:
        case R.string.BT_COMMAND_GET_FOLLOW_ROOM_FORECAST_LIST:
        case R.string.BT_COMMAND_GET_FOLLOW_VIP_ROOM_FORECAST_LIST:
        case R.string.BT_COMMAND_GET_LIVE_ROOM_OTHER_ROOM:
        case R.string.BT_COMMAND_GET_ROOM_INFO_SUMMARY:
        case R.string.BT_COMMAND_GET_NOTIFY_SETTINGS_LIST:
        case R.string.BT_COMMAND_CANCEL_FOLLOW_ROOM:
        case R.string.BT_COMMAND_FOLLOW_ROOM:
        case R.string.BT_COMMAND_FOLLOW_ROOM_LIST:
        case R.string.BT_COMMAND_FOLLOW_ROOM_VIP_LIST:
        case R.string.BT_COMMAND_FOLLOW_ROOM_VIP_VIDEO_LIST:
        case R.string.BT_COMMAND_GET_LECTURE_LATEST_ROOM:
        case R.string.BT_COMMAND_GET_ROOM_VIDEOS:
        case R.string.BT_COMMAND_GET_ROOM_VIDEO_INFO:
        case R.string.BT_COMMAND_COLLECTION_ROOM_VIDEO_LIST:
        case R.string.BT_COMMAND_COLLECTION_ROOM_VIDEO:
        case R.string.BT_COMMAND_CANCEL_COLLECTION_ROOM_VIDEO:
        case R.string.BT_COMMAND_ROOM_LIST:
        case R.string.BT_COMMAND_GET_ROOM_LATEST_ROOM_VIDEO:
        case R.string.BT_COMMAND_PAY_LECTURER_SERVICE:
        case R.string.BT_COMMAND_GET_ROOM_NORMAL_VIDEOS:
        case R.string.BT_COMMAND_FOLLOW_ROOM_VIDEO_LIST:
        case R.string.BT_COMMAND_FEEDBACK:
        case R.string.BT_COMMAND_GET_ROOM_INFO:
        case R.string.BT_COMMAND_GET_USER_PAID_SERVICE:
        case R.string.BT_COMMAND_GET_GIFT_LIST:
        case R.string.BT_GET_NOTIFY_LIST:
        case R.string.BT_COMMAND_GET_TARGET_SERVICE_PRODUCT_LIST:
            // getUrlParams is called only here, so for any listed command a null params list
            // throws NullPointerException.
            url.append("http://api.livestudio.example/").append("api?").append(getUrlParams(params));
            break;
        // Unlisted commands are not logged here, unlike in getUrl.
        default:
            break;
        }
        return url.toString();
    }
    
    /**
     * 将参数列表以&连接，并追加公共参数
     */
    private static String getUrlParams(ArrayList<String> params) {
        // Joins the entries in list order with no encoding, so each entry must already be a
        // complete, URL-safe "key=value" pair.
        StringBuffer str = new StringBuffer();
        int i = 0;
        // The size is read before the loop, so a null list fails here with NullPointerException.
        int count = params.size();
        // Within the loop i runs from 0 to count-1, so the else-if bound is always met and every
        // entry after the first gets an "&" in front.
        for (String temp : params) {
            // The first entry goes in bare so the result does not start with "&". With an empty
            // list nothing is added, and the whole result becomes "&p=a&platform=1&".
            if (i == 0)
                str.append(temp);
            else if (i > 0 && i <= (count - 1))
                str.append("&").append(temp);
            i++;
        }
        // Fixed parameters are appended after the caller's ones and end with a trailing "&".
        // Example: ["a=1","b=2"] gives "a=1&b=2&p=a&platform=1&", which getCommandRequestUrl
        // places after "api?".
        return str.toString() + "&p=a&platform=1&";
    }
}
