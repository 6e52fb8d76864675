/*
 * Produces a request signature from a parameter map. The entries are copied into a TreeMap so they
 * come out in key order, a fixed "key" entry is added, and the pairs are joined as key=value with
 * '&'. The joined text is hashed with MD5, and the digest is returned as lowercase hex.
 */
package com.telreza.common.util;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/***
 * 生成请求认证信息
 * 
 */
public class SignUtils {

	public static final String key = "YOUR_SIGN_KEY";

	public static String sign(Map<String, Object> paramMap) {

		// A TreeMap sorts by String key order, so the same parameters give the same signature
		// whatever order the caller's map uses. The caller's map is not modified. For example,
		// {b=2, a=1} is joined as "a=1&b=2&key=…".
		TreeMap<String, Object> signParamMap = new TreeMap<String, Object>(
				paramMap);

		// Overwrites any "key" entry supplied by the caller.
		signParamMap.put("key", key);

		StringBuffer sign = new StringBuffer();
		String md5sign = null;
		Iterator<String> keyit = signParamMap.keySet().iterator();
		while (keyit.hasNext()) {
			String key = keyit.next();
			// Values are converted with toString and trimmed. A null value throws here, outside
			// the try.
			String value = signParamMap.get(key).toString().trim();
			if (sign.length() == 0) {
				sign.append(key).append("=").append(value);
			} else {
				sign.append("&").append(key).append("=").append(value);
			}
		}

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset.
			byte[] md5signbyte = md.digest(sign.toString().getBytes());

			md5sign = bytesToHexString(md5signbyte);

		} catch (Throwable e) {
		}
		// Stays null if the digest step throws.
		return md5sign;
	}

	/**
	 * 字节转转16进制转换工具类
	 * 
	 * @param buf
	 * @return
	 */
	public static String bytesToHexString(byte buf[]) {

		// Each byte becomes exactly two hex characters.
		StringBuilder sb = new StringBuilder(buf.length * 2);
		for (int i = 0; i < buf.length; i++) {
			// Masking with 255 turns the signed byte into 0–255. For example, -1 becomes 255,
			// which is "ff".
			String tmp = Integer.toHexString(buf[i] & 255);
			// Pads single digits. For example, 10 gives "a", which becomes "0a".
			if (tmp.length() == 1) {
				tmp = "0" + tmp;
			}
			sb.append(tmp);
		}
		return sb.toString();
	}

}
