package com.cydetec.link.platform.message.model;

import java.io.Serializable;

/** A mark type: its id and name. */
public class MarkEnumTypeItem implements Serializable {
    public int id;
    public String name;

    public MarkEnumTypeItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
