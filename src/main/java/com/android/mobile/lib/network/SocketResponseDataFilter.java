package com.android.mobile.lib.network;

/**
 * Subclasses decode raw response bytes into text and into the request ID used to find the matching
 * request.
 */
public abstract class SocketResponseDataFilter{

	//retrieved response content with string format
	public abstract String getSocketResponseContent(byte responseDataBuffer[]);
	
	
	//retrieved request given session id
	public abstract long getSocketRequestRandomID(byte responseDataBuffer[]);


}
