/*
 * Reads and builds CFSPacket.Data protobuf trees, where a packet carries its type as the string
 * value of its own root and its fields as keyed child entries. Readers check that a value occurs
 * exactly once and throw PacketException otherwise, while child lookups return null or -1 when a
 * key is absent. Builders start from createBasicData, which stamps the root with key "T" and the
 * type name so that getPacketType can read it back. The ping and pong builders produce the
 * heartbeat packets that the system service answers.
 */
package com.solbevex.util;

import com.solbevex.packet.CFSPacket;
import com.solbevex.server.PacketException;
import com.google.protobuf.ByteString;

import java.util.List;

/**
 *
 * Packet data util.
 *
 */
public class PacketDataUtil {

    /**
     * These strings must match the PacketType names exactly, because createBasicData(PacketType)
     * writes type.toString() and getPacketType compares against these constants.
     */
    private static final String MESSAGESTATE = "MESSAGESTATE";

    private static final String MESSAGE = "MESSAGE";

    private static final String SYSTEM = "SYSTEM";

    public enum PacketType {
        SYSTEM, MESSAGE, MESSAGESTATE
    }

    /**
     * the key of packet type data
     **/
    public static final String TYPE = "T";

    /**
     * from key
     **/
    public static final String FROM = "from";
    /**
     * to key
     **/
    public static final String TO = "to";

    /**
     * the key of packet ID
     **/
    public static final String ID = "ID";

    /**
     * result key
     **/
    public static final String RESULT = "result";

    /**
     * state key
     **/
    public static final String STATE = "state";

    /**
     * success status
     **/
    public static final int SUCCESS = 0;
    /**
     * server error
     **/
    public static final int SERVER_ERROR = 1;
    /**
     * not auth
     **/
    public static final int NOT_AUTH = 2;

    public static PacketType getPacketType(CFSPacket.Data packet) throws PacketException {
        if (packet == null) {
            throw new NullPointerException();
        }
        // The type is the root's own single string value, not a child, so a packet built by
        // createBasicData(PacketType.MESSAGE) yields "MESSAGE" here; any other string, including a
        // lowercase one, throws.
        String typeString = PacketDataUtil.getSingleStringValue(packet, TYPE);
        PacketType type = null;

        if (SYSTEM.equals(typeString)) {
            type = PacketType.SYSTEM;
        } else if (MESSAGE.equals(typeString)) {
            type = PacketType.MESSAGE;
        } else if (MESSAGESTATE.equals(typeString)) {
            type = PacketType.MESSAGESTATE;
        } else {
            throw new PacketException("error packet type:" + typeString);
        }
        return type;
    }

    /**
     * get response result code
     * 
     * @param packet
     * @return the result code
     * @throws PacketException if the result code can not be read
     */
    public static int getResponseResult(CFSPacket.Data packet) throws PacketException {
        if (packet == null) {
            throw new NullPointerException();
        }
        // A missing result child comes back as -1, which is turned into an exception; a packet
        // whose result really is -1 is rejected the same way.
        int resultcode = getSingleChildDataIntValue(packet, RESULT);
        if (resultcode == -1) {
            throw new PacketException("Can not read response code :" + packet);
        }
        return resultcode;
    }

    public static String getPacketFrom(CFSPacket.Data packet) throws PacketException {
        if (packet == null) {
            throw new NullPointerException();
        }
        String from = getSingleChildDataValue(packet, FROM);
        // Both a missing from child (null) and an empty string fail here, so callers always get a
        // non-empty sender.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(from)) {
            return from;
        }
        throw new PacketException("can't find packet from:" + from);
    }

    public static String getPacketTO(CFSPacket.Data packet) throws PacketException {
        if (packet == null) {
            throw new NullPointerException();
        }
        // Same rule as getPacketFrom: a null or empty to value throws.
        String from = getSingleChildDataValue(packet, TO);
        if (org.apache.commons.lang.StringUtils.isNotEmpty(from)) {
            return from;
        }
        throw new PacketException("can't find packet to:" + from);
    }

    public static String getSingleStringValue(CFSPacket.Data packet, String key) throws PacketException {
        if (packet == null) {
            throw new NullPointerException();
        }
        // The key argument is used only in the error message; the value is taken from the packet
        // root, and zero or two string values both throw.
        if (1 != packet.getStringValueCount()) {
            throw new PacketException("wrong value count with key:" + key);
        }
        // The bytes are decoded as UTF-8, matching the copyFromUtf8 used by every builder below.
        return packet.getStringValueList().get(0).toStringUtf8();
    }

    public static int getSingleIntValue(CFSPacket.Data packet, String key) throws PacketException {
        if (packet == null) {
            throw new NullPointerException();
        }
        if (1 != packet.getIntValueCount()) {
            throw new PacketException("wrong value count with key:" + key);
        }
        return packet.getIntValue(0);
    }

    public static double getSingleDoubleValue(CFSPacket.Data packet, String key) throws PacketException {
        if (packet == null) {
            throw new NullPointerException();
        }
        if (1 != packet.getDoubleValueCount()) {
            throw new PacketException("wrong value count with key:" + key);
        }
        return packet.getDoubleValue(0);
    }

    public static boolean getSingleBooleanValue(CFSPacket.Data packet, String key) throws PacketException {
        if (packet == null) {
            throw new NullPointerException();
        }
        if (1 != packet.getBooleanValueCount()) {
            throw new PacketException("wrong value count with key:" + key);
        }
        return packet.getBooleanValue(0);
    }

    public static long getSingleLongValue(CFSPacket.Data packet, String key) throws PacketException {
        if (packet == null) {
            throw new NullPointerException();
        }
        if (1 != packet.getLongValueCount()) {
            throw new PacketException("wrong value count with key:" + key);
        }
        return packet.getLongValue(0);
    }

    public static boolean hasChildDataStringValueWithKey(CFSPacket.Data packet, String key) {
        // Returns false when the key is absent, but throws instead of returning when the matching
        // child holds anything other than one string value.
        return getSingleChildDataValue(packet, key) != null;
    }

    public static String getSingleChildDataValue(CFSPacket.Data parentData, String key) {
        if (parentData == null || key == null)
            throw new NullPointerException("Argument can not be null");
        List<CFSPacket.Data> childDataList = parentData.getChildDataList();
        // Only the first child with a matching key is read; later duplicates are ignored, and a
        // match with zero or several string values throws rather than continuing the search.
        for (CFSPacket.Data data : childDataList) {
            if (key.equals(data.getKey())) {
                if (1 != data.getStringValueCount()) {
                    throw new PacketException("wrong value count with key:" + key);
                }
                return data.getStringValue(0).toStringUtf8();
            }
        }
        return null;
    }

    public static int getSingleChildDataIntValue(CFSPacket.Data parentData, String key) {
        if (parentData == null || key == null) {
            throw new NullPointerException("Argument can not be null");
        }
        List<CFSPacket.Data> childDataList = parentData.getChildDataList();
        for (CFSPacket.Data data : childDataList) {
            if (key.equals(data.getKey())) {
                if (1 != data.getIntValueCount()) {
                    throw new PacketException("wrong value count with key:" + key);
                }
                return data.getIntValue(0);
            }
        }
        // -1 signals a missing key, so callers cannot tell it apart from a stored -1.
        return -1;
    }

    public static CFSPacket.Data.Builder createBasicData() {
        CFSPacket.Data.Builder dataBuilder = CFSPacket.Data.newBuilder();
        return dataBuilder;
    }

    public static CFSPacket.Data.Builder createBasicData(PacketType type) {
        CFSPacket.Data.Builder dataBuilder = CFSPacket.Data.newBuilder();
        dataBuilder.setKey(TYPE);
        // Writes the root in the exact shape getPacketType reads: key T with one string value, for
        // example SYSTEM.
        dataBuilder.addStringValue(ByteString.copyFromUtf8(type.toString()));
        return dataBuilder;
    }

    public static CFSPacket.Data.Builder createBasicResponseData(CFSPacket.Data request) {
        // The response copies the request's type and places the request's ID under it as a child,
        // so the reply carries the same ID as its request.
        CFSPacket.Data.Builder builder = createBasicData(getPacketType(request));
        CFSPacket.Data idData = createIDData(getSingleChildDataValue(request, ID));
        builder.addChildData(idData);
        return builder;
    }

    public static CFSPacket.Data createDataWithSingleStringValue(String key, String value) {
        CFSPacket.Data.Builder builder = createBasicData();
        builder.setKey(key);
        builder.addStringValue(ByteString.copyFromUtf8(value));
        return builder.build();
    }

    public static CFSPacket.Data createDataWithSingleIntValue(String key, int value) {
        CFSPacket.Data.Builder builder = createBasicData();
        builder.setKey(key);
        builder.addIntValue(value);
        return builder.build();
    }

    public static CFSPacket.Data createResultCodeData(int resultCode) {
        return createDataWithSingleIntValue(RESULT, resultCode);
    }

    public static CFSPacket.Data createIDData(String id) {
        CFSPacket.Data.Builder dataBuilder = CFSPacket.Data.newBuilder();
        dataBuilder.setKey(ID);
        dataBuilder.addStringValue(ByteString.copyFromUtf8(id));
        return dataBuilder.build();
    }

    /**
     * SystemService disconnects only when the close value is non-empty, so info must be non-empty
     * for the packet to end the connection.
     */
    public static CFSPacket.Data createCloseConnectionPacket(String info) {
        CFSPacket.Data.Builder builder = createBasicData(PacketType.SYSTEM);
        CFSPacket.Data.Builder operBuilder = createBasicData();
        operBuilder.setKey("close");
        operBuilder.addStringValue(ByteString.copyFromUtf8(info));
        builder.addChildData(operBuilder);
        return builder.build();
    }

    /**
     * Builds a SYSTEM root with the children oper=ping and namespace=heartbeat, the exact pair the
     * heartbeat handler checks; no ID child is added.
     */
    public static CFSPacket.Data createPingPacket() {
        CFSPacket.Data.Builder builder = createBasicData(PacketType.SYSTEM);

        CFSPacket.Data.Builder operBuilder = createBasicData();
        operBuilder.setKey("oper");
        operBuilder.addStringValue(ByteString.copyFromUtf8("ping"));

        builder.addChildData(operBuilder);

        CFSPacket.Data.Builder namespaceBuilder = createBasicData();
        namespaceBuilder.setKey("namespace");
        namespaceBuilder.addStringValue(ByteString.copyFromUtf8("heartbeat"));

        builder.addChildData(namespaceBuilder);

        return builder.build();
    }

    public static CFSPacket.Data createPongResponsePacket(CFSPacket.Data pingPacket) {
        // A packet whose oper is not ping yields null, so callers that have not checked oper
        // themselves must handle that.
        String ping = getSingleChildDataValue(pingPacket, "oper");
        if ("ping".equals(ping)) {
            CFSPacket.Data.Builder pongPacketBuilder = createBasicData(PacketType.SYSTEM);

            CFSPacket.Data.Builder operBuilder = createBasicData();
            operBuilder.setKey("oper");
            operBuilder.addStringValue(ByteString.copyFromUtf8("pong"));

            // A ping from createPingPacket carries no ID, so its pong gets a fresh ID from
            // PacketIDCreater; otherwise the ping's ID is echoed back.
            String id = getSingleChildDataValue(pingPacket, ID);
            if (id == null) {
                id = PacketIDCreater.nextID();
            }
            CFSPacket.Data idData = createIDData(id);

            CFSPacket.Data.Builder namespaceBuilder = createBasicData();
            namespaceBuilder.setKey("namespace");
            namespaceBuilder.addStringValue(ByteString.copyFromUtf8("heartbeat"));

            // Children are added as namespace, ID, oper; getSingleChildDataValue searches by key,
            // so lookups do not depend on this order.
            pongPacketBuilder.addChildData(namespaceBuilder);
            pongPacketBuilder.addChildData(idData);
            pongPacketBuilder.addChildData(operBuilder);
            return pongPacketBuilder.build();
        }
        return null;
    }

    /**
     * Appends the children in argument order to the given builder and builds it; with no children
     * it just builds the parent. The builder itself is modified, so passing the same builder again
     * adds the children a second time.
     */
    public static CFSPacket.Data buildPacket(CFSPacket.Data.Builder parent, CFSPacket.Data... childs) {
        for (int i = 0; i < childs.length; i++) {
            parent.addChildData(childs[i]);
        }
        return parent.build();
    }

}
