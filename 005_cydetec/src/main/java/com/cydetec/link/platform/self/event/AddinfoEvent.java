package com.cydetec.link.platform.self.event;

/** Posted when the agent saved the additional info of a client. */
public class AddinfoEvent {
    public String content;

    public AddinfoEvent(String content) {
        this.content = content;
    }
}
