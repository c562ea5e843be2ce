package com.solbevex.listener;

import com.solbevex.net.ProtobufConnection;

/**
 * connection creation listener ,it  be optimize when dispose  connection
 * 
 *
 */
public interface ConnectionCreationListener {
	
	/**
	 * new connection create
	 * 
	 * @param connection
	 */
	void connectionCreated(ProtobufConnection connection);
}
