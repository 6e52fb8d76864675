/*
 * Plain holder of a notice text, a description and a push content string.
 */
package com.cydetec.sdk.im.bean.msg;

public class SystemNoticeBean {
    public String notice;
    public String desc;
    public String push_content;
}
