/*
 * Filter for inbound events, with callbacks for session creation, closing, received messages and
 * errors; all except the error callback may throw ComException.
 */
package com.network.socket.nio.filter;

import com.network.common.ComException;
import com.network.socket.nio.session.Session;

public interface InputFilter extends Filter{
	
	public void onCloseSession(Session session)throws ComException;

	public void onCreateSession(Session session)throws ComException;
	
	public void onErrorMessage(Throwable error);
	
	public void onReceiveMessage(Session session)throws ComException;

}
