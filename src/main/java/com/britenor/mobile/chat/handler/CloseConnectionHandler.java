/*
 * Handles the server's "close" system packet by logging the reason from its msg field and then
 * disconnecting the connection given to the constructor.
 */
package com.britenor.mobile.chat.handler;

import com.britenor.mobile.chat.net.ProtobufConnection;
import com.britenor.mobile.server.chat.protocol.SystemPacket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloseConnectionHandler implements SystemHandler {

	private static final Logger logger = LoggerFactory.getLogger(CloseConnectionHandler.class);
	
	private ProtobufConnection connection;
	
	public CloseConnectionHandler(ProtobufConnection connection){
		this.connection = connection;
	}
	
	@Override
	public String getNamespace() {
		return "close";
	}

	@Override
	public SystemPacket handler(SystemPacket request) {
		String msg = request.getSingleStringValue("msg");
		logger.info("服务器主动关闭连接，原因：" + msg);
		connection.disconnect();
		// Returns null as the response packet, since the connection has just been closed.
		return null;
	}

}
