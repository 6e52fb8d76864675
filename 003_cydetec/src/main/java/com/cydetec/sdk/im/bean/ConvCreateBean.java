/*
 * Conversation creation response: errno and error text, with the created conversation as a
 * ConvBean in data.
 */
package com.cydetec.sdk.im.bean;

public class ConvCreateBean {
    public int errno;
    public String error;
    public ConvBean data;
}
