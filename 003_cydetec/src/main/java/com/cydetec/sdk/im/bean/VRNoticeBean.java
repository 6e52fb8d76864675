package com.cydetec.sdk.im.bean;

/** A VR viewing notice the long link pushes (command 258), read from msgpack by field name. */
public class VRNoticeBean {
    public String type;
    public String ucid;
    public String room_id;
    public String content;
}
