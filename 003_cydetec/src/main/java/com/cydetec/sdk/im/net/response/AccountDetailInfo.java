package com.cydetec.sdk.im.net.response;

public class AccountDetailInfo {
    public String accountId;
    public String name;
    public String avatar;
    public String description;
    public String org_name;
    public int collapsible;
    public int is_collapsed;
    public int is_stickytop;
}
