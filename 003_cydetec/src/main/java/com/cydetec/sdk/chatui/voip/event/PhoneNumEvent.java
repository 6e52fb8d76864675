/*
 * Event carrying one phone number, null when built without arguments.
 */
package com.cydetec.sdk.chatui.voip.event;

public class PhoneNumEvent {
    public String phoneNum;

    public PhoneNumEvent() {
    }

    public PhoneNumEvent(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
