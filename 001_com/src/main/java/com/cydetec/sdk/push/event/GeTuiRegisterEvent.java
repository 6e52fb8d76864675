package com.cydetec.sdk.push.event;

/** Getui handed out its client id. */
public class GeTuiRegisterEvent {
    public String clientId;

    public GeTuiRegisterEvent(String clientId) {
        this.clientId = clientId;
    }
}
