/*
 * An organisation's name and code, null unless passed to the constructor or set.
 */
package com.cydetec.sdk.chatui.conv.bean;

public class UserOrgBean {
    public String orgName;
    public String orgCode;

    public UserOrgBean() {
    }

    public UserOrgBean(String orgName, String orgCode) {
        this.orgName = orgName;
        this.orgCode = orgCode;
    }
}
