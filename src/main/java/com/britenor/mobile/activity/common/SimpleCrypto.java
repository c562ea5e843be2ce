package com.britenor.mobile.activity.common;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密 of short texts (the stored password) with a key made from a seed: the 128-bit key is
 * the MD5 of the seed's UTF-8 bytes, the cipher text is written as upper-case hex.
 */
public class SimpleCrypto {

	private static final String HEX = "0123456789ABCDEF";

	public static String encrypt(String seed, String cleartext) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, getKey(seed));
		byte[] result = cipher.doFinal(cleartext.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder(result.length * 2);
		for (byte b : result) {
			hex.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
		}
		return hex.toString();
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		int len = encrypted.length() / 2;
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, getKey(seed));
		return new String(cipher.doFinal(bytes), "UTF-8");
	}

	private static SecretKeySpec getKey(String seed) throws Exception {
		byte[] key = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
		return new SecretKeySpec(key, "AES");
	}
}
