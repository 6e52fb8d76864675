package com.cydetec.sdk.push.event;

/** vivo push handed out its register id. */
public class VivoRegisterEvent {
    public String registerId;

    public VivoRegisterEvent(String registerId) {
        this.registerId = registerId;
    }
}
