/*
 * Predicate that decides whether a packet matches, used when creating collectors and registering
 * listeners.
 */
package com.britenor.mobile.chat.filter;

import com.britenor.mobile.server.chat.protocol.Packet;

public interface PacketFilter {
	
	public boolean accept(Packet packet);

}
