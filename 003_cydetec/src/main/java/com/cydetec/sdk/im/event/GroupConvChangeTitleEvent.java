/*
 * Event carrying a conversation id and a title string.
 */
package com.cydetec.sdk.im.event;

public class GroupConvChangeTitleEvent {
    public long convId;
    public String title;
    public String newTitle;

    public GroupConvChangeTitleEvent() {
    }

    public GroupConvChangeTitleEvent(long convId, String title) {
        this.convId = convId;
        this.title = title;
        // The two-argument constructor sets title and newTitle to the same string.
        this.newTitle = title;
    }
}
