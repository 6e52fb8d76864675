package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * A value with its label, e.g. a price "120" with its unit "万".
 */
public class KeyVal implements Serializable {
    public String key;
    public String val;

    public KeyVal() {
    }

    public KeyVal(String key, String val) {
        this.key = key;
        this.val = val;
    }

    @Override
    public String toString() {
        return (key == null ? "" : key) + (val == null ? "" : val);
    }
}
