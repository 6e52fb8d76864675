/*
 * Event carrying a group conversation id and the member ids added to it.
 */
package com.cydetec.sdk.im.event;

import java.util.List;

public class GroupConvAddMembersEvent {
    public long convId;
    public List<String> addMembers;

    public GroupConvAddMembersEvent() {
    }

    public GroupConvAddMembersEvent(long convId, List<String> addMembers) {
        this.convId = convId;
        // The list is stored by reference, not copied, so later changes by the caller show here.
        this.addMembers = addMembers;
    }
}
