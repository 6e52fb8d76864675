package com.cydetec.sdk.push.event;

/** Huawei push handed out its token. */
public class HuaweiRegisterEvent {
    public String token;

    public HuaweiRegisterEvent(String token) {
        this.token = token;
    }
}
