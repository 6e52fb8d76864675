/*
 * A conversation id plus a URL; 0 and null when made with no arguments.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class VoiceCallEvent {
    public long convId;
    public String url;

    public VoiceCallEvent() {
    }

    public VoiceCallEvent(long convId, String url) {
        this.convId = convId;
        this.url = url;
    }
}
