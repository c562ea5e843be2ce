/*
 * Converts between device type names and the integer codes 1 to 3, matching names without regard
 * to case on input and returning the capitalised constants on output.
 */
package com.solbevex.util;

public class DeviceTypeHelper {
	
	public static final String IOS = "Ios";
	
	public static final String ANDROID = "Android";
	
	public static final String WINDOWS = "Windows";
	
	
	private static final int IOS_TYPE = 1;
	
	private static final int ANDROID_TYPE = 2;
	
	private static final int WINDOWS_TYPE = 3;
	
	private static final String LOWER_IOS = "Ios".toLowerCase();
	
	private static final String LOWER_ANDROID = "Android".toLowerCase();
	
	private static final String LOWER_WINDOWS = "Windows".toLowerCase();
	
	public static int getDeviceCode(String deviceType){
		if(deviceType == null) throw new IllegalArgumentException("device type can not be null");
		int deviceCode = -1;
		// Lowercasing before the comparison against the lowercased constants makes "IOS", "ios"
		// and "Ios" all map to code 1; any other name throws.
		deviceType = deviceType.toLowerCase();
		if(LOWER_IOS.equals(deviceType)){
			deviceCode = IOS_TYPE;
		}else if(LOWER_ANDROID.equals(deviceType)){
			deviceCode = ANDROID_TYPE;
		}else if(LOWER_WINDOWS.equals(deviceType)){
			deviceCode = WINDOWS_TYPE;
		}else{
			throw new IllegalArgumentException("unknown device type");
		}
		return deviceCode;
	}
	
	public static String getDeviceName(int deviceCode){
		String deviceName = null;
		// Codes outside 1 to 3 throw, so a round trip returns the canonical spelling: "android"
		// gives 2 in getDeviceCode, then "Android" here.
		switch (deviceCode) {
		case IOS_TYPE:
			deviceName = IOS;
			break;
		case ANDROID_TYPE:
			deviceName = ANDROID;
			break;
		case WINDOWS_TYPE:
			deviceName = WINDOWS;
			break;
		default:
			throw new UnsupportedOperationException("unknown device type code "+deviceCode);
		}
		return deviceName;
	}

}
