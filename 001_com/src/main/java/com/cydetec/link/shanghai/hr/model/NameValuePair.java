package com.cydetec.link.shanghai.hr.model;

import java.io.Serializable;

/** One row of a detail list: its label (name) and its value, e.g. "主号" / "138…". */
public class NameValuePair implements Serializable {
    public String name;
    public String value;

    public NameValuePair() {
    }

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
