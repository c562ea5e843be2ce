/*
 * Matches only packets whose packet ID equals one fixed ID, so a collector can pick out the reply
 * to one request.
 */
package com.britenor.mobile.chat.filter;

import com.britenor.mobile.server.chat.protocol.Packet;

public class PacketIDFilter implements PacketFilter{
	
	private String id;
	
	public PacketIDFilter(String id){
		this.id = id;
	}

	@Override
	public boolean accept(Packet packet) {
		// The stored ID must not be null, since equals is called on it.
		return id.equals(packet.getPacketID());
	}

}
