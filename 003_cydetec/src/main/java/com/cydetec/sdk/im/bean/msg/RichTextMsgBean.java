package com.cydetec.sdk.im.bean.msg;

/**
 * Plain holder of a description string and a content string.
 */
public class RichTextMsgBean {
    public String desc;
    public String content;
}
