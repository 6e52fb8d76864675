package com.cydetec.link.platform.identity.model;

import java.io.Serializable;

/** Whether the agent's identity (ID card) is verified, and the page to verify it. */
public class IdentityStateVo implements Serializable {
    public boolean identified;
    public String url;
}
