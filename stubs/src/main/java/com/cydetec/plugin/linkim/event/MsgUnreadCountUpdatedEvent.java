// Stand-in for the IM plug-in's event (com.cydetec.plugin.linkim.event.MsgUnreadCountUpdatedEvent): IM's
// total unread message count.
package com.cydetec.plugin.linkim.event;

public class MsgUnreadCountUpdatedEvent {
    public int msgUnreadCount;

    public MsgUnreadCountUpdatedEvent(int msgUnreadCount) {
        this.msgUnreadCount = msgUnreadCount;
    }
}
