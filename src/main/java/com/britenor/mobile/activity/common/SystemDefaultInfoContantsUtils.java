package com.britenor.mobile.activity.common;

/**
 * 系统默认配置参数类
 */
public class SystemDefaultInfoContantsUtils{
	/**
	 * 缺省值，自定义启动页面默认展示时间参数
	 */
	public static int Default_App_Start_Ads_Show_Time = 3;
	
	/**
	 * 缺省值，自定义启动页面默认展示时间参数最大点
	 */
	public static int Default_App_Start_Ads_Show_Time_Max = 5;
}
