package com.cydetec.alliance.common.event;

/** The rent channel tab changed: the deal type it shows. */
public class RentChannelTabEvent {
    private final int type;

    public RentChannelTabEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
