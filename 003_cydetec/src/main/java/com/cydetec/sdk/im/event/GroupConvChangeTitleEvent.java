package com.cydetec.sdk.im.event;

public class GroupConvChangeTitleEvent {
    public long convId;
    public String title;

    public GroupConvChangeTitleEvent() {
    }

    public GroupConvChangeTitleEvent(long convId, String title) {
        this.convId = convId;
        this.title = title;
    }
}
