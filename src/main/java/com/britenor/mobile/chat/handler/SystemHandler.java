/*
 * Handler for system packets of one namespace; returns a reply packet or null.
 */
package com.britenor.mobile.chat.handler;

import com.britenor.mobile.server.chat.protocol.SystemPacket;

public interface SystemHandler {
	
	public String getNamespace();
	
	public SystemPacket handler(SystemPacket systemPacket);

}
