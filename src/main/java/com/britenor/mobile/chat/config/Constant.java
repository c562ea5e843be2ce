/*
 * Holds the client version sent in every login packet, plus a resource name.
 */
package com.britenor.mobile.chat.config;

public class Constant {
	
	public final static String VERSION = "0.0.1";
	public final static String RESOURCE = "android";

}
