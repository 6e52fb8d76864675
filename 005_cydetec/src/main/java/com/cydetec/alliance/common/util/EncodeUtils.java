/*
 * Converts bytes or UTF-8 text to and from Base64, and hashes text to lower-case MD5 hex. Every
 * helper returns null for null input.
 */
package com.cydetec.alliance.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Base64 (no line breaks) and digest helpers.
 */
public class EncodeUtils {

    public static String base64Encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // NO_WRAP puts the whole result on one line with no trailing newline, so it fits in a
        // single-line field.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String base64Encode(String text) {
        return text == null ? null : base64Encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] base64Decode(String text) {
        if (text == null) {
            return null;
        }
        // DEFAULT decoding also accepts line-wrapped input. Malformed input makes Base64.decode
        // throw IllegalArgumentException, and this method does not catch it.
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // %02x pads each byte to two digits and prints a negative byte as its unsigned
                // value, so -1 becomes ff. The 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as MD5 being unavailable, yields null, the same as null input.
            return null;
        }
    }
}
