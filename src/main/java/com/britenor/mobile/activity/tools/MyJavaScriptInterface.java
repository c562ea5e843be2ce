/*
 * Gives page script in a WebView two entry points, h5ToLocal and earnMoney, marked
 * @JavascriptInterface; both forward their arguments to the static jsCallBack with the
 * ShareBaseActivity passed to the constructor, earnMoney supplying empty content. An array of page
 * image URLs set through setWebViewImgUrls is searched by getCurrSelImg to find a clicked image's
 * index.
 */
package com.britenor.mobile.activity.tools;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.britenor.mobile.activity.ShareBaseActivity;

/**
 * 此类是网页调用（h5ToLocal和earnMoney）的点击事件处理类
 */
public class MyJavaScriptInterface {
    private ShareBaseActivity context;
    /**
     * Null until setWebViewImgUrls is called; getCurrSelImg then reports index 0.
     */
    private String[] webViewImgUrls = null;
    public int callOnJs() {
        return 1000;
    }
    /**
     * 分享
     * @param activeType
     * @param url
     * @param content
     */
    @JavascriptInterface       
    public void h5ToLocal(String activeType, String url ,String content){ 
    	jsCallBack(activeType,url,content,context);
    }
    
    public static void jsCallBack(String activeType, String url,
			String content, Activity context) {
	}
    /**
     * 赚钱
     * @param activeType
     * @param url
     */
    @JavascriptInterface       
    public void earnMoney(String activeType, String url){
    	jsCallBack(activeType, url, "", context);
    }
    public MyJavaScriptInterface(ShareBaseActivity context) {
        this.context = context;
    }
    /**
     * 设置Html5的WebView中图片的URL
     * @param webViewImgUrls
     */
    public void setWebViewImgUrls(String[] webViewImgUrls) {
        this.webViewImgUrls = webViewImgUrls;
    }
    public void getHtmlObject(String value) {
        System.out.println(value);
    }
    /**
     * 通过img点击获取当前点击图片所处位置
     * @param imgUrl
     * @return int
     */
    private int getCurrSelImg(String imgUrl) {
        // Returns the first match, so ["a","b","b"] with "b" gives 1; no match and index 0 both
        // give 0.
        int currImgPosition = 0;
        if (webViewImgUrls != null) {
            for (int i = 0, n = webViewImgUrls.length; i < n; i++) {
                if (webViewImgUrls[i] != null && webViewImgUrls[i].equals(imgUrl)) {
                    currImgPosition = i;
                    break;
                }
            }
        }
        return currImgPosition;
    }
    @Override
    public String toString() {
        return "injectedObject";
    }   
}
