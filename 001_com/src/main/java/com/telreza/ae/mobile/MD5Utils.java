package com.telreza.ae.mobile;

import java.security.MessageDigest;

/** MD5 digests as hex text. */
public class MD5Utils {

	/** The MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits. */
	public static String encryptXiaoxie(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The same digest in upper case. */
	public static String encrypt(String text) {
		return encryptXiaoxie(text).toUpperCase();
	}
}
