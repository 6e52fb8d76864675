package com.cydetec.link.platform.authenticator.model;

import java.io.Serializable;

/** Whether the stored authenticator secret is still the server's valid one. */
public class SecretVerifyVo implements Serializable {
    public boolean status;
}
