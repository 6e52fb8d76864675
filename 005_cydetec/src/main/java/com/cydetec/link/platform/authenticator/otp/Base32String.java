/*
 * Converts between bytes and Base32 text at five bits per character. decode strips separators and
 * trailing '=', upper-cases, then shifts each character's five-bit value into an int buffer and
 * writes a byte whenever eight bits have gathered. encode does the reverse: it pulls in bytes
 * eight bits at a time and emits one character per five bits.
 */
package com.cydetec.link.platform.authenticator.otp;

import java.util.HashMap;
import java.util.Locale;

/**
 * Base32 (RFC 4648 alphabet A-Z2-7) decoding and encoding of authenticator secrets, as in
 * Google Authenticator. Spaces and dashes are ignored, padding '=' is optional.
 */
public class Base32String {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    private static final char[] DIGITS = ALPHABET.toCharArray();
    private static final int MASK = DIGITS.length - 1;
    /**
     * 5, the number of bits per character, since the alphabet has 32 entries; MASK is 31.
     */
    private static final int SHIFT = Integer.numberOfTrailingZeros(DIGITS.length);
    private static final HashMap<Character, Integer> CHAR_MAP = new HashMap<>();

    static {
        for (int i = 0; i < DIGITS.length; i++) {
            CHAR_MAP.put(DIGITS[i], i);
        }
    }

    private Base32String() {
    }

    public static byte[] decode(String encoded) throws DecodingException {
        encoded = encoded.trim().replace("-", "").replace(" ", "");
        encoded = encoded.replaceFirst("[=]*$", "");
        encoded = encoded.toUpperCase(Locale.US);
        if (encoded.length() == 0) {
            return new byte[0];
        }
        // Five bits per character, rounded down to whole bytes, so leftover bits under eight are
        // dropped. "MY" (10 bits) gives one byte.
        int outLength = encoded.length() * SHIFT / 8;
        byte[] result = new byte[outLength];
        int buffer = 0;
        int next = 0;
        int bitsLeft = 0;
        for (char c : encoded.toCharArray()) {
            Integer value = CHAR_MAP.get(c);
            // A character outside the alphabet, such as '0', '1', '8' or '9', ends decoding with
            // an exception.
            if (value == null) {
                throw new DecodingException("Illegal character: " + c);
            }
            buffer <<= SHIFT;
            buffer |= value & MASK;
            bitsLeft += SHIFT;
            if (bitsLeft >= 8) {
                // Trace of "MY": M is 12, then the buffer becomes 12<<5|24 = 408 with ten bits.
                // 408>>2 = 102 is written, and two bits stay in the buffer.
                result[next++] = (byte) (buffer >> (bitsLeft - 8));
                bitsLeft -= 8;
            }
        }
        return result;
    }

    public static String encode(byte[] data) {
        if (data.length == 0) {
            return "";
        }
        // One character per five bits, rounded up; no '=' padding is added.
        StringBuilder result = new StringBuilder((data.length * 8 + SHIFT - 1) / SHIFT);
        // Only bits below bitsLeft are ever read through MASK, so the sign extension of data[0]
        // has no effect.
        int buffer = data[0];
        int next = 1;
        int bitsLeft = 8;
        while (bitsLeft > 0 || next < data.length) {
            if (bitsLeft < SHIFT) {
                if (next < data.length) {
                    buffer <<= 8;
                    buffer |= (data[next++] & 0xff);
                    bitsLeft += 8;
                } else {
                    // The last bits are zero-filled to a whole character. For byte 102 this gives
                    // "MY", where Y comes from 3 data bits plus 2 zero bits.
                    int pad = SHIFT - bitsLeft;
                    buffer <<= pad;
                    bitsLeft += pad;
                }
            }
            int index = MASK & (buffer >> (bitsLeft - SHIFT));
            bitsLeft -= SHIFT;
            result.append(DIGITS[index]);
        }
        return result.toString();
    }

    public static class DecodingException extends Exception {
        public DecodingException(String message) {
            super(message);
        }
    }
}
