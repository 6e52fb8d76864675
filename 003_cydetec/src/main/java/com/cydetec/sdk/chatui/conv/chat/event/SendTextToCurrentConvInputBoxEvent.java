/*
 * Holds a single string in its url field, which is null when built without arguments.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class SendTextToCurrentConvInputBoxEvent {
    public String url;

    public SendTextToCurrentConvInputBoxEvent() {
    }

    public SendTextToCurrentConvInputBoxEvent(String url) {
        this.url = url;
    }
}
