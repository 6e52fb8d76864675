/*
 * Event carrying a group conversation id and the member ids held in delMembers.
 */
package com.cydetec.sdk.im.event;

import java.util.List;

public class GroupConvLeaveEvent {
    public long convId;
    public List<String> delMembers;

    public GroupConvLeaveEvent() {
    }

    public GroupConvLeaveEvent(long convId, List<String> delMembers) {
        this.convId = convId;
        // The list is stored by reference, so later changes to the caller's list show here.
        this.delMembers = delMembers;
    }
}
