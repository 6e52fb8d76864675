/*
 * Event holding a conversation id and its disturb setting values.
 */
package com.cydetec.sdk.im.event;

public class DisturbSettingEvent {
    public long convId;
    public int disturbStatus;
    public int disturbSettingType;

    public DisturbSettingEvent() {
    }

    public DisturbSettingEvent(long convId, int disturbStatus) {
        this.convId = convId;
        this.disturbStatus = disturbStatus;
        // The two-argument constructor gives both status fields the same value; the no-argument
        // one leaves all three at zero.
        this.disturbSettingType = disturbStatus;
    }
}
