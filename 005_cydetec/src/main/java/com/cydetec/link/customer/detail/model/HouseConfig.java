package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/** One filter of the customer track page: the action type sent (key) and its tab text (value). */
public class HouseConfig implements Serializable {
    public int key;
    public String value;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
