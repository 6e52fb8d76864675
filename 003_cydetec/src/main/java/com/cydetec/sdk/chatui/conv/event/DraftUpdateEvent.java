/*
 * Carries a draft change: an action code and the id of the affected conversation.
 */
package com.cydetec.sdk.chatui.conv.event;

public class DraftUpdateEvent {
    public int action;
    public long convId;

    public DraftUpdateEvent() {
    }

    public DraftUpdateEvent(int action, long convId) {
        this.action = action;
        this.convId = convId;
    }
}
