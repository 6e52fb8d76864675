package com.cydetec.sdk.chatui.net.response;

public class DelegationStatusBean {
    public int status;
    public String scheme;
    public String jump_scheme;
}
