package com.cydetec.sdk.chatui.voip.bean;

/** The audio/video library version a call uses (rtc: e.g. "tencent_trtc" version). */
public class AVVersionBean {
    public String rtc;

    public AVVersionBean() {
    }

    public AVVersionBean(String rtc) {
        this.rtc = rtc;
    }
}
