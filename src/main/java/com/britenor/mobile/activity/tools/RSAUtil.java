package com.britenor.mobile.activity.tools;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密 of the device info sent with devicereg. The server holds the matching private key.
 */
public class RSAUtil {

	/**
	 * 服务器公钥 (RSA 1024, X.509, Base64)
	 */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCt175ZSY2nSzdewcP/nwzGXzWFmA5sadSjhcTUufjVb5cxMUezcqQfmfSOvQ25NaYi2hmE7NOAGnDE+ZDyJUJXCrReW6HkrqhRSzgGPwko/jKaVuGpOEINmPLE9D3yAr0As9u+Qm9+hj3SM9blH2oXzQ0RrKoDriQKqIz7Q2fN4QIDAQAB";

	/**
	 * RSA 1024 with PKCS#1 v1.5 padding encrypts at most 117 bytes per block.
	 */
	private static final int MAX_ENCRYPT_BLOCK = 117;

	/**
	 * Encrypts the UTF-8 bytes of data with the public key, 117 bytes per block, and returns the
	 * joined 128-byte cipher blocks as one line of Base64.
	 */
	public static String encryptByPublicKey(String data) throws Exception {
		byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);

		byte[] plain = data.getBytes("UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < plain.length; offset += MAX_ENCRYPT_BLOCK) {
			int len = Math.min(MAX_ENCRYPT_BLOCK, plain.length - offset);
			out.write(cipher.doFinal(plain, offset, len));
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
