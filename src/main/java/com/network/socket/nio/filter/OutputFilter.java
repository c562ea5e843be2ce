/*
 * Filter that may transform each outgoing message and returns the result.
 */
package com.network.socket.nio.filter;

public interface OutputFilter extends Filter{
	
	public Object onSendMsg(Object message);

}
