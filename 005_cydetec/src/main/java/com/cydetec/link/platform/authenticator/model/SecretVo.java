package com.cydetec.link.platform.authenticator.model;

import java.io.Serializable;

/** The authenticator secret (Base32) the server created, with the server time in seconds. */
public class SecretVo implements Serializable {
    public String secret;
    public long timestamp;
}
