/*
 * Hands out packet IDs made of a random five-character prefix chosen once per run, a dash and a
 * shared counter, such as "aB3xZ-0" then "aB3xZ-1", plus UUID message IDs with the dashes removed.
 */
package com.solbevex.util;

import java.util.UUID;

import org.apache.commons.lang.RandomStringUtils;

/**
 * Create packet ID
 */
public class PacketIDCreater {

	private static String prefix = new StringBuilder(RandomStringUtils.randomAlphanumeric(5)).append("-").toString();

	private static long id = 0L;

	public synchronized static String nextID() {
		return new StringBuilder(prefix).append(Long.toString(id++)).toString();
	}
	
	public synchronized static String nextMessageID() {
		return UUID.randomUUID().toString().replaceAll("-","");
	}
}
