/*
 * Public strings: separate sender and receiver texts, plus a description.
 */
package com.cydetec.sdk.im.bean.msg;

public class VoiceCallMsgBean {
    public String sender_content;
    public String receiver_content;
    public String desc;
}
