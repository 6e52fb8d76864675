/*
 * Event carrying a caller's avatar and name, both null when built without arguments.
 */
package com.cydetec.sdk.chatui.voip.event;

public class UpdateCallerInfoEvent {
    public String avatar;
    public String name;

    public UpdateCallerInfoEvent() {
    }

    public UpdateCallerInfoEvent(String avatar, String name) {
        this.avatar = avatar;
        this.name = name;
    }
}
