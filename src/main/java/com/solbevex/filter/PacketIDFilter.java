/*
 * Accepts a packet when one of its direct children keyed "ID" holds a string value equal to the ID
 * given at construction; only the packet's direct children are examined.
 */
package com.solbevex.filter;

import com.solbevex.packet.CFSPacket;
import com.solbevex.util.PacketDataUtil;

import java.util.List;

public class PacketIDFilter implements PacketFilter {

	private String id;

	public PacketIDFilter(String packetID) {
		this.id = packetID;
	}

	@Override
	public boolean accept(CFSPacket.Data packet) {
		List<CFSPacket.Data> childDataList = packet.getChildDataList();
		for (CFSPacket.Data data : childDataList) {
			if (!"ID".equals(data.getKey())) {
				continue;
			}
			String packetID = PacketDataUtil.getSingleStringValue(data, "ID");
			if(id.equals(packetID)) {
				return true;
			}
		}
		return false;
	}

}
