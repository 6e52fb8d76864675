package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * One choice of a list dialog: the id sent on and the name shown.
 */
public class BaseDialogBean implements Serializable {
    public String id;
    public String name;

    public BaseDialogBean() {
    }

    public BaseDialogBean(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
