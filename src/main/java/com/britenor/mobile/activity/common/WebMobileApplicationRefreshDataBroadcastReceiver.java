/*
 * Turns a broadcast that carries an HTTP response into a call on an event handler object.
 * onReceive reads the id, state and content from the intent extras and parses the content with the
 * resolver class given in the extras, or wraps the raw text when none is given.
 * dataRefreshHandlerProxy then invokes the handler's onDataReceiveHandle through reflection.
 * setViewHashMapObj and setEventHandleInterface must be called before any broadcast arrives,
 * because the map and the handler are read from these fields on each receive.
 */
package com.britenor.mobile.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.mobile.lib.common.ApplicationException;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.data.resolver.ResponseDataResolveInterface;
import com.android.mobile.lib.data.resolver.ResponseDataResolveInterfaceFactory;
import com.android.mobile.lib.network.HttpResponseData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * <p>
 * Title:WebMobileApplicationRefreshDataBroadcastReceiver
 * </p>
 * <p>
 * Description: 刷新数据广播接收器
 * </p>
 */
public class WebMobileApplicationRefreshDataBroadcastReceiver extends BroadcastReceiver {
	// Instance TAG
	private static String TAG = "RefreshDataBroadcastReceiver_dataReceiveHandlerProxy";
	// 构造收集事件Class<?>及对应视图组件KEY的HASH对象MAP
	private HashMap<String, Object> viewHashMapObj = null;
	// 事件处理借口
	private Object eventHandleInterface = null;
	
	
	/**
	 * 设置视图组件KEY--事件监听类Class<?>的HASH对象MAP
	 * @param 视图组件KEY--事件监听类Class<?>的HASH对象MAP
	 */
	public void setViewHashMapObj(HashMap<String, Object> viewHashMapObj) {
		this.viewHashMapObj = viewHashMapObj;
	}

	/**
	 * 设置事件处理借口
	 * 
	 * @param 事件处理借口
	 */
	public void setEventHandleInterface(Object eventHandleInterface) {
		this.eventHandleInterface = eventHandleInterface;
	}
	
	@Override
	/**
	 * 	刷新数据广播接收器
	 * 
	 */
	public void onReceive(Context context, Intent intent) {
		Bundle dataBundle = intent.getExtras();
		HttpResponseData responseData = new HttpResponseData();
		String requestID = dataBundle.getString("Response_CombineID");
		// The combined id must contain "_", and the text after the first underscore becomes the
		// response id: "main_news" gives "news". Without an underscore the index 1 lookup throws
		// here, outside the try block. The handler still receives the full combined id.
		responseData.setResponseID(requestID.split("_")[1]);
		int state = dataBundle.getInt("Response_State");
		responseData.setResponseDataPackage(dataBundle.getString("Response_Content"));
		LogUtils.i("RefreshDataBroadcastReceiver ", responseData.getResponseID()+":"+responseData.getResponseDataPackage());
		try {
			// 资源解析类名
			Class<?> className = (Class<?>) dataBundle.getSerializable("Response_Resolver");
			if(className!=null) {
				ResponseDataResolveInterface dataResolver = (ResponseDataResolveInterface)ResponseDataResolveInterfaceFactory.getResponseDataResolveInterface(className);
				dataRefreshHandlerProxy(viewHashMapObj, requestID, state, dataResolver.getData(responseData), eventHandleInterface);
			} else {
				// 没有资源解析类时，处理数据可以使用原始包装类型的数据
				ArrayList<String> dataList = new ArrayList<String>(1);
				dataList.add(responseData.getResponseDataPackage());
				dataRefreshHandlerProxy(viewHashMapObj, requestID, state, dataList, eventHandleInterface);
			}
		} catch (Exception e) {
			// Resolver failures, including a wrong class type in the extra, are only logged and
			// the handler is not called.
			LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
		} 
	}
	
	
	/**
	 * 数据刷新事件处理代理
	 */
	private void dataRefreshHandlerProxy(HashMap<String, Object> hashMapObj,
			String requestID, int statusState, ArrayList<?> dataList, Object eventHandlerObj) throws ApplicationException {
		try {
			String methodName = null;
			methodName = "onDataReceiveHandle";
			// getMethod finds only a public method with exactly these parameter types, with a
			// primitive int third parameter, so a handler declaring Integer is not found. A null
			// handler fails here and is logged at the outer catch.
			Method objMethod = eventHandlerObj.getClass().getMethod(methodName, HashMap.class, String.class,int.class, ArrayList.class);
			try {
				// Exceptions thrown inside the handler reach this catch wrapped by reflection and
				// are logged, not rethrown.
				objMethod.invoke(eventHandlerObj, hashMapObj, requestID, statusState, dataList);
			} catch (Exception e) {
				LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
			}
		} catch (Exception ex) {
			LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
		}
	}
	
}
