package com.network.socket.nio.buffer;

/**
 * The bytes of one request message, written to the socket channel as they are.
 */
public class ByteBuffer {

	private byte[] bytes;

	public ByteBuffer(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] array() {
		return bytes;
	}
}
