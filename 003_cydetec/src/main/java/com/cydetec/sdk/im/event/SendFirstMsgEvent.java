/*
 * Event holding just the id of one conversation.
 */
package com.cydetec.sdk.im.event;

public class SendFirstMsgEvent {
    public long convId;

    public SendFirstMsgEvent() {
    }

    public SendFirstMsgEvent(long convId) {
        this.convId = convId;
    }
}
