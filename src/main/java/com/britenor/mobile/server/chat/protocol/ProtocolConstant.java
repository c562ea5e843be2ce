/*
 * Collects protocol constants: field-name keys, numeric codes for kinds of value, and the short
 * keys for multi-user message fields, all static and final in a final class.
 */
package com.britenor.mobile.server.chat.protocol;

public final class ProtocolConstant {

    /**
     * Field-name keys; SystemPacket stores values under ID, RESULT, FROM, TO and MSG.
     */
    public final static String PACKET_TYPE_KEY = "T";

    public final static String ID = "ID";
    public final static String RESULT = "result";
    public final static String FROM = "from";
    public final static String TO = "to";
    public final static String MSG = "msg";

    /**
     * Distinct integer codes 1 to 7, one for each kind of value: string, byte array, int, double,
     * boolean, long and child.
     */
    public final static int PACKET_VALUE_TYPE_STRING = 1;
    public final static int PACKET_VALUE_TYPE_BYTEARRAY = 2;
    public final static int PACKET_VALUE_TYPE_INT = 3;
    public final static int PACKET_VALUE_TYPE_DOUBLE = 4;
    public final static int PACKET_VALUE_TYPE_BOOLEAN = 5;
    public final static int PACKET_VALUE_TYPE_LONG = 6;
    public final static int PACKET_VALUE_TYPE_CHILED = 7;


    /**
     * Compact field keys for multi-user chat message content, sender and recipient ids, send time,
     * nickname, room, point-to-point flag and target token.
     */
    public final static String PACKET_SYSYEM_NAMESPACE="namespace";
    public final static String PACKET_MUCMESSAGE_CONTENT="c";
    public final static String PACKET_MUCMESSAGE_FROM_USERID="fui";
    public final static String PACKET_MUCMESSAGE_TO_USERID="tui";
    public final static String PACKET_MUCMESSAGE_SENDTIME="st";
    public final static String PACKET_MUCMESSAGE_NICKNAME="nn";
    public final static String PACKET_MUCMESSAGE_ROOMID="ri";
    public final static String PACKET_MUCMESSAGE_ISP2P="ip";
    public final static String PACKET_MUCMESSAGE_P2PTARGETTOKEN="pt";

}
