/*
 * Carries one text message, readable through the public field or through getMessage; null by
 * default.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class ClickCommonLanguageEvent {
    public String message;

    public ClickCommonLanguageEvent() {
    }

    public String getMessage() {
        return message;
    }

    public ClickCommonLanguageEvent(String message) {
        this.message = message;
    }
}
