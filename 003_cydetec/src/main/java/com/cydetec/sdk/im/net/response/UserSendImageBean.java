/*
 * Holds three public strings, bizId, original and thumbnail; unset fields stay null.
 */
package com.cydetec.sdk.im.net.response;

public class UserSendImageBean {
    public String bizId;
    public String original;
    public String thumbnail;
}
