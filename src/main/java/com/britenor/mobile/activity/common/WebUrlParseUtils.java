/*
 * Decides whether a URL points to a quote chart page. isQuotaChartContext compares the URL with
 * fixed host prefixes joined to the type segments below, and the first matching branch wins.
 * Futures types always qualify. Stock, fund, bond and forex types are checked further on the last
 * path segment, which getUrlContentName extracts. The type segments are public, non-final statics,
 * so reassigning any of them changes which URLs match.
 */
package com.britenor.mobile.activity.common;

import com.android.mobile.lib.common.CommonUtils;

public class WebUrlParseUtils {

	//股指Domain_Quota_Type标识
	public static String Domain_Quota_Type_Stock_Index_Dis = "index";
	//个股Domain_Quota_Type标识
	public static String Domain_Quota_Type_Stock_Individual_Dis ="stock";
	//中证香港Domain_Quota_Type标识
	public static String Domain_Quota_Type_Stock_Index_Dis_HS ="stock.php";
	//港股Domain_Quota_Type标识
	public static String Domain_Quota_Type_Stock_Hk_Dis ="hkstock";
	//基金Domain_Quota_Type标识
	public static String Domain_Quota_Type_Fund_Dis = "fund";
	//国债Domain_Quota_Type标识
	public static String Domain_Quota_Type_Bond_national_Dis = "bond_1";
	//公司债Domain_Quota_Type标识
	public static String Domain_Quota_Type_Bond_company_Dis = "bond_2";
	//可转债Domain_Quota_Type标识
	public static String Domain_Quota_Type_Bond_Convertible_Dis = "bond_4";
	//股指期货Domain_Quota_Type标识
	public static String Domain_Quota_Type_Futures_Index_Dis  = "futures/hxqhzs";
	//大连商品的Domain_Quota_Type标识
	public static String Domain_Quota_Type_Futures_DL_Dis  = "futures/dce";
	//郑州商品的Domain_Quota_Type标识
	public static String Domain_Quota_Type_Futures_ZZ_Dis  = "futures/czce";
	//上海商品的Domain_Quota_Type标识
	public static String Domain_Quota_Type_Futures_SH_Dis  = "futures/shfe3";
	//股指期货的Domain_Quota_Type标识
	public static String Domain_Quota_Type_Futures_StockIndex_Dis  = "futures/cffex";
	//外汇的Domain_Quota_Type标识
	public static String Domain_Quota_Type_Forex_Dis  = "forex";
	
	
	
	
	public static boolean isQuotaChartContext(String checkedUrl) {
		boolean result = false;
		if(!CommonUtils.isNull(checkedUrl)) {
			// Each test is a substring check on the prefix plus the type segment, so extra text
			// after the segment still matches. The HK-index branch below uses a different host
			// prefix and a file name rather than a folder as its segment.
			if(checkedUrl.contains("http://q4and.m.hexun.com/"+Domain_Quota_Type_Stock_Index_Dis)) {			// 指数
				
				result = isStockOrFundOrBondOfChartContext(checkedUrl);
				
			} else if(checkedUrl.contains("http://q4and.m.hexun.com/"+Domain_Quota_Type_Stock_Individual_Dis)) { // 股票 
				
				result = isStockOrFundOrBondOfChartContext(checkedUrl);
				
			} else if(checkedUrl.contains("http://m4and.m.hexun.com/"+Domain_Quota_Type_Stock_Index_Dis_HS)) { // 中证港股
				
				result = isStockOrFundOrBondOfChartContext(checkedUrl);
				
			} else if(checkedUrl.contains("http://q4and.m.hexun.com/"+Domain_Quota_Type_Stock_Hk_Dis)) { // 港股
				
				result = isStockOrFundOrBondOfChartContext(checkedUrl);
				
			} else if(checkedUrl.contains("http://q4and.m.hexun.com/"+Domain_Quota_Type_Fund_Dis)) { // 基金
				
				result =  isStockOrFundOrBondOfChartContext(checkedUrl);
				
			} else if(checkedUrl.contains("http://q4and.m.hexun.com/"+Domain_Quota_Type_Bond_national_Dis)) { // 国债
				
				result =  isStockOrFundOrBondOfChartContext(checkedUrl);
				
			} else if(checkedUrl.contains("http://q4and.m.hexun.com/"+Domain_Quota_Type_Bond_company_Dis)) { // 公司债
				
				result =  isStockOrFundOrBondOfChartContext(checkedUrl);
				
			} else if(checkedUrl.contains("http://q4and.m.hexun.com/"+Domain_Quota_Type_Bond_Convertible_Dis)) { // 可转债
				
				result =  isStockOrFundOrBondOfChartContext(checkedUrl);
				
			} else if(checkedUrl.contains("http://q4and.m.hexun.com/"+Domain_Quota_Type_Futures_Index_Dis)) { // 股指期货
				// Futures pages count as charts without any check on the rest of the URL.
				result = true;
			} else if(checkedUrl.contains("http://q4and.m.hexun.com/"+Domain_Quota_Type_Futures_DL_Dis)) { // 大连商品
				result = true;
			} else if(checkedUrl.contains("http://q4and.m.hexun.com/"+Domain_Quota_Type_Futures_ZZ_Dis)) { // 郑州商品
				result = true;
			} else if(checkedUrl.contains("http://q4and.m.hexun.com/"+Domain_Quota_Type_Futures_SH_Dis)) { // 上海商品
				result = true;
			} else if(checkedUrl.contains("http://q4and.m.hexun.com/"+Domain_Quota_Type_Futures_StockIndex_Dis)) { // 股指期货
				result = true;
			} else if(checkedUrl.contains("http://q4and.m.hexun.com/"+Domain_Quota_Type_Forex_Dis)) { // 外汇
				result = isForexOfChartContext(checkedUrl);
			}
		}
		return result;
	}
	
	
	/**
	 * Uses the last path segment up to its first ".": ".../600000.shtml" gives "600000", which is
	 * numeric and so is accepted. "STOCK" passes the case-insensitive check. Any segment
	 * containing lower-case "stock", such as "hkstock", passes the third check.
	 */
	private static boolean isStockOrFundOrBondOfChartContext(String url) {
		String urlContentName = getUrlContentName(url);
		String subUrlContentName = CommonUtils.split(urlContentName, ".")[0];
		
		if(CommonUtils.isNumeric(subUrlContentName)) {
			// 判断是否为Stock
			return true;
		} else if(subUrlContentName.equalsIgnoreCase("stock")) {
			return true;
		} else if(subUrlContentName.contains("stock")) {	// 中证港股
			return true;
		} else {
			return false;
		}
		
	}
	
	private static boolean isForexOfChartContext(String url) {
		String urlContentName = getUrlContentName(url);
		String subUrlContentName = CommonUtils.split(urlContentName, ".")[0];
		// Needs a "forex" prefix and a 302, 303 or 304 ending: "forex302.html" gives "forex302",
		// which is accepted, while "forex305" is not.
		if(subUrlContentName.startsWith("forex") && 
				(subUrlContentName.endsWith("302") || subUrlContentName.endsWith("303") || subUrlContentName.endsWith("304")) ) {
			// 判断是否为ForEx标识
			return true;
		} else {
			return false;
		}
	}
	
	private static String getUrlContentName(String url) {
		// When the URL ends in "/", the result is null. When there is no "/", lastIndexOf gives -1
		// and the whole string is returned. The callers' prefixes always contain a "/".
		int endPoint = url.lastIndexOf("/");
		if(endPoint < (url.length()-1)) { // 判断是否合理访问
			return url.substring(endPoint+1,url.length());
		} else {
			return null;
		}
	}
}
