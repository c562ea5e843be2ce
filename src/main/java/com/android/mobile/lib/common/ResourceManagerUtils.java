package com.android.mobile.lib.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.mobile.lib.service.basic.SystemDownloadForApkService;
import com.android.mobile.lib.service.basic.SystemLocalRequestService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Process-wide static holder for the application context and two services; the private constructor
 * keeps it from being instantiated.
 */
public class ResourceManagerUtils {
	private static Context context;
	private static SystemLocalRequestService localService;
	private static SystemDownloadForApkService downloadForApkService;
	private static boolean mIsInitMainActivity = false;

	private ResourceManagerUtils() {

	}
	
	/**
	 * 返回本地服务
	 * @return
	 */
	public static SystemLocalRequestService getLocalService() {
		return localService;
	}

	/**
	 * 设置本地服务
	 * @param localService
	 */
	public static void setLocalService(SystemLocalRequestService localService) {
		ResourceManagerUtils.localService = localService;
	}

	/**
	 * 服务
	 * @return
	 */
	public static SystemDownloadForApkService getDownloadForApkService() {
		return downloadForApkService;
	}

	/**
	 * 服务
	 * @param downloadForApkService
	 */
	public static void setDownloadForApkService(
			SystemDownloadForApkService downloadForApkService) {
		ResourceManagerUtils.downloadForApkService = downloadForApkService;
	}

	/**
	 * 设置上下文(setting up context)
	 * @param appContext
	 */
	public static void setAppContext(Context appContext) {
		// The first call always stores the context; later calls replace it only while
		// mIsInitMainActivity is false, so once the flag is set the stored context stays pinned.
		if (context == null) {
			context = appContext;
		} else {
			if (!mIsInitMainActivity) {
				context = appContext;
			}
		}
	}

	/**
	 * 返回上下文(returning the context)
	 * @return
	 */
	public static Context getAppContext() {
		return context;
	}

	/**
	 * 设定是否是MainActivity上下文(Set the context of  MainActivity)
	 * @param isInit (true 代表为主上下文 false 代表其它)
	 */
	public static void isInitMainActivity(boolean isInit) {
		// Passing true pins the context currently stored; passing false lets the next
		// setAppContext call replace it again.
		mIsInitMainActivity = isInit;
	}

	/**
	 * 获得资源文件数组(Get resource file array)
	 * @param resourceIdArray
	 * @return
	 */
	public static ArrayList getMultResourceObject(int[] resourceIdArray) {

		// A null or empty id array gives null, not an empty list.
		if (resourceIdArray != null && resourceIdArray.length != 0) {
			ArrayList viewListResult = new ArrayList();
			final int arrayLength = resourceIdArray.length;
			CharSequence tempViewObj = null;			
			
			try{

				for (int arrayIndex = 0; arrayIndex < arrayLength; arrayIndex++) {
					LogUtils.d("getMultResourceObject","get Resource ID : 0x"+Integer.toHexString(resourceIdArray[arrayIndex]));
					// Needs a context set beforehand; any failure, such as an unknown id or an
					// unset context, discards the partial list and returns null.
					tempViewObj = context.getResources().getText(resourceIdArray[arrayIndex]);
					viewListResult.add(tempViewObj);
				}

			}catch(Exception ex){
				ex.printStackTrace();
				return null;
			}
			return viewListResult;
		} else {
			return null;
		}

	}

	/**
	 * 获得指定视图层数组(getting to specify view view)
	 * @param viewArray
	 * @param activity
	 * @return
	 * @throws ApplicationException
	 */
	public static ArrayList getMultResourceObjectToAcvity(int[] viewArray,
			Activity activity) throws ApplicationException {
		ArrayList viewListResult = null;
		if (viewArray == null || viewArray.length == 0) {
			return null;
		}

		final int arrayLength = viewArray.length;
		viewListResult = new ArrayList();
		// Offers the activity's application context as the new context, which replaces the stored
		// one unless the main activity context is pinned.
		setAppContext(activity.getApplicationContext());
		for (int arrayIndex = 0; arrayIndex < arrayLength; arrayIndex++) {
			try {
				// findViewById gives null for an id not in the layout; that null is still added,
				// so result positions match the input ids.
				View tempViewObj = activity.findViewById(viewArray[arrayIndex]);
				viewListResult.add(tempViewObj);

			} catch (Exception e) {
				LogUtils.e("getMultResourceObjectToAcvity", e.getMessage()
						.toString());
				return null;
			}
		}
		return viewListResult;
	}

    /**
     * 将数组转换为集合(Converting the array into a collection)
     * @param arrayResName
     * @return
     */
    public static List getStockBaseInfoToList(int arrayResName){
    	// Needs the context to have been set through setAppContext.
    	String[] tempStockBaseInfoArray=context.getResources().getStringArray(arrayResName);
    	// Arrays.asList gives a fixed-size list backed by the array, so add or remove throws
    	// UnsupportedOperationException.
    	return (List)Arrays.asList(tempStockBaseInfoArray);
    }
    
    /**
     * 获得项目包名(obtaining the package name)
     * @return
     */
    public static String getPackageName(){
    	return context.getPackageName();
    }
}
