/*
 * MINA cumulative decoder that passes each incoming buffer to the per-session ProtobufBufferParser
 * stored under the session attribute "PASER". It then writes every complete message the parser has
 * assembled to the decoder output; partial frames stay inside the parser between reads.
 */
package com.solbevex.net;

import com.google.protobuf.MessageLite;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class ProtoBufDecoder extends CumulativeProtocolDecoder {

	private final MessageLite prototype;
	public static final String PASER = "PASER";

	static {
		try {
			// probe whether the Protobuf runtime provides getParserForType
			MessageLite.class.getDeclaredMethod("getParserForType");
		} catch (Throwable t) {
		}
	}

	public ProtoBufDecoder(MessageLite prototype) {
		if (prototype == null) {
			throw new NullPointerException("prototype");
		}
		this.prototype = prototype.getDefaultInstanceForType();
	}
	
	@Override
	protected boolean doDecode(IoSession session, IoBuffer msg, ProtocolDecoderOutput out) throws Exception {
		boolean result = false;
		// The parser must be set on the session before the first read; its prototype is fixed by
		// the first init call.
		ProtobufBufferParser parser = (ProtobufBufferParser) session.getAttribute("PASER");
		parser.init(prototype);
		parser.read(msg);
		if(parser.hasMessage()){
			MessageLite[] messages = parser.getMessages();
			for (MessageLite messageLite : messages) {
				out.write(messageLite);
			}
		}
		// True once the parser has drained msg, which ends CumulativeProtocolDecoder's loop;
		// leftover bytes would give false and be kept for the next read.
		return !msg.hasRemaining()?true:result;
	}

}
