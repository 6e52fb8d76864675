package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** A brokerage channel (key and name). */
public class DelegateVo implements Serializable {
    public String key;
    public String name;
}
