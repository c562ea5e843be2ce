/*
 * Accepts only packets whose type, as read by PacketDataUtil.getPacketType, is SYSTEM.
 */
package com.solbevex.filter;

import com.solbevex.packet.CFSPacket;
import com.solbevex.util.PacketDataUtil;

/**
 * the define of  system packet 
 * 
 */
public class SystemPacketFilter implements PacketFilter {

	@Override
	public boolean accept(CFSPacket.Data packet) {
		PacketDataUtil.PacketType packetType = PacketDataUtil.getPacketType(packet);
		return packetType==PacketDataUtil.PacketType.SYSTEM;
	}

}
