package com.cydetec.sdk.chatui.voip.bean;

/** The answer to a call request: the call's id and room, and the other side's name/avatar. */
public class DialingResponseBean {
    public int errno;
    public String error;
    public AVVersionBean version;
    public String call_id;
    public int room_id;
    public String avatar;
    public String name;
    public BizDataBean biz_data;

    public DialingResponseBean() {
    }

    public DialingResponseBean(AVVersionBean version, String callId, int roomId, String avatar, String name) {
        this.version = version;
        this.call_id = callId;
        this.room_id = roomId;
        this.avatar = avatar;
        this.name = name;
    }
}
