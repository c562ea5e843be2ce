/*
 * Callback for packets delivered to a listener registered with addSyncPacketListener.
 */
package com.britenor.mobile.chat.net;

import com.britenor.mobile.chat.exception.NotConnectedException;
import com.britenor.mobile.server.chat.protocol.Packet;

public interface PacketListener {
	
	public void processPacket(Packet packet) throws NotConnectedException;

}
