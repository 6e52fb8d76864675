package com.cydetec.link.login.model;

/**
 * Answer of passport/password/mobile.json: the (masked) mobile number of a user code.
 */
public class UserUpdatePasswordBaseInfo {
    public String mobile;
}
