/*
 * Declares a callback run on timeout for the session with the given key.
 */
package com.network.common.timer;

public interface TimerTask{
	
	/***
	 * 功能描述：具体的执行工作
	 * void
	 */
	public void onTimeOut(String sessionKey);
}
