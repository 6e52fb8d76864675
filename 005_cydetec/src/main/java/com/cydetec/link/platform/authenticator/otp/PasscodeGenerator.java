package com.cydetec.link.platform.authenticator.otp;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;

/**
 * HOTP (RFC 4226) one-time codes over a keyed Mac: the code of a counter (here the time step) is
 * the dynamically truncated HMAC of its 8 big-endian bytes, modulo 10^digits, zero-padded.
 */
public class PasscodeGenerator {
    private final Mac mac;
    private final int codeLength;

    public PasscodeGenerator(Mac mac, int passCodeLength) {
        this.mac = mac;
        this.codeLength = passCodeLength;
    }

    public String generateResponseCode(long state) throws GeneralSecurityException {
        byte[] value = ByteBuffer.allocate(8).putLong(state).array();
        byte[] hash;
        synchronized (mac) {
            hash = mac.doFinal(value);
        }
        int offset = hash[hash.length - 1] & 0xF;
        int truncated = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        int mod = 1;
        for (int i = 0; i < codeLength; i++) {
            mod *= 10;
        }
        String code = Integer.toString(truncated % mod);
        StringBuilder sb = new StringBuilder();
        for (int i = code.length(); i < codeLength; i++) {
            sb.append('0');
        }
        return sb.append(code).toString();
    }
}
