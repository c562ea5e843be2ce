/*
 * Turns a received CFZNPacket.Data into a Packet. The type string selects the decoder, the key and
 * value-list entries are gathered into a map, and SYSTEM or MUCMESSAGE fields are read from that
 * map. MESSAGE data and null input yield null, and any other type raises ProtocolException. A
 * required field must appear with exactly one value.
 */
package com.britenor.mobile.server.chat.protocol;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PacketDecoderFormater {

    /**
     * Returns null when data is null.
     */
    public Packet parserPacket(CFZNPacket.Data data) throws ProtocolException {
        Packet packet = null;
        if (data != null) {
            PacketType packetType = getPacketType(data);

            if (packetType == PacketType.SYSTEM) {
                packet = parserSystemPacket(data);
            } else if (packetType == PacketType.MUCMESSAGE) {
                packet = parserMUCMessagePacket(data);
            } else if (packetType != PacketType.MESSAGE) {
                // MESSAGE 类型不解析，返回 null
                throw new ProtocolException("不支持的数据包类型：" + packetType);
            }
        }
        return packet;
    }

    private PacketType getPacketType(CFZNPacket.Data data) throws ProtocolException {
        try {
            String typeString = data.getType();
            // valueOf throws for a null or unknown type name, and either failure is rethrown as
            // ProtocolException.
            return PacketType.valueOf(typeString);
        } catch (Exception e) {
            throw new ProtocolException("获取数据包类型出现问题", e);
        }
    }

    private SystemPacket parserSystemPacket(CFZNPacket.Data data) throws ProtocolException {
        Map<String, List<String>> packetValues = parserValues(data.getValueList());
        // Removing the namespace entry leaves only the remaining entries in the map handed to the
        // packet.
        String namespace = getSystemPacketNamespace(packetValues);

        SystemPacket packet = new SystemPacket(namespace);
        packet.setPacketValues(packetValues);

        return packet;
    }

    private MUCMessagePacket parserMUCMessagePacket(CFZNPacket.Data data) throws ProtocolException {
        Long fromUserID = null;
        Long toUserID = null;
        Map<String/* key */, List<String>/* value list */> packetValues = parserValues(data.getValueList());
        // Integer.valueOf, and the Long.valueOf calls below, throw NumberFormatException rather
        // than ProtocolException on text that is not a number.
        Integer roomID = Integer.valueOf(getParam(packetValues, "ri"));
        String from = getParam(packetValues, "from");
        // "to" and "nn" are optional: a missing or multi-valued entry becomes null.
        String to = getUnSafeParam(packetValues, "to");
        String nickname = getUnSafeParam(packetValues, "nn");
        String content = getParam(packetValues, "c");
        String packetID = getParam(packetValues, "ID");
        Date sendTime = new Date(Long.valueOf(getParam(packetValues, "st")));

        // Boolean.valueOf gives true only for "true" in any letter case, and false for null or any
        // other text.
        boolean isP2PMessage = Boolean.valueOf(getUnSafeParam(packetValues, "ip"));
        String p2pTargetToken = getUnSafeParam(packetValues, "pt");
        String sUserID = getParam(packetValues, "fui");
        // The encoder writes a null user id as the text "null", which maps back to a null id here.
        if(!"null".equals(sUserID)){
            fromUserID = Long.valueOf(getParam(packetValues, "fui"));
        }
        String stUserID = getParam(packetValues, "tui");
        if(!"null".equals(stUserID)){
            toUserID = Long.valueOf(getParam(packetValues, "tui"));
        }

        MUCMessagePacket result = new MUCMessagePacket(content, isP2PMessage, p2pTargetToken);
        result.setTo(to);
        result.setSendTime(sendTime);
        result.setFrom(from);
        result.setRoomID(roomID);
        result.setPacketID(packetID);
        result.setNickName(nickname);
        result.setFromUserID(fromUserID);
        result.setToUserID(toUserID);
        return result;
    }

    private String getUnSafeParam(Map<String, List<String>> packetValues, String key) {
        String s = null;
        try{
            s = getParam(packetValues, key);
        }catch(ProtocolException e){}
        return s;
    }

    private String getParam(Map<String, List<String>> packetValues, String key) throws ProtocolException {
        List<String> values = packetValues.get(key);
        // A key holding ["a", "b"] fails just as a missing key does.
        if (values == null || values.size() != 1) {
            throw new ProtocolException("解析参数:" + key + "出现问题");
        } else {
            return values.get(0);
        }
    }

    private Map<String, List<String>> parserValues(List<CFZNPacket.Value> valueList) {
        Map<String, List<String>> packetValues = new HashMap<String, List<String>>();

        for (CFZNPacket.Value value : valueList) {
            String key = value.getKey();
            // A key that appears twice keeps only its later value list.
            packetValues.put(key, value.getValueList());
        }

        return packetValues;
    }

    private String getSystemPacketNamespace(Map<String, List<String>> packetValues) throws ProtocolException {
        List<String> namespaceValue = packetValues.remove("namespace");
        if (namespaceValue == null) {
            throw new ProtocolException("系统类型数据包不存在命名空间节点 无法解析");
        } else {
            try {
                // An empty list raises IndexOutOfBoundsException, which becomes ProtocolException;
                // values after the first are ignored.
                String namespace = namespaceValue.get(0);
                return namespace;
            } catch (Exception e) {
                throw new ProtocolException("解析命名空间过程发生异常");
            }
        }
    }

}
