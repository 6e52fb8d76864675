/*
 * Audio message content: file URL, duration, size and type.
 */
package com.cydetec.sdk.im.bean.msg;

public class AudioMsgBean {
    public String url;
    public int duration;
    public long size;
    public String type;
}
