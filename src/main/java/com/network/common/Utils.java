/*
 * Hands out message-header request IDs by counting a shared counter down, wrapping from 0 back to
 * 65535.
 */
package com.network.common;

public class Utils{
	public static int lastRequestId=65535;
	
	/**
	 * 功能描述：获取每个报文头的请求ID值
	 * @return int
	 */
	public static synchronized int nextRequestId(){
		lastRequestId--;
		if(lastRequestId<0){
			lastRequestId=65535;
		}
		return lastRequestId;
	}

}
