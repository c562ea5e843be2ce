/*
 * Reflection helpers that map resource names to generated R ids, so adapters can pick layouts and
 * view lists by string. getResourceId feeds both getViewInLayout, which turns a comma-separated
 * string resource into a map of views, and the adapter's layout lookup built on getLayoutRoot.
 */
package com.britenor.mobile.lib.ui.component;

import android.content.Context;
import android.view.View;

import com.britenor.mobile.R;

import java.util.HashMap;

public class BasicAdapterUtils {
	/**
	 * @Description: 获得资源的ID,如layout/main.xml 可由getResourceId("layout","main") 获取 <br>
	 */
	public final static int getResourceId(String innerClass, String fieldName)
			throws Exception {
		// Stays -1 only when R has no nested class of that kind; a missing field in an existing
		// class throws instead.
		int rid = -1;
		// 获取系统R文件的内部结构
		Class<?>[] classInR = R.class.getClasses();
		// 指定包名
		String innerClassName = R.class.getPackage().getName() + ".R$"
				+ innerClass;
		// 获得长度
		int numClassInR = classInR.length;
		for (int ii = 0; ii < numClassInR; ii++) {
			// 一个个文件查找
			Class<?> tempClass = classInR[ii];
			if (tempClass.getName().equals(innerClassName)) {
				// 把值赋给rid
				try {
					// The field is static, so the object passed to getInt is ignored.
					rid = tempClass.getField(fieldName).getInt(fieldName);
				} catch (Exception e) {
					throw new Exception("not find R." + innerClass + "." + fieldName);
				}
			}
		}
		return rid;
	}

	/**
	 * @Description: 加载layout中的view
	 * @param context
	 * @param parentView
	 * @param layout
	 * @return
	 * @throws Exception
	 */
	public final static HashMap<String, View> getViewInLayout(Context context,
			View parentView, String layout) throws Exception {
		HashMap<String, View> viewHashMapObj = null;
		int stringId = BasicAdapterUtils.getResourceId("string", layout);
		// The string resource named after the layout lists child id names separated by commas,
		// without trimming, so "title,img" maps "title" and "img" to their views; each view is
		// also tagged with its own name.
		final String[] layoutArray = context.getString(stringId).split(",");
		if (layoutArray != null && layoutArray.length > 0) {
			viewHashMapObj = new HashMap<String, View>();
			final int layoutArrayLength = layoutArray.length;
			for (int ii = 0; ii < layoutArrayLength; ii++) {
				String viewName = layoutArray[ii];
				int viewId = BasicAdapterUtils.getResourceId("id",
						layoutArray[ii]);
				if (viewId > 0) {
					View view = parentView.findViewById(viewId);
					view.setTag(viewName);
					viewHashMapObj.put(viewName, view);
				}
			}
		}
		return viewHashMapObj;
	}

	/**
	 * @Description: 获取layout的root 如layout名为main_item_0,则返回main
	 * @param layout
	 * @return
	 */
	public static String getLayoutRoot(String layout) {
		String root = null;
		String[] arrayLayout = layout.split("_");
		// Keeps the text before the first underscore, or the whole name when there is none.
		root = arrayLayout[0];
		return root;
	}

}
