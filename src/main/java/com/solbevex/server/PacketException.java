package com.solbevex.server;

/**
 * This exception indicates a fatal error in data packet.
 */
public class PacketException extends RuntimeException {

	/**
	 * Unchecked, so the throws clauses that name it elsewhere are only documentation.
	 */
	private static final long serialVersionUID = 4137961310901916968L;

	public PacketException(){ 
		
	}
	
	public PacketException(String msg){
		super(msg);
	}
}
