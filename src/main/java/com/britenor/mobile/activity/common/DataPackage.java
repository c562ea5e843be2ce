/*
 * Abstract base for one request and its response: subclasses supply the request data, request
 * method, parsed data object and header size. The base holds the request id, a state that stays -1
 * until setState is called, the cookie, and the raw reply bytes passed to setTempData.
 * requestSplit and getDataToStr both read those bytes and then clear them, so only the first of
 * them called after each setTempData gets the data. requestSplit decodes the bytes as UTF-8 text
 * and cuts it into rows on COMPARTA, then cuts each row into fields on COMPARTB.
 */
package com.britenor.mobile.activity.common;

import com.android.mobile.lib.common.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * <p>
 * Description: 数据协议
 * </p>
 *
 */
public abstract class DataPackage implements Serializable{
	
	//请求方式
	public static final String REQUEST_GET = "GET";
	public static final String REQUEST_HTTPS_GET="HTTPSGET";
	public static final String REQUEST_POST = "POST";
	public static final String SHARE_NEWS = "SHARE";
	
	//数据协议头类型
	public static final int HEADER_EMPTY = 0;
	public static final int HEADER_LEN = 1;
	public static final int HEADER_LEN_STATE = 2;
	public static final int HEADER_LEN_NUM_STATE = 3;
	
	private static final long serialVersionUID = 1L;
	
	//回调标识
	protected int requestID;
	
	//数据返回状态
	protected int state = -1;
	
	//接收到的原始数据
	protected byte[] tempData;
	
	//cookie
	protected String cookie;
	
	/**
	 * These are non-final instance fields, so a subclass can change the row and field separators
	 * before requestSplit runs.
	 */
	protected String COMPARTA = ";";	
	protected String COMPARTB = ",";

	private boolean isNeedRefresh;
	
	public void setState(int state) {
		this.state = state;
	}
	
	//Post方式的请求参数Key-Value HashMap
	protected static final String PARAMETER_SEPARATOR = "&";
    protected static final String NAME_VALUE_SEPARATOR = "=";
	
	/**
	 * Returns null unless a subclass overrides it.
	 */
	public HashMap<String , String> getPostParams(){
		return null;
	}
	
	//Post方式上传Bitmap数据
	public static final String BITMAP_NAME = "name";
	public static final String BITMAP_BINARY_DATA = "bitmap_data";
	public HashMap<String, Object> getBitmapDatas(){
		return null;
	}
	
	public void setTempData(byte[] tempData){
		this.tempData = tempData;
	}
	
	/**
     * 获取请求数据
     */
    public abstract String getRequestData();
    
    /**
	 * 获取请求方法类型
	 */
	public abstract String getRequestMethod();
	
	/**
     * 获取数据对象
     */
    public abstract Object getData() throws Exception;
    
    /**
	 * 获取数据协议头长度
	 */
    public abstract int headerSize();
    
    public int getRequestID() {
		return requestID;
	}
    
    public int getState() {
		return state;
	}
    
    /**
     * 获取cookie
     **/
    public String getCookie() {
		return cookie;
	}
    
    
    /**
     * Returns null when no bytes are held or the decoded text is empty; otherwise each outer entry
     * holds the fields of one row.
     */
    protected String[][] requestSplit()  throws Exception{
		String tempSTR = null;
		String[] tempSplit = null;
		String[][] splitCondition = null;

		if (tempData == null) {
			return null;
		}

		tempSTR = CommonUtils.toUTF8Str(tempData);
		// Cleared before the empty-text check, so even a call that returns null uses up the
		// buffer.
		tempData = null;// 数据切割完成后，释放内存

		if (tempSTR == null || "".equals(tempSTR)) {
			return null;
		}

		tempSplit = CommonUtils.split(tempSTR, COMPARTA);
		if (tempSplit != null) {
			// The outer array has one slot per row piece, and each slot is filled with that piece
			// split on COMPARTB.
			splitCondition = new String[tempSplit.length][];

			for (int ii = 0; ii < splitCondition.length; ii++) {
				splitCondition[ii] = CommonUtils.split(tempSplit[ii], COMPARTB);
			}
		}

		return splitCondition;
	}
    /**
     * Decodes with the charset name given in encode, then clears tempData, so it returns null
     * after requestSplit or an earlier call has taken the bytes.
     */
    public String getDataToStr(String encode) throws Exception {
		String result = null;
		if (tempData == null || tempData.length <= 0) {
			return null;
		}

		StringBuffer sbf = new StringBuffer();
		sbf.append(CommonUtils.toStr(tempData, encode));
		tempData = null;
		System.gc();
		result = sbf.toString();
		return result;
	}

	public boolean isNeedRefresh() {
		return isNeedRefresh;
	}

	public void setNeedRefresh(boolean isNeedRefresh) {
		this.isNeedRefresh = isNeedRefresh;
	}
	/**
	 * A plain flag that is only stored and read back through its setter and getter.
	 */
	private boolean isFundNews;
	
	public void setIsFundNews(boolean fundnews) {
		this.isFundNews = fundnews;
	}
	public boolean getISFundNews() {
		return isFundNews;
	}

}
