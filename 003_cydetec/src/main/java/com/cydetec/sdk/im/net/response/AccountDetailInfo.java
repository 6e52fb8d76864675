/*
 * Detail of one account, with collapsed and stickytop flags whose setters in IUser take ints.
 */
package com.cydetec.sdk.im.net.response;

public class AccountDetailInfo {
    public String accountId;
    public String name;
    public String avatar;
    public String description;
    public String org_name;
    public boolean collapsible;
    public boolean is_collapsed;
    public boolean is_stickytop;
}
