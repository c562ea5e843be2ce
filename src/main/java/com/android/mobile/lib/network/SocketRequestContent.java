package com.android.mobile.lib.network;

import com.network.common.Utils;
import com.network.socket.nio.buffer.ByteBuffer;

/**************************************************
 * socket request content,it encapsulation socket request URI, socket
 * actions,and the request parameters.
 ***************************************************/

public abstract class SocketRequestContent {

	private int mRequestRandomID = 0;
	
	//the intent action
	private String intentAction;
	
	private SokectRemoteIPAddress sokectRemoteIPAddress;

	//the responseDataResolver
	private Class<?> responseDataResolver = null;
	
	//to distinguish a kind of a bussiness's same request, like stock goods...
	private String requestID;
	
	//to distinguish it is a refresh request or not.
	private boolean isRefreshRequest = false;
	
	//to check whether it is repeat send request.
	//sometimes one want to skip this check even it's a repeated request or not, sometime cares.
	private boolean isCheckRepeatRequest = true;
	
	private long requestRefreshTimeStamp;
	
	private SocketRequestContent unRegisterRequestContent;

	//when the unregister request send failed it will be removed from the requestList
	private String unRegisterRequestId;
	
	public SocketRequestContent(){
		// Each request gets an ID at construction; the response filter reads this ID back from the
		// reply bytes to find the request.
		mRequestRandomID = Utils.nextRequestId();
	}

	/**
	 * Stored as int but returned as long to match the type the response filter returns.
	 */
	public long getSocketRequestRandomID() {
		return mRequestRandomID;
	}

	protected void setSocketRequestRandomID(int requestRandomID) {
		this.mRequestRandomID = requestRandomID;
	}

	public String getIntentAction() {
		return intentAction;
	}

	public void setIntentAction(String intentAction) {
		this.intentAction = intentAction;
	}

	public SokectRemoteIPAddress getSokectRemoteIPAddress() {
		return sokectRemoteIPAddress;
	}

	public void setSokectRemoteIPAddress(SokectRemoteIPAddress sokectRemoteIPAddress) {
		this.sokectRemoteIPAddress = sokectRemoteIPAddress;
	}

	public Class<?> getResponseDataResolver() {
		return responseDataResolver;
	}

	public void setResponseDataResolver(Class<?> responseDataResolver) {
		this.responseDataResolver = responseDataResolver;
	}

	public String getRequestID() {
		return requestID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public boolean isRefreshRequest() {
		return isRefreshRequest;
	}

	/**
	 * Setting the flag also restamps the time, even when the flag is being cleared.
	 */
	public void setRefreshRequest(boolean isRefreshRequest) {
		this.isRefreshRequest = isRefreshRequest;
		// to judge the start time to set this flag
		this.requestRefreshTimeStamp = System.currentTimeMillis();
	}

	public long getRequestRefreshTimeStamp() {
		return requestRefreshTimeStamp;
	}

	public void setRequestRefreshTimeStamp(long requestRefreshTimeStamp) {
		this.requestRefreshTimeStamp = requestRefreshTimeStamp;
	}

	public SocketRequestContent getUnRegisterRequestContent() {
		return unRegisterRequestContent;
	}

	public void setUnRegisterRequestContent(SocketRequestContent unRegisterRequestContent) {
		// The unregister request's ID is forced to 0; the argument must not be null.
		unRegisterRequestContent.setSocketRequestRandomID(0);
		this.unRegisterRequestContent = unRegisterRequestContent;
	}
	
	public boolean isCheckRepeatRequest() {
		return isCheckRepeatRequest;
	}

	public void setCheckRepeatRequest(boolean isCheckRepeatRequest) {
		this.isCheckRepeatRequest = isCheckRepeatRequest;
	}

	public abstract ByteBuffer getSocketRequestMessage();
	
	public abstract SocketResponseDataFilter getSocketResponseDataFilter();

	public String getUnRegisterRequestId() {
		return unRegisterRequestId;
	}

	public void setUnRegisterRequestId(String unRegisterRequestId) {
		this.unRegisterRequestId = unRegisterRequestId;
	}
	
}
