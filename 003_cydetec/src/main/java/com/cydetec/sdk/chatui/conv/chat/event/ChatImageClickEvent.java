/*
 * Names a message by its conversation id and message id; both default to 0.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class ChatImageClickEvent {
    public long convId;
    public long msgId;

    public ChatImageClickEvent() {
    }

    public ChatImageClickEvent(long convId, long msgId) {
        this.convId = convId;
        this.msgId = msgId;
    }
}
