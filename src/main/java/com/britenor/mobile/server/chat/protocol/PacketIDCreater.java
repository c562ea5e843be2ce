/*
 * Produces packet IDs from a per-process random prefix followed by a rising counter, and message
 * IDs from random UUIDs with the dashes removed.
 */
package com.britenor.mobile.server.chat.protocol;

import java.util.UUID;

public class PacketIDCreater {

    private static String prefix = StringUtils.randomString(6) + "-";

    private static long id = 0;

    public synchronized static String nextID() {
        // Synchronized, so concurrent callers get distinct counter values: prefix + "0", then
        // prefix + "1".
        return prefix + Long.toString(id++);
    }

    // 去掉横线的随机UUID
    public synchronized static String nextMessageID() {
        // The 36-character UUID text minus its four dashes leaves 32 hex digits.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

}
