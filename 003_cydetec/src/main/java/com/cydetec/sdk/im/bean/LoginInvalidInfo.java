/*
 * Error code and message carried when a login is reported invalid.
 */
package com.cydetec.sdk.im.bean;

public class LoginInvalidInfo {
    public int errno;
    public String error;

    public LoginInvalidInfo() {
    }

    public LoginInvalidInfo(int errno, String error) {
        this.errno = errno;
        this.error = error;
    }
}
