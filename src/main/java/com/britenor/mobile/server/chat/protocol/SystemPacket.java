/*
 * Represents a system packet as a namespace plus a map from field name to a list of string values.
 * Typed setters turn ints and longs into strings, and typed getters parse them back, returning 0
 * or false when a field is missing or has more than one value. The response constructor builds a
 * reply to a request by carrying over its namespace and ID and addressing it to the request's
 * sender. The ID, FROM and TO fields back the getter and setter overrides from Packet.
 */
package com.britenor.mobile.server.chat.protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统请求的响应类型
 */
public class SystemPacket extends Packet {

    private String namespace;
    /**
     * Each field is stored as a list; single-value reads succeed only when the list has exactly
     * one entry.
     */
    private Map<String, List<String>> packetValues = new HashMap<String, List<String>>();


    /**
     * 通过请求生成相应的结果
     */
    public SystemPacket(SystemPacket requestPacket) {
        // Only the namespace, the ID and the sender are carried over; the request's FROM becomes
        // this packet's TO, so the reply goes back to the requester, and no other fields are
        // copied.
        this.namespace = requestPacket.getNamespace();

        // set packet id
        String packetId = requestPacket.getSingleStringValue(ProtocolConstant.ID);
        if (packetId != null) {
            this.setField(ProtocolConstant.ID, packetId);
        }

        // set from
        String from = requestPacket.getSingleStringValue(ProtocolConstant.FROM);
        if (from != null) {
            this.setTo(from);
        }
    }

    public SystemPacket(String namespance) {
        this.namespace = namespance;
    }

    public SystemPacket(String namespace, int result) {
        this.namespace = namespace;
        this.setField(ProtocolConstant.RESULT, result);
    }

    @Override
    public String getPacketID() {
        return this.getSingleStringValue(ProtocolConstant.ID);
    }

    public void setPacketID(String packetID) {
        this.setField(ProtocolConstant.ID, packetID);
    }

    public void setResponseCode(int result) {
        this.setField(ProtocolConstant.RESULT, result);
    }

    /**
     * There is no default here: a missing or multi-valued result passes null to Integer.parseInt,
     * which throws NumberFormatException.
     */
    public int getResponseCode() {
        return Integer.parseInt(this.getSingleStringValue(ProtocolConstant.RESULT));
    }

    /**
     * Replaces the map reference, so later setField and addFieldValue calls write into the
     * caller's map.
     */
    public void setPacketValues(Map<String, List<String>> packetValues) {
        this.packetValues = packetValues;
    }

    @Override
    public PacketType getPacketType() {
        return PacketType.SYSTEM;
    }

    /**
     * Discards any earlier values stored under the name.
     */
    public void setField(String name, String value) {
        List<String> values = new ArrayList<String>();
        values.add(value);
        this.packetValues.put(name, values);
    }

    /**
     * Appends to any existing list. For example, adding "a" then "b" stores [a, b], after which
     * getSingleStringValue returns null for that name.
     */
    public void addFieldValue(String name, String value) {
        List<String> values = this.packetValues.get(name);

        if (values == null) {
            values = new ArrayList<String>();
        }
        values.add(value);
        this.packetValues.put(name, values);
    }

    public void addFieldValue(String name, int value) {
        this.addFieldValue(name, String.valueOf(value));
    }

    public void setField(String name, int value) {
        this.setField(name, String.valueOf(value));
    }

    public void setField(String name, long value) {
        this.setField(name, String.valueOf(value));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getSingleStringValue(String name) {
        List<String> values = this.packetValues.get(name);
        return (values != null && values.size() == 1) ? values.get(0) : null;
    }

    public String getMessage() {
        return this.getSingleStringValue(ProtocolConstant.MSG);
    }


    public List<String> getStringValues(String name) {
        List<String> result = this.packetValues.get(name);
        // Never returns null; an absent field yields an empty immutable list.
        return (result != null) ? result : Collections.<String>emptyList();
    }

    /**
     * 没有唯一的value时返回0
     */
    public int getSingleIntValue(String name) {
        String result = this.getSingleStringValue(name);
        return (result == null) ? 0 : Integer.parseInt(result);
    }

    public boolean getSingleBooleanValue(String name) {
        String result = this.getSingleStringValue(name);
        return (result == null) ? false : Boolean.parseBoolean(result);
    }

    public long getSingleLongValue(String name) {
        String result = this.getSingleStringValue(name);
        // A missing or multi-valued field gives 0, while a single non-numeric value makes
        // Long.parseLong throw.
        return (result == null) ? 0 : Long.parseLong(result);
    }

    /**
     * Returns the live map, so changes the caller makes alter this packet.
     */
    public Map<String, List<String>> getPacketValues() {
        return this.packetValues;
    }

    @Override
    public String getFrom() {
        return this.getSingleStringValue(ProtocolConstant.FROM);
    }

    @Override
    public void setFrom(String from) {
        this.setField(ProtocolConstant.FROM, from);
    }

    @Override
    public String getTo() {
        return this.getSingleStringValue(ProtocolConstant.TO);
    }

    @Override
    public void setTo(String to) {
        this.setField(ProtocolConstant.TO, to);
    }

    @Override
    public String toString() {
        return "SystemPacket [namespace=" + namespace + ", packetValues=" + packetValues + "]";
    }


}
