/*
 * Handles network responses that the refresh broadcast receiver passes on by looking up a public
 * onDataReceiveHandle method on this object. Only responses with status 200 are logged, and the
 * request id is then matched against the app-start ad key taken from the shared map.
 * isAdsPicResource separately classifies a resource string as an image by its file extension.
 */
package com.britenor.mobile.activity.common;

import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.britenor.mobile.activity.MainFragmentActivity;
import com.britenor.mobile.lib.filedownload.photo.BasicImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * <p>
 * Title:WebMobileApplicationEventHandler
 * </p>
 * <p>
 * Description:Web应用程序 事件处理类
 * </p>
 */
public class WebMobileApplicationEventHandler{
	private WebMobileApplication mWebMobileApplication;

	private BasicImageLoader mBasicImageLoader;
	private String mHistoryCurrentNewsId;		//记录当前新闻面历史访问ID地址

	
	public WebMobileApplicationEventHandler(WebMobileApplication application){
		mWebMobileApplication = application;
	}
	
	/**
	 * 接收网络数据事件
	 */
	public void onDataReceiveHandle(HashMap<String, Object> hashMapObj,
			String requestId, int statusState, ArrayList<?> dataList) {
		// Any status other than 200 is dropped without logging.
		if (statusState == 200) {
			LogUtils.d(this.toString(), "==ReqeustID:" + requestId
					+ "  statusState: " + statusState);
			// APP启动 广告加载请求
			if (requestId
					.indexOf((String) hashMapObj
							.get(MainFragmentActivity.Main_Fragment_Activity_Asynchronous_Request_AppStart_Ads)) != -1) {
			}
		}
	}

	
	
	/**
	 * 校验获取到的资源是否为Ads图片,返回值;true为图片资源
	 * 
	 * @param checkResource
	 * @return
	 */
	private boolean isAdsPicResource(String checkResource) {
		boolean isPic = false;
		if (!CommonUtils.isNull(checkResource)) {
			// Matches the extension anywhere in the string, not only at the end, and only in
			// all-lower or all-upper case: "a.png?v=1" passes, "a.Png" does not.
			if ((checkResource.indexOf(".png") != -1)
					|| (checkResource.indexOf(".PNG") != -1)) {
				isPic = true;
			} else if ((checkResource.indexOf(".jpg") != -1)
					|| (checkResource.indexOf(".JPG") != -1)) {
				isPic = true;
			} else if ((checkResource.indexOf(".gif") != -1)
					|| (checkResource.indexOf(".GIF") != -1)) {
				isPic = true;
			} else if ((checkResource.indexOf(".bmp") != -1)
					|| (checkResource.indexOf(".BMP") != -1)) {
				isPic = true;
			} 
		}
		return isPic;
	}

	
}
