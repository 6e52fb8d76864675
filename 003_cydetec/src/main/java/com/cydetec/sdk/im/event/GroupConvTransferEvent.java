/*
 * Event carrying a conversation id and the id of its new owner.
 */
package com.cydetec.sdk.im.event;

public class GroupConvTransferEvent {
    public long convId;
    public String newOwner;
    public String newAdminId;

    public GroupConvTransferEvent() {
    }

    public GroupConvTransferEvent(long convId, String newOwner) {
        this.convId = convId;
        this.newOwner = newOwner;
        // When built with the two-argument constructor, newAdminId holds the same value as
        // newOwner.
        this.newAdminId = newOwner;
    }
}
