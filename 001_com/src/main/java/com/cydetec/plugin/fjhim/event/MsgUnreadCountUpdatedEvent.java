package com.cydetec.plugin.fjhim.event;

/** IM plug-in → host: the total unread message count changed. */
public class MsgUnreadCountUpdatedEvent {
    public int msgUnreadCount;

    public MsgUnreadCountUpdatedEvent(int msgUnreadCount) {
        this.msgUnreadCount = msgUnreadCount;
    }
}
