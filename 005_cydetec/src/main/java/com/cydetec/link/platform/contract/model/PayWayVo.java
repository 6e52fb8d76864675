package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** A way to pay (key, name) offered when entering money received. */
public class PayWayVo implements Serializable {
    public String key;
    public String name;
}
