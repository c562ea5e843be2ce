/*
 * Turns a response broadcast into a callback on a handler object that was set beforehand.
 * onReceive rebuilds an HttpResponseData from the intent extras. It then parses the data with the
 * resolver class carried in the extras, or wraps the raw content in a one-item list when no
 * resolver is given. dataRefreshHandlerProxy finds a public onDataReceiveHandle(HashMap, String,
 * int, ArrayList) on the handler by reflection and invokes it with the view map, the combined ID,
 * the state and the data. Errors after the ID split are logged, not rethrown.
 */
package com.android.mobile.lib.service.basic;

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
 * 静态广播接收器
 * 接受到服务下载完成的数据后，将数据解析并通过反射交给eventHandleInterface的onDataReceiveHandle方法，实现数据刷新
 * 
 */
public class RefreshDataBroadcastReceiver extends BroadcastReceiver {
	/**
	 * LOG显示使用的类别标识
	 */
	private static String TAG = "RefreshDataBroadcastReceiver_dataReceiveHandlerProxy";

	/**
	 * UI组件hashmap
	 */
	private HashMap<String, Object> viewHashMapObj = null;
	/**
	 * 刷新事件处理类，此处理对象是其他地方新建时直接传入的
	 */
	private Object eventHandleInterface = null;


	/**
	 * 设置UI组建hashmap
	 * @param viewHashMapObj
	 */
	public void setViewHashMapObj(HashMap<String, Object> viewHashMapObj) 
	{
		this.viewHashMapObj = viewHashMapObj;
	}
	 
	
	/**
	 * 设置eventHandleInterface数据刷新事件处理对象
	 * @param eventHandleInterface
	 */
	public void setEventHandleInterface(Object eventHandleInterface) {
		// Must be set before a broadcast arrives. With a null handler the method lookup fails, and
		// that failure is only logged.
		this.eventHandleInterface = eventHandleInterface;
	}
	
	
	/**
	 * 广播消息接收方法
	 */
	@Override
	public void onReceive(Context context, Intent intent) 
	{ 
		// 获取广播传过来的数据
		Bundle dataBundle = intent.getExtras(); 

		HttpResponseData responseData = new HttpResponseData();
		// Precondition: the combined ID contains an underscore. The second underscore-separated
		// segment becomes the response ID; for example "list_42_x" gives "42".
		String requestID = dataBundle.getString("Response_CombineID");
		responseData.setResponseID(requestID.split("_")[1]);
		
		int state = dataBundle.getInt("Response_State");
		
		responseData.setResponseDataPackage(dataBundle.getString("Response_Content"));
		LogUtils.i("RefreshDataBroadcastReceiver ", responseData.getResponseID() + ":" + responseData.getResponseDataPackage());
		 
		
		try {
			// A missing Response_Resolver extra gives null and selects the raw-string path.
			Class rfclass = (Class<?>) dataBundle.getSerializable("Response_Resolver");
			if(rfclass != null )
			{
				// 得到当前的数据解析对象
				ResponseDataResolveInterface DataResolver = (ResponseDataResolveInterface) 
				ResponseDataResolveInterfaceFactory.getResponseDataResolveInterface(rfclass);

				// The factory supplies the resolver for this class, and its getData result is
				// passed on unchanged.
				ArrayList<?> dataObj = DataResolver.getData(responseData);
				 
				// 运用反射机制调用抛出数据的调用方法。将数据对象抛给回调方法
				dataRefreshHandlerProxy(viewHashMapObj, requestID, state, dataObj, eventHandleInterface);
			}
			else
			{
				// The callback receives the raw content string as the only element.
				ArrayList<String> dataList = new ArrayList<String>(1);
				dataList.add(responseData.getResponseDataPackage());
				
				// The callback receives the full combined ID, not the segment split off above.
				dataRefreshHandlerProxy(viewHashMapObj, requestID, state, dataList, eventHandleInterface);
			}
			
		} catch (Exception e) { 
			// Failures while resolving or dispatching are logged here, so they do not propagate
			// out of onReceive.
			LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
		}
		
	}
	
	/**
	 * 运用反射机制调用抛出数据的调用方法。将数据对象抛给回调方法 
	 * @param viewHashMapObj 本地显示用的UI 组建参数
	 * @param requestID     远程Http服务请求静态的ID
	 * @param state      Http 服务状态
	 * @param dataObj Http 数据解析的结果
	 * @param eventHandlerObj 真事处理事件的处理对象
	 * @throws ApplicationException 刷新数据异常
	 */
	private void dataRefreshHandlerProxy(HashMap<String,Object> viewHashMapObj,String requestID, int state,ArrayList<?> dataObj,
			 Object eventHandlerObj ) throws ApplicationException
		{
			// 运用反射机制调用onDataReceiveHandle(HashMap,String,int,ArrayList)
			String methodName ="onDataReceiveHandle";	
			// getMethod finds only public methods, including inherited ones. A missing method ends
			// up in the outer catch.
			try 
			{
			   //获得onDataReceiveHandle(HashMap,String,int,ArrayList)的方法
			   Method objMethod = eventHandlerObj.getClass().getMethod(methodName,HashMap.class,String.class,int.class,ArrayList.class);
			   try {
			       // The int state is autoboxed for invoke and unboxed again to match int.class.
			       objMethod.invoke(eventHandlerObj, viewHashMapObj,requestID,state,dataObj);//调用处理对象的onDataReceiveHandle方法
			       } 
			   catch (Exception e) 
			   {
				   // Exceptions thrown by the callback itself arrive here wrapped in
				   // InvocationTargetException.
				   LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
			   }
			  
			} catch (Exception ex) {
				LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
			}		
		}
}
