/*
 * Callback that receives one decoded packet per call.
 */
package com.solbevex.listener;

import com.solbevex.packet.CFSPacket;

public interface PacketListener {
	
    void processPacket(CFSPacket.Data packet);
}
