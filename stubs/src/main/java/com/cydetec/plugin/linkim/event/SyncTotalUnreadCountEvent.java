// Stand-in for the IM plug-in's event (com.cydetec.plugin.linkim.event.SyncTotalUnreadCountEvent): asks IM
// for the total unread count (answered with MsgUnreadCountUpdatedEvent).
package com.cydetec.plugin.linkim.event;

public class SyncTotalUnreadCountEvent {
}
