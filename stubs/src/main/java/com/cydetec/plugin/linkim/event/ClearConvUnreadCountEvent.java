// Stand-in for the IM plug-in's event (com.cydetec.plugin.linkim.event.ClearConvUnreadCountEvent): clear the
// unread count of one conversation, named by id or by user code.
package com.cydetec.plugin.linkim.event;

public class ClearConvUnreadCountEvent {
    public long convId;
    public String ucid;

    public ClearConvUnreadCountEvent(long convId) {
        this.convId = convId;
    }

    public ClearConvUnreadCountEvent(String ucid) {
        this.ucid = ucid;
    }
}
