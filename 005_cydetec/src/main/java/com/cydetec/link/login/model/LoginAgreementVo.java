package com.cydetec.link.login.model;

/**
 * Answer of passport/protocol/show.json: the agreement the user must sign before logging in.
 */
public class LoginAgreementVo {
    public String title;
    public String version;
    public String serialNum;
    public String content;
}
