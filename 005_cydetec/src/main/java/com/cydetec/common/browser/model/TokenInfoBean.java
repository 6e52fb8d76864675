package com.cydetec.common.browser.model;

/**
 * A page token and the bridge functions it may call (comma separated); expireTime in seconds, -1
 * for never.
 */
public class TokenInfoBean {
    public String token;
    public String authorityList;
    public long expireTime;

    public TokenInfoBean(String token, String authorityList, long expireTime) {
        this.token = token;
        this.authorityList = authorityList;
        this.expireTime = expireTime;
    }
}
