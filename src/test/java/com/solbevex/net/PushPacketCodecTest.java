/*
 * Round-trip test of the push framing over MINA. ProtoBufEncoder encodes a MESSAGE packet, and the
 * test checks that the frame is a 4-byte length followed by the protobuf body. The frame is then
 * decoded both whole and split in two. A ProtocolCodecSession stands in for a network session and
 * collects the encoder and decoder output in queues that the test reads directly.
 */
package com.solbevex.net;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;

import com.solbevex.packet.CFSPacket;
import com.solbevex.util.PacketDataUtil;
import com.solbevex.util.PacketIDCreater;

/**
 * A push MESSAGE goes the way ProtobufConnection sends and reads it over MINA: ProtoBufEncoder
 * (4-byte length + body), then ProtoBufDecoder with the session's ProtobufBufferParser.
 */
public class PushPacketCodecTest {

	private static CFSPacket.Data decode(byte[]... parts) throws Exception {
		ProtocolCodecSession session = new ProtocolCodecSession();
		// The decoder looks up its parser under this attribute, so the parser, and any partial
		// frame it buffers, lives with the session across decode calls.
		session.setAttribute(ProtoBufDecoder.PASER, new ProtobufBufferParser());
		ProtoBufDecoder decoder = new ProtoBufDecoder(CFSPacket.Data.getDefaultInstance());
		for (byte[] part : parts) {
			decoder.decode(session, IoBuffer.wrap(part), session.getDecoderOutput());
		}
		// Whether the frame was fed whole or in halves, exactly one message must come out.
		assertEquals(1, session.getDecoderOutputQueue().size());
		return (CFSPacket.Data) session.getDecoderOutputQueue().poll();
	}

	@Test
	public void messageComesBackEqualWholeAndInTwoHalves() throws Exception {
		CFSPacket.Data message = PacketDataUtil.buildPacket(
				PacketDataUtil.createBasicData(PacketDataUtil.PacketType.MESSAGE),
				PacketDataUtil.createIDData(PacketIDCreater.nextMessageID()),
				PacketDataUtil.createDataWithSingleStringValue("content", "直播马上开始"),
				PacketDataUtil.createDataWithSingleStringValue("title", "Live now"));

		ProtocolCodecSession session = new ProtocolCodecSession();
		new ProtoBufEncoder().encode(session, message, session.getEncoderOutput());
		IoBuffer encoded = (IoBuffer) session.getEncoderOutputQueue().poll();
		byte[] body = message.toByteArray();
		assertEquals(4 + body.length, encoded.remaining());
		// getInt(0) reads the prefix without moving the position, so remaining() still covers the
		// whole frame that is copied out below.
		assertEquals(body.length, encoded.getInt(0));
		byte[] frame = new byte[encoded.remaining()];
		encoded.get(frame);

		assertEquals(message, decode(frame));
		int half = frame.length / 2;
		CFSPacket.Data fromHalves = decode(Arrays.copyOfRange(frame, 0, half), Arrays.copyOfRange(frame, half, frame.length));
		assertEquals(message, fromHalves);
		assertEquals(PacketDataUtil.PacketType.MESSAGE, PacketDataUtil.getPacketType(fromHalves));
		// The non-ASCII content checks that the string survives the UTF-8 encoding of the protobuf
		// body on both paths.
		assertEquals("直播马上开始", PacketDataUtil.getSingleChildDataValue(fromHalves, "content"));
	}
}
