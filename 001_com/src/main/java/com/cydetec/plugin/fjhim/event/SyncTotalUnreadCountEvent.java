package com.cydetec.plugin.fjhim.event;

/** Host → IM plug-in: answer the total unread count with a MsgUnreadCountUpdatedEvent. */
public class SyncTotalUnreadCountEvent {
}
