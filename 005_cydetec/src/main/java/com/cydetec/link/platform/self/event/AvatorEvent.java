package com.cydetec.link.platform.self.event;

/** Posted when the agent's avatar changed; uri is the new avatar. */
public class AvatorEvent {
    public String uri;

    public AvatorEvent(String uri) {
        this.uri = uri;
    }
}
