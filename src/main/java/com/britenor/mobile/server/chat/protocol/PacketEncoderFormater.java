/*
 * Builds a CFZNPacket.Data for an outgoing SystemPacket or MUCMessagePacket. Each field is written
 * as a key with a list of string values, using the same short keys that PacketDecoderFormater
 * reads back. Any other Packet subclass prints a message and yields null, and null input throws
 * NullPointerException.
 */
package com.britenor.mobile.server.chat.protocol;

import java.util.List;
import java.util.Map;

public class PacketEncoderFormater {

    public PacketEncoderFormater() {
    }

    public CFZNPacket.Data parserPacket(Packet packet) throws ProtocolException {
        if (packet == null) {
            throw new NullPointerException();
        }
        CFZNPacket.Data data = null;

        if (packet instanceof SystemPacket) {
            data = parserSystemPacket((SystemPacket) packet);
        } else if (packet instanceof MUCMessagePacket) {
            data = parserMUCMessagePacket((MUCMessagePacket) packet);
        } else {
            // The caller receives null for unsupported packets.
            System.out.println("不支持编码的packet");
        }

        return data;
    }

    private CFZNPacket.Data parserSystemPacket(SystemPacket systemPacket) {
        CFZNPacket.Data.Builder dataBuilder = CFZNPacket.Data.newBuilder();
        dataBuilder.setType(PacketType.SYSTEM.toString());

        // namespace
        String namespace = systemPacket.getNamespace();
        // The namespace is written as its own entry first; the decoder finds it by key, so entry
        // order does not affect decoding.
        CFZNPacket.Value.Builder namespaceBuilder = CFZNPacket.Value.newBuilder();
        namespaceBuilder.setKey("namespace");
        namespaceBuilder.addValue(namespace);
        dataBuilder.addValue(namespaceBuilder);

        // Each entry's full value list is copied. If the map itself holds a "namespace" key, that
        // entry follows the first one, and the decoder's map keeps the later of the two.
        for (Map.Entry<String, List<String>> entry : systemPacket.getPacketValues().entrySet()) {
            // value
            CFZNPacket.Value.Builder valueBuilder = CFZNPacket.Value.newBuilder();
            valueBuilder.setKey(entry.getKey());
            for (String value : entry.getValue()) {
                valueBuilder.addValue(value);
            }

            dataBuilder.addValue(valueBuilder);
        }
        return dataBuilder.build();
    }

    private CFZNPacket.Data parserMUCMessagePacket(MUCMessagePacket messagePacket) {
        CFZNPacket.Data.Builder dataBuilder = CFZNPacket.Data.newBuilder();
        dataBuilder.setType(PacketType.MUCMESSAGE.toString());

        // roomname
        CFZNPacket.Value.Builder roomnameBuilder = CFZNPacket.Value.newBuilder();
        roomnameBuilder.setKey("ri");
        roomnameBuilder.addValue(String.valueOf(messagePacket.getRoomID()));
        dataBuilder.addValue(roomnameBuilder);

        // to
        if (messagePacket.getTo() != null) {
            CFZNPacket.Value.Builder toBuilder = CFZNPacket.Value.newBuilder();
            toBuilder.setKey("to");
            toBuilder.addValue(messagePacket.getTo());
            dataBuilder.addValue(toBuilder);
        }

        // nickname
        if(messagePacket.getNickName() != null){
            CFZNPacket.Value.Builder nickNameBuilder = CFZNPacket.Value.newBuilder();
            nickNameBuilder.setKey("nn");
            nickNameBuilder.addValue(messagePacket.getNickName());
            dataBuilder.addValue(nickNameBuilder);
        }

        // from
        CFZNPacket.Value.Builder fromBuilder = CFZNPacket.Value.newBuilder();
        // "from", "c" and "ID" are always written, because the decoder requires each of them with
        // exactly one value.
        fromBuilder.setKey("from");
        fromBuilder.addValue(messagePacket.getFrom());
        dataBuilder.addValue(fromBuilder);

        // content
        CFZNPacket.Value.Builder contentBuilder = CFZNPacket.Value.newBuilder();
        contentBuilder.setKey("c");
        contentBuilder.addValue(messagePacket.getContent());
        dataBuilder.addValue(contentBuilder);

        // ID
        CFZNPacket.Value.Builder idBuilder = CFZNPacket.Value.newBuilder();
        idBuilder.setKey("ID");
        idBuilder.addValue(messagePacket.getPacketID());
        dataBuilder.addValue(idBuilder);

        // sendTime
        CFZNPacket.Value.Builder sendTimeBuilder = CFZNPacket.Value.newBuilder();
        sendTimeBuilder.setKey("st");
        // Send time travels as milliseconds since the epoch in decimal text, so getSendTime must
        // be non-null.
        sendTimeBuilder.addValue(String.valueOf(messagePacket.getSendTime().getTime()));
        dataBuilder.addValue(sendTimeBuilder);

        // isp2pmessage
        CFZNPacket.Value.Builder isP2PMessageBuilder = CFZNPacket.Value.newBuilder();
        isP2PMessageBuilder.setKey("ip");
        isP2PMessageBuilder.addValue(String.valueOf(messagePacket.isP2PMessage()));
        dataBuilder.addValue(isP2PMessageBuilder);

        // p2p targetToken
        CFZNPacket.Value.Builder p2pTargetTokenBuilder = CFZNPacket.Value.newBuilder();
        p2pTargetTokenBuilder.setKey("pt");
        // String.valueOf turns a null token into the text "null", which the decoder reads back as
        // that string.
        p2pTargetTokenBuilder.addValue(String.valueOf(messagePacket.getP2PMessageTargetToken()));
        dataBuilder.addValue(p2pTargetTokenBuilder);

        //from user id
        CFZNPacket.Value.Builder fromUserIDBuilder = CFZNPacket.Value.newBuilder();
        fromUserIDBuilder.setKey("fui");
        // A null id is written as "null", which the decoder maps back to null.
        fromUserIDBuilder.addValue(String.valueOf(messagePacket.getFromUserID()));
        dataBuilder.addValue(fromUserIDBuilder);

        CFZNPacket.Value.Builder toUserIDBuilder = CFZNPacket.Value.newBuilder();
        toUserIDBuilder.setKey("tui");
        toUserIDBuilder.addValue(String.valueOf(messagePacket.getToUserID()));
        dataBuilder.addValue(toUserIDBuilder);


        return dataBuilder.build();
    }

}
