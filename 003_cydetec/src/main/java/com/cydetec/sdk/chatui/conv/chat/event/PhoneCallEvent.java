/*
 * Carries a phone number as a string, null when built empty.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class PhoneCallEvent {
    public String phoneNum;

    public PhoneCallEvent() {
    }

    public PhoneCallEvent(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
