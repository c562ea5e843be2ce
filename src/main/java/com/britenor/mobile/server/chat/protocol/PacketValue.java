/*
 * Declares an empty interface with no methods, usable as a marker type.
 */
package com.britenor.mobile.server.chat.protocol;

public interface PacketValue {
}
