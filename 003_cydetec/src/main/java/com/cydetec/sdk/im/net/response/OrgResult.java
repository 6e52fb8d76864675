package com.cydetec.sdk.im.net.response;

public class OrgResult {
    public ShortUserInfo user;
    public String org_name;
    public String org_code;
}
