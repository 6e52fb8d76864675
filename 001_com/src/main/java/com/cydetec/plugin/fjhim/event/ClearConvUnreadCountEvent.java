package com.cydetec.plugin.fjhim.event;

/**
 * Host → IM plug-in: clear a conversation's unread count, named by its id (convId) or by the
 * other user's id (userId); the other field stays 0 / null.
 */
public class ClearConvUnreadCountEvent {
    public long convId;
    public String userId;

    public ClearConvUnreadCountEvent(long convId) {
        this.convId = convId;
    }

    public ClearConvUnreadCountEvent(String userId) {
        this.userId = userId;
    }
}
