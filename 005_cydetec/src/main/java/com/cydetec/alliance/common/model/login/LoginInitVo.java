package com.cydetec.alliance.common.model.login;

/**
 * Answer of passport/initialize.json: the login ticket and the RSA public key that encrypts the
 * password of the following login request.
 */
public class LoginInitVo {
    public String loginTicketId;
    public PublicKey publicKey;

    public static class PublicKey {
        /** Base64 of the X.509 encoded key. */
        public String key;
        /** Sent back as encodeVersion with the login. */
        public String version;
    }
}
