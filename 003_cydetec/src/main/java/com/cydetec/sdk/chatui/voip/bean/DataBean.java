/*
 * Wraps a single string payload in one public field.
 */
package com.cydetec.sdk.chatui.voip.bean;

public class DataBean {
    public String data;
}
