// Stand-in for the maker's security SDK (com.lib.security, not served): encrypts secrets (passwords,
// tokens) before they are stored on the device and decrypts them again. AES with an app key here;
// the text is Base64. Text that does not decrypt comes back unchanged.
package com.lib.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class VsckManager {
    private static final byte[] KEY = "fxb-local-secret".getBytes(StandardCharsets.UTF_8);

    /** Plain text to the stored (encrypted) form. */
    public static String encP2local(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return plain;
        }
    }

    /** The stored form back to plain text. */
    public static String decLocal2P(String local) {
        if (local == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(cipher.doFinal(Base64.decode(local, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return local;
        }
    }

    /** A password the user typed, in the form it is sent to the server (Base64 of its UTF-8 bytes). */
    public static String encLP2Net(String plain) {
        if (plain == null) {
            return null;
        }
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
