package com.cydetec.sdk.push.bean;

/**
 * The new-format push body (PushPayload.pushInfo).
 */
public class PushInfo {
    public String title;
    public String content;
    public String actionUrl;
    public String openType;
    public String statisKey;
}
