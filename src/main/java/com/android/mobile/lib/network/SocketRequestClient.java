/*
 * Sends socket requests through one shared NioSocketClient and records each request with a
 * SocketResponseHandler, which matches replies and refreshes requests. The first call to
 * getSocketRequestClientInstance links the two to each other; startConnectSession then stores the
 * default remote address, whose session key is used when a request carries none. Switching to a
 * different intent action cancels the pending requests of the previous one, and in sync mode a new
 * request is written only while the handler holds none. closeAllConnect drops the shared objects
 * so that the next instance call rebuilds them.
 */
package com.android.mobile.lib.network;

import com.android.mobile.lib.common.LogUtils;
import com.network.socket.nio.NioSocketClient;

/**************************************************************
 * socket request send client ,all of socket request should send from here
 ***************************************************************/
public class SocketRequestClient {

	/**
	 * Intent action of the latest request, compared case-insensitively to detect a switch.
	 */
	private String mCurrentIntentAction = null;

	private static String TAG = "SocketRequestClient";

	private static SocketRequestClient mSocketRequestClient = null;

	private static SocketResponseHandler mSocketResponseHandler = null;

	private static NioSocketClient mNioSocketClientHelper = null;
	
	/**
	 * Taken from the first request that supplies a filter and then kept for all later requests.
	 */
	private SocketResponseDataFilter mSocketResponseDataFilter;
	
	private SokectRemoteIPAddress mSokectRemoteIPAddress;
	
	//default is async socket request
	private boolean isAsyncSocketRequest = true;
	
	public boolean isAsyncSocketRequest() {
		return isAsyncSocketRequest;
	}

	public void setAsyncSocketRequest(boolean isAsyncSocketRequest) {
		this.isAsyncSocketRequest = isAsyncSocketRequest;
	}

	/**
	 * The handler and the socket client hold references to each other, so both are built and
	 * linked here under the lock.
	 */
	public synchronized static SocketRequestClient getSocketRequestClientInstance() {

		if (mSocketRequestClient == null) {
			mSocketRequestClient = new SocketRequestClient();
			mSocketResponseHandler = new SocketResponseHandler(1);
			mNioSocketClientHelper = new NioSocketClient(mSocketResponseHandler, null);
			mSocketResponseHandler.setNioSocketClientHelper(mNioSocketClientHelper);
		}
		return mSocketRequestClient;
	}

	public boolean isSessionValid(String socketSessionKey){
		return mNioSocketClientHelper.isSessionValid(socketSessionKey);
	}
	
	/**
	 * Remembers the address as the default for later requests and passes it to the handler before
	 * opening the session under the address's session key.
	 */
	public boolean startConnectSession(SokectRemoteIPAddress sokectRemoteIPAddress) {
		mSokectRemoteIPAddress = sokectRemoteIPAddress;
		mSocketResponseHandler.setmSokectRemoteIPAddress(sokectRemoteIPAddress);
		
		return mNioSocketClientHelper.startConnectSession(sokectRemoteIPAddress.getSocketHost(),
				sokectRemoteIPAddress.getSocketPort(),
				sokectRemoteIPAddress.getSockectIoHandler(),
				sokectRemoteIPAddress.getSocketSessionKey()
				);
	}
	
	public void reInitSocketClient(){
	    mNioSocketClientHelper.reInit();   
	}

	
	/**
	 * Unless the request has its own address, startConnectSession must have run first, because its
	 * stored address supplies the session key.
	 */
	public void sendRequest(SocketRequestContent socketRequestContent) {

		String sendIntentAction;

		if (mNioSocketClientHelper != null) {
			
			sendIntentAction = socketRequestContent.getIntentAction();
			refreshIntentAction(sendIntentAction);
			
			// A repeated request returns before anything is sent or registered, but only after the
			// intent-action check, which may already have cancelled older requests.
			if(socketRequestContent.isCheckRepeatRequest() && mSocketResponseHandler.isRepeatSendRequest(socketRequestContent)){
				LogUtils.w(TAG, "socketRequestContent of requestId: " + socketRequestContent.getRequestID() 
						+ "  is repeated to be send and it is be removed from requestList.");
				return;
			}
			
			// In sync mode a request is not written when the handler already holds one, yet it is
			// still registered below.
			if(isAsyncSocketRequest){
				//add async socket request
				mNioSocketClientHelper.sendSocketRequest(socketRequestContent.getSocketRequestMessage(), 
						socketRequestContent.getSokectRemoteIPAddress() != null 
						? socketRequestContent.getSokectRemoteIPAddress().getSocketSessionKey() 
						: mSokectRemoteIPAddress.getSocketSessionKey());
			}else{
				//sync socket request,just one can be send to server,or not send any more -
				//then when the request handleing response then can be send for next.
				if(mSocketResponseHandler.getSocketRequestCount() < 1) {
					mNioSocketClientHelper.sendSocketRequest(socketRequestContent.getSocketRequestMessage(), 
							socketRequestContent.getSokectRemoteIPAddress() != null 
							? socketRequestContent.getSokectRemoteIPAddress().getSocketSessionKey() 
							: mSokectRemoteIPAddress.getSocketSessionKey());
				}
			}
			
			// Only the first non-null filter is installed, and filters of later requests are
			// ignored while one is set; each request is then stored under its random ID together
			// with the current async flag.
			if(mSocketResponseDataFilter == null && socketRequestContent.getSocketResponseDataFilter() != null){
				mSocketResponseDataFilter = socketRequestContent.getSocketResponseDataFilter();
				mSocketResponseHandler.setSocketResponseDataFilter(mSocketResponseDataFilter);
			}
			
			//for refresh request
			mSocketResponseHandler.putSocketRequest(socketRequestContent.getSocketRequestRandomID(), 
					socketRequestContent, 
					isAsyncSocketRequest);
			
		}
	}
	
	/**
	 * For example, the actions A then a keep the pending requests, while A then B cancels the
	 * requests of A before B is sent.
	 */
	private void refreshIntentAction(String sendIntentAction) {
		
		if(mCurrentIntentAction == null) {
			mCurrentIntentAction = sendIntentAction;
		} else if(!mCurrentIntentAction.equalsIgnoreCase(sendIntentAction)) {
			//if not same,cancel request for last event
			cancelSocketRequests();
			mCurrentIntentAction = sendIntentAction;	
		}
	}
	
	public void stopSocketRequestRefresh() {
		if(mSocketResponseHandler != null)
			mSocketResponseHandler.stopRequestRefresh();
	}
	
	public void restartSocketRequestRefresh() {
		if(mSocketResponseHandler != null)
			mSocketResponseHandler.restartRequestRefresh();
	}


	public void removeSocketRequestList(){
		mSocketResponseHandler.removeSocketRequestList();
	}
	
	public void cancelSocketRequests() {
		mSocketResponseHandler.reomveSocketRequests();
	}
	
	/**
	 * close the current session
	 */
	public void closeCurrentSession(){
		mNioSocketClientHelper.closeCurrentSession();
	}

	/**
	 * close the session which by sessionKey
	 */
	public void closeConnectSession(String sessionKey) {
		mNioSocketClientHelper.closeSession(sessionKey);
	}

	/**
	 * Recycle all of session in pool
	 */
	public void closeConnectSession() {
		mNioSocketClientHelper.closeAllSession();
	}
	
	/**
	 * Recycle whole connect
	 */
	public void closeAllConnect() {
		mNioSocketClientHelper.closeConnect();
		mSocketResponseHandler.removeAllSocketRequest();
		
		// After this the static fields are null, so getSocketRequestClientInstance builds a fresh
		// client, handler and instance on its next call.
		mNioSocketClientHelper = null;
		mSocketResponseHandler = null;
		mSocketRequestClient = null;
	}
	
	
	
}
