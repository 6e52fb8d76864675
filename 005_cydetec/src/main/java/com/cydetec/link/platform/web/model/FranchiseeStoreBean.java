package com.cydetec.link.platform.web.model;

/** A franchisee store picked for a page: its id and name. */
public class FranchiseeStoreBean {
    public String id;
    public String name;

    public FranchiseeStoreBean(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
