/*
 * Frames each protobuf message or builder as a 4-byte big-endian body length followed by the
 * serialized bytes; any other object writes nothing.
 */
package com.solbevex.net;

import com.google.protobuf.MessageLite;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class ProtoBufEncoder extends ProtocolEncoderAdapter {

	@Override
	public void encode(IoSession session, Object msg, ProtocolEncoderOutput out) throws Exception {
		if(msg instanceof MessageLite){
			out.write(wrappedBuffer(((MessageLite)msg).toByteArray()));
		}else if (msg instanceof MessageLite.Builder) {
			out.write(wrappedBuffer(((MessageLite.Builder)msg).build().toByteArray()));
		}
	}
	
	private IoBuffer wrappedBuffer(byte[] byteArray) {
		// A 10-byte message becomes a 14-byte buffer holding the length 10 and then the body; flip
		// readies it for writing.
		return IoBuffer.allocate(byteArray.length+4).putInt(byteArray.length).put(byteArray).flip();
	}

}
