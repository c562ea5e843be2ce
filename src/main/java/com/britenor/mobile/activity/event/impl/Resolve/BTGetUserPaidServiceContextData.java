/*
 * Holds one page of a user's paid services: paging info plus the list of service entries, both set
 * from outside and null until then. toString builds a summary from the inherited msg and code,
 * adds the list size when the list is non-empty, logs it and returns it.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

import com.android.mobile.lib.common.LogUtils;

import java.util.ArrayList;

/**
 * Get user paid service
 */
public class BTGetUserPaidServiceContextData extends BTComResponseContextData
{
	
	public BTGetUserPaidServiceContextData()
	{
		
	}
	
	
	private BTComPageInfoContextData pageInfoContextData;
	
	
	public BTComPageInfoContextData getPageInfoContextData()
	{
		return pageInfoContextData;
	}
	
	public void setPageInfoContextData(BTComPageInfoContextData pageInfoContextData) {
		this.pageInfoContextData = pageInfoContextData;
	}
	
	
	/**
	 * Package-private, so other classes in this package can reach the list directly, not only
	 * through its accessors.
	 */
	ArrayList<BTGetUserPaidServiceContextDataSubList> getUserPaidServiceContextDataList;
	public ArrayList<BTGetUserPaidServiceContextDataSubList> getGetUserPaidServiceContextDataList()
	{
		return getUserPaidServiceContextDataList;
	}
	
	public void setGetUserPaidServiceContextDataList(ArrayList<BTGetUserPaidServiceContextDataSubList> getUserPaidServiceContextDataList)
	{
		this.getUserPaidServiceContextDataList = getUserPaidServiceContextDataList;
	}


	/**
	 * The size part is added only for a non-null, non-empty list and comes with no separator. For
	 * example, msg "ok", code 0 and two entries give "msg is ok code is
	 * 0getUserPaidServiceContextDataList size is 2".
	 */
	@Override
	public String toString(){
		String result = "msg is " + getMsg() + " code is " + getCode();
		if(getUserPaidServiceContextDataList != null && getUserPaidServiceContextDataList.size() > 0) {
			result += "getUserPaidServiceContextDataList size is " + getUserPaidServiceContextDataList.size();
		}
		LogUtils.d("BTGetUserPaidServiceContextData ",  " " + result);
		return result;
	}
}
