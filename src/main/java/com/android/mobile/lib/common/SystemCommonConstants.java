/*
 * Holds shared constants for the library and a few preference helpers. The network-type codes are
 * what SystemCommonInfoUtils.getAPNType returns and what getAPNTypeStr turns back into labels, and
 * the string and int constants describe server connection state for broadcasts. The static getters
 * and setters store the ViewPager index, the socket host:port string and the refresh interval
 * through SharedPrerencesUtils. They always use the context held by ResourceManagerUtils, so
 * setAppContext must have run before any of them is called, or the preference lookup fails on a
 * null context.
 */
package com.android.mobile.lib.common;

/** 平台 CommonCoding **/
public class SystemCommonConstants {
	/** 网络类型(net) */
	/**移动网络*/
	public static final int NETWORK_TYPE_CMNET=21;
	/**
	 * These codes and ConnectivityManager.TYPE_WIFI are all case labels in getAPNTypeStr, so every
	 * value here must stay distinct from the others and from TYPE_WIFI, or that switch no longer
	 * compiles.
	 */
	public static final int NETWORK_TYPE_CMWAP=20;
	/**联通网络*/
	public static final int NETWORK_TYPE_3GNET=23;
	public static final int NETWORK_TYPE_3GWAP=22;
	public static final int NETWORK_TYPE_UNINET=25;
	public static final int NETWORK_TYPE_UNIWAP=24;
	/**电信网络*/
	public static final int NETWORK_TYPE_CTNET=27;
	public static final int NETWORK_TYPE_CTWAP=26;
	
	/** 服务器连接状态(ConnectingServer)Key */
	public static final String Service_BoardCast_Socket_Connect_Key_Contant = "Service_BoardCast_Socket_Connect_Key";
	/** 服务器连接状态(ConnectingServer)Message */
	public static final String Service_BoardCast_Socket_Connect_Message_Contant = "Service_BoardCast_Socket_Connect_Message";	
	/** 服务器连接成功(ConnectingServer) */
	public static final String Service_BoardCast_Socket_Connect_State_Success_Contant_Message = "服务器连接成功";
	/** 服务器连接失败(ConnectingServer) */
	public static final String Service_BoardCast_Socket_Connect_State_Error_Contant_Message = "服务器连接失败";
	/** 服务器正在连接中(ConnectingServer) */
	public static final String Service_BoardCast_Socket_Connect_State_Init_Contant_Message = "服务器正在连接中...";
	/** 服务器连接状态 连接成功(ConnectingServer) */
	public static final int Service_BoardCast_Socket_Connect_State_Success_Contant = 1;
	/** 服务器连接状态 连接失败(ConnectingServer) */
	public static final int Service_BoardCast_Socket_Connect_State_Error_Contant = -1;
	/** 服务器连接状态 连接初始化(ConnectingServer) */
	public static final int Service_BoardCast_Socket_Connect_State_Init_Contant = 0;


	/** 从Service后台BoardCast发过来的信息(KEY) */
	public static final String Service_BoardCast_Message_Contant = "Service_BoardCast_Message";

	/** 从Service后台Action的ID */
	public static final String Service_BoardCast_Message_Background_Action_Contant = "ServiceBoardCastMessageBackgroundActionContant";
	
	/**加密因子1(Application Key1)*/
	public static final short Enc_Key1 = 8;
	/**加密因子2(Application Key2)*/
	public static final short Enc_Key2 = 16;
	
	/**ViewPager 选择的Index(Setting the Selected the Index For ViewPager)*/
	public static String SharePrefences_ViewPager_Selected_Index = "SharePrefences_ViewPager_Selected_Index";
	/**
	 * These two fields, like the other preference names below, are public and not final, so code
	 * that reassigns them changes which file or key every later read and write uses.
	 */
	public static String SharePrefences_ViewPager_Selected_Index_Key = "SharePrefences_ViewPager_Selected_Index_Key";
	
	/**获得ViewPager 选择的Index(For obtaining the Selected the Index For ViewPager)*/
	public static int getViewPagerSelectedIndex(){
		// Returns 0 when nothing has been saved yet, so a first run selects the first page.
		return SharedPrerencesUtils.readIntValueOfSharedPreferences(ResourceManagerUtils.getAppContext(),
				SharePrefences_ViewPager_Selected_Index,
				SharePrefences_ViewPager_Selected_Index_Key, 0);
	}
	
	/**保存ViewPager 选择的Index(Saving the Selected the Index For ViewPager)*/
	public static void setViewPagerSelectedIndex(int viewPagerSelectedIndex){
		// Written with a synchronous commit, so a getViewPagerSelectedIndex call right after this
		// already sees the new value.
		SharedPrerencesUtils.writeIntValueOfSharedPreferences(ResourceManagerUtils.getAppContext(),
				SharePrefences_ViewPager_Selected_Index,
				SharePrefences_ViewPager_Selected_Index_Key,viewPagerSelectedIndex);
	}
	
	
	/**Socket Server Server[Host:Port]*/
	public static String SharePrefences_SystemInfo_Config_Index = "SharePrefences_SystemInfo_Config_Index";
	/**
	 * The host:port string and the refresh time live in the same preference file,
	 * SharePrefences_SystemInfo_Config_Index, and differ only by key.
	 */
	public static String SharePrefences_SystemInfo_Config_Index_SocketHostPort_Key = "SharePrefences_SystemInfo_Config_Index_SocketHostPort_Key";

	/**Socket Server Server [RefreshTime]*/
	public static String SharePrefences_SystemInfo_Config_Index_RefreshTime_Key = "SharePrefences_SystemInfo_Config_Index_RefreshTime_Key";
	
	/**设置Socket Server 刷新的时间[轮询的时间] Server[RefreshTimer]*/
	public static void setDataRefreshTime(int refreshTime){
		// The value is stored as given, with no range check, so zero or negative intervals are
		// kept as they are.
		SharedPrerencesUtils.writeIntValueOfSharedPreferences(ResourceManagerUtils.getAppContext(),
				SharePrefences_SystemInfo_Config_Index,
				SharePrefences_SystemInfo_Config_Index_RefreshTime_Key,refreshTime);
	}
	
	/**获得Socket Server 刷新的时间[轮询的时间] Server[RefreshTimer]*/
	public static int getDataRefreshTime(){
		// Falls back to 3000 when no refresh time has been stored, for example before
		// setDataRefreshTime is ever called.
		return SharedPrerencesUtils.readIntValueOfSharedPreferences(ResourceManagerUtils.getAppContext(),
				SharePrefences_SystemInfo_Config_Index,
				SharePrefences_SystemInfo_Config_Index_RefreshTime_Key, 3000);
	}
	
	/**设置Socket Server Server[Host:Port]*/
	public static void setSocketConfigInfo(String socketConfig){
		// The string is saved as given and is not split or checked for the host:port form here.
		SharedPrerencesUtils.writeStringValueOfSharedPreferences(ResourceManagerUtils.getAppContext(),
				SharePrefences_SystemInfo_Config_Index,
				SharePrefences_SystemInfo_Config_Index_SocketHostPort_Key,socketConfig);
	}

	/**获得Socket Server Socket Server[Host:Port]*/
	public static String getSocketConfigInfo(){
		// The default is null, so callers must handle a missing entry, such as on a fresh install.
		return SharedPrerencesUtils.readStringValueOfSharedPreferences(ResourceManagerUtils.getAppContext(),
				SharePrefences_SystemInfo_Config_Index,
				SharePrefences_SystemInfo_Config_Index_SocketHostPort_Key, null);
	}
	
	
	/**Socket Server [Config]*/
	/**配置文件的目录(File Folder Name)*/
	public static final String File_Path_Assets_Sub_Folder = "config";
	/**配置文件的文件名([File FileName])*/
	public static final String File_Path_Assets_Sub_Folder_FileName = "socketconfig.txt";
}
