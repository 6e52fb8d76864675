/*
 * Computes a lower-case hex MD5 digest of a string's UTF-8 bytes.
 */
package com.torneza.newlink.libbase.util;

import java.security.MessageDigest;

public class Md5Util {

    /** Lower-case hex MD5 of the UTF-8 bytes; null stays null. */
    public static String getMd5(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking with 0xff keeps negative bytes non-negative, and %02x pads, so 0x0a
                // gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, the input comes back unhashed.
            return s;
        }
    }
}
