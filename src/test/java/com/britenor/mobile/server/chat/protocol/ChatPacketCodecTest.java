/*
 * Round-trip tests for the chat wire format. A packet is encoded to protobuf and framed with a
 * 4-byte body length. The frame is fed to a ProtobufBufferParser, and the single parsed message is
 * decoded back into a packet whose fields are compared with the sent one. One test feeds the whole
 * frame at once. The other splits it in two to check that the parser holds a partial frame until
 * the rest arrives.
 */
package com.britenor.mobile.server.chat.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

import com.britenor.mobile.chat.net.packet.LoginPacket;

/**
 * A packet goes the way ProtobufTCPConnection sends and reads it: encoder, 4-byte length + body,
 * ProtobufBufferParser, decoder.
 */
public class ChatPacketCodecTest {

    private static byte[] frame(Packet packet) throws Exception {
        byte[] body = new PacketEncoderFormater().parserPacket(packet).toByteArray();
        // ByteBuffer writes the int big-endian, so a 20-byte body gives the prefix 00 00 00 14
        // followed by the body, 24 bytes in all.
        return ByteBuffer.allocate(body.length + 4).putInt(body.length).put(body).array();
    }

    private static Packet decodeSingle(ProtobufBufferParser parser) throws Exception {
        CFZNPacket.Data[] messages = parser.getMessages();
        // Exactly one complete frame was fed, so any other count means the parser split, merged or
        // dropped it.
        assertEquals(1, messages.length);
        return new PacketDecoderFormater().parserPacket(messages[0]);
    }

    @Test
    public void mucMessageComesBackEqual() throws Exception {
        MUCMessagePacket sent = new MUCMessagePacket("hello room", true, "targetToken");
        sent.setRoomID(1234);
        sent.setFrom("fromToken");
        sent.setTo("targetToken");
        sent.setNickName("nick");
        sent.setFromUserID(42L);

        ProtobufBufferParser parser = new ProtobufBufferParser();
        parser.read(frame(sent));
        MUCMessagePacket got = (MUCMessagePacket) decodeSingle(parser);

        assertEquals(PacketType.MUCMESSAGE, got.getPacketType());
        assertEquals(sent.getPacketID(), got.getPacketID());
        assertEquals(sent.getSendTime(), got.getSendTime());
        assertEquals(Integer.valueOf(1234), got.getRoomID());
        assertEquals("fromToken", got.getFrom());
        assertEquals("targetToken", got.getTo());
        assertEquals("nick", got.getNickName());
        assertEquals("hello room", got.getContent());
        assertTrue(got.isP2PMessage());
        assertEquals("targetToken", got.getP2PMessageTargetToken());
        assertEquals(Long.valueOf(42L), got.getFromUserID());
        // Only the from-user ID was set on the sent packet, so this checks that an unset ID comes
        // back as null and not as 0.
        assertNull(got.getToUserID());
    }

    @Test
    public void loginPacketFedInTwoHalvesComesBackEqual() throws Exception {
        LoginPacket sent = new LoginPacket("userToken", "android");
        byte[] bytes = frame(sent);

        ProtobufBufferParser parser = new ProtobufBufferParser();
        parser.read(Arrays.copyOfRange(bytes, 0, bytes.length / 2));
        // The first half is shorter than its length prefix promises, so no message may come out
        // yet, and the parser has to keep those bytes for the next read.
        assertEquals(0, parser.getMessages().length);
        parser.read(Arrays.copyOfRange(bytes, bytes.length / 2, bytes.length));
        SystemPacket got = (SystemPacket) decodeSingle(parser);

        // A LoginPacket comes back as a generic SystemPacket whose namespace names the login, with
        // the token kept among its values.
        assertEquals("login", got.getNamespace());
        assertEquals(sent.getPacketID(), got.getPacketID());
        assertEquals(sent.getPacketValues(), got.getPacketValues());
        assertEquals("userToken", got.getSingleStringValue("token"));
    }

}
