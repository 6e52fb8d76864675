/*
 * A conversation id and URL pair, laid out like ReportUserEvent and VoiceCallEvent.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class ShieldUserEvent {
    public long convId;
    public String url;

    public ShieldUserEvent() {
    }

    public ShieldUserEvent(long convId, String url) {
        this.convId = convId;
        this.url = url;
    }
}
