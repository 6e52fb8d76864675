// Stand-in for the plug-in framework's event (com.cydetec.plugin, not served by a registry): a
// customer feed of the given type got new messages (its unread count changed).
package com.cydetec.plugin.alliance.event;

public class CustomerFeedPushEvent {
    public int type;

    public CustomerFeedPushEvent(int type) {
        this.type = type;
    }
}
