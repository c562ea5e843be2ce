/*
 * Builds a "gift" packet with oper "send" and a new ID, carrying room, gift and count as ints; a
 * null argument throws when unboxed.
 */
package com.britenor.mobile.chat.net.packet;

import com.britenor.mobile.server.chat.protocol.PacketIDCreater;
import com.britenor.mobile.server.chat.protocol.SystemPacket;

public class MUCSendGiftPacket extends SystemPacket {

	public MUCSendGiftPacket(Integer roomID, Integer giftID, Integer count) {
		super("gift");
		setPacketID(PacketIDCreater.nextID());
		setField("roomID", roomID.intValue());
		setField("oper", "send");
		setField("giftID", giftID.intValue());
		setField("count", count.intValue());
	}

}
