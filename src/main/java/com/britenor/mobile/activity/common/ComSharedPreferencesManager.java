/*
 * Stores user strings under fixed keys in one private SharedPreferences file: a comma-joined list
 * of followed ids, a device token, a push server token and a gift list. Every read returns "" when
 * its key is absent. Every write goes through writeSharedPreferences, which commits one string at
 * a time.
 */
package com.britenor.mobile.activity.common;

import android.content.Context;
import android.content.SharedPreferences;

public class ComSharedPreferencesManager
{
	private static String User_Info_PreferencesFile = "User_Info_PreferencesFile";
	private static String User_Info_Focus_Key = "User_Info_Focus_Key";
	public static String User_Info_Device_Token_key = "User_Info_Device_key";
	public static String User_Info_Chat_Server_Token_Key = "User_Info_Chat_Server_Token_Key";
	public static String Gift_List_Key = "Gift_List_Key";
	/**
	 * Type 1 appends the id with a leading comma and any other type removes it. Appending does not
	 * check for duplicates. For example, starting from "", adding "7" gives ",7", adding "9" gives
	 * ",7,9", and removing "7" then gives ",9".
	 */
	public static void writeUserInfoFocusSharedPreferences(Context context,String newsId,int type)
	{
		if (type == 1)
		{
			String isFocused = readUserInfoFocusSharedPreferences(context);
			writeSharedPreferences(context,User_Info_Focus_Key, isFocused + "," + newsId);
		}
		else
		{
			String isFocused = readUserInfoFocusSharedPreferences(context);
			writeSharedPreferences(context,User_Info_Focus_Key, removeFocusId(isFocused, newsId));
		}
	}
	/**
	 * Rebuilds the list with a comma before each kept item, dropping empty pieces and every item
	 * equal to id. An empty input returns "".
	 */
	private static String removeFocusId(String ids, String id)
	{
		StringBuilder result = new StringBuilder();
		for (String item : ids.split(","))
		{
			if (item.length() > 0 && !item.equals(id))
			{
				result.append(",").append(item);
			}
		}
		return result.toString();
	}
	public static String readUserInfoFocusSharedPreferences(Context context)
	{
		String focuseNewsIds ="";
		SharedPreferences read = context.getSharedPreferences(User_Info_PreferencesFile, Context.MODE_PRIVATE);
		focuseNewsIds = read.getString(User_Info_Focus_Key, "");
		return focuseNewsIds;
	}
	public static String readDeviceTokenSharedPreferences(Context context)
	{
		String deviceToken ="";
		SharedPreferences read = context.getSharedPreferences(User_Info_PreferencesFile, Context.MODE_PRIVATE);
		deviceToken = read.getString(User_Info_Device_Token_key, "");
		return deviceToken;
	}
	public static String readPushServerTokenSharedPreferences(Context context)
	{
		String pushServerToken ="";
		SharedPreferences read = context.getSharedPreferences(User_Info_PreferencesFile, Context.MODE_PRIVATE);
		pushServerToken = read.getString(User_Info_Chat_Server_Token_Key, "");
		return pushServerToken;
	}
	public static String readGiftListSharedPreferences(Context context)
	{
		String pGiftListStiring ="";
		SharedPreferences read = context.getSharedPreferences(User_Info_PreferencesFile, Context.MODE_PRIVATE);
		pGiftListStiring = read.getString(Gift_List_Key, "");
		return pGiftListStiring;
	}
	public static void writeSharedPreferences(Context context,String name,String value)
	{
		SharedPreferences userInfo = context.getSharedPreferences(User_Info_PreferencesFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putString(name, value);
		// commit() writes to storage before returning.
		editor.commit();
	}
}
