package com.solbevex.filter;

import com.solbevex.packet.CFSPacket;

/**
 * Packet filter interface, the packet be bound to accord with the conditions by
 * way of filter 's use, appear as thirdparty application to make use of
 * 
 */
public interface PacketFilter {

	/**
	 * Accord with the packet conditions illustratedaccept judge
	 * 
	 * @param packet
	 * @return
	 */
	boolean accept(CFSPacket.Data packet);
}
