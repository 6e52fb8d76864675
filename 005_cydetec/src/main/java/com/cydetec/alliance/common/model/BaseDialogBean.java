package com.cydetec.alliance.common.model;

/**
 * One choice of a list dialog: the id sent on and the name shown (the fjh BaseDialogBean, with an
 * id-and-name constructor).
 */
public class BaseDialogBean extends com.torneza.newlink.fjh.model.request.BaseDialogBean {

    public BaseDialogBean() {
    }

    public BaseDialogBean(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
