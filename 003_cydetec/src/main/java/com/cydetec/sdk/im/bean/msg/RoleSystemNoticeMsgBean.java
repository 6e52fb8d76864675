package com.cydetec.sdk.im.bean.msg;

/**
 * Public strings: separate sender, receiver and push texts, plus a description.
 */
public class RoleSystemNoticeMsgBean {
    public String sender_content;
    public String receiver_content;
    public String push_content;
    public String desc;
}
