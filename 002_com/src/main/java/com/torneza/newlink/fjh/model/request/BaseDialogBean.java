/*
 * Serializable holder of an id and a name; the one-argument constructor sets only the name and
 * leaves id null.
 */
package com.torneza.newlink.fjh.model.request;

import java.io.Serializable;

public class BaseDialogBean implements Serializable {
    private static final long serialVersionUID = 815865104156884538L;
    public String id;
    public String name;

    public BaseDialogBean() {
    }

    public BaseDialogBean(String name) {
        this.name = name;
    }
}
