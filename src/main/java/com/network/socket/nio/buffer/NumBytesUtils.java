/*
 * Decodes big-endian numbers from byte arrays.
 */
package com.network.socket.nio.buffer;

public class NumBytesUtils {

	/**
	 * 功能描述：读取两个字节的无符号短整数（高位在前）
	 * @return int 0..65535
	 */
	public static int getShort(byte[] bytes, int offset) {
		// The 0xff masks stop sign extension: bytes 0x01, 0xFF give 511.
		return ((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff);
	}
}
