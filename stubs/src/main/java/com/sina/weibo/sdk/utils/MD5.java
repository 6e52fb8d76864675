// Stand-in for the weibo SDK's com.sina.weibo.sdk.utils.MD5 (the SDK is not served here): MD5 hex digests.
package com.sina.weibo.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /** The lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String hexdigest(String string) {
        return hexdigest(string == null ? new byte[0] : string.getBytes(StandardCharsets.UTF_8));
    }

    public static String hexdigest(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
