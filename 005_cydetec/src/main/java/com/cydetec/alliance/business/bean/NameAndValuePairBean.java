package com.cydetec.alliance.business.bean;

/**
 * One labelled value of a lead's details, e.g. "朝向" / "南".
 */
public class NameAndValuePairBean {
    public String name;
    public String value;

    public NameAndValuePairBean(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
