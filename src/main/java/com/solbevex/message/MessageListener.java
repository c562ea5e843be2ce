/*
 * Callback that MessageManager invokes once for each incoming MESSAGE-type packet.
 */
package com.solbevex.message;

import com.solbevex.packet.CFSPacket;

public interface MessageListener {

	void process(CFSPacket.Data messagePacket);
}
