/*
 * Process-wide client settings kept in static fields behind static getters; only the packet
 * timeout and the message resend count have setters, and a change is seen by every later caller in
 * the process.
 */
package com.solbevex.config;

public class Configuration {
	public static final String VERSION="0.0.1";
	private static final int PACKET_COLLECTOR_SIZE=5000;
	/**
	 * server timeout 
	 */
	private static long PACKET_TIME_OUT=10000l;
	/**
	 * Initial size of each ProtobufBufferParser ring buffer, and the size it shrinks back to once
	 * an enlarged buffer is drained.
	 */
	private static int CLIENT_BUFFER_SIZE=1024;
	private static int SERVER_IDLE=60*60;
	private static int MESSAGE_RESEND_COUNT = 3;
	
	
	
	public static void setPacketTimeOut(long time){
		Configuration.PACKET_TIME_OUT = time;
	}

	public static int getPacketCollectorSize() {
		return PACKET_COLLECTOR_SIZE;
	}

	public static long getPacketTimeOut() {
		return PACKET_TIME_OUT;
	}

	public static int getClientBufferSize() {
		return CLIENT_BUFFER_SIZE;
	}

	public static int getServerIdle() {
		return SERVER_IDLE;
	}

	public static int getMessageResendCount() {
		return MESSAGE_RESEND_COUNT;
	}

	public static void setMessageResendCount(int messageResendCount) {
		MESSAGE_RESEND_COUNT = messageResendCount;
	}
}
