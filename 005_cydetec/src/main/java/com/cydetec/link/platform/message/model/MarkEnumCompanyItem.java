package com.cydetec.link.platform.message.model;

import java.io.Serializable;

/** A company a marked user can belong to: its id and name. */
public class MarkEnumCompanyItem implements Serializable {
    public int id;
    public String company;

    public MarkEnumCompanyItem(int id, String company) {
        this.id = id;
        this.company = company;
    }
}
