// Stand-in for the IM plug-in's event (com.cydetec.plugin.linkim.event.FollowStatusEvent): IM's answer to
// QueryFollowStatusEvent, followed or not by user code.
package com.cydetec.plugin.linkim.event;

import java.util.Map;

public class FollowStatusEvent {
    public Map<String, Boolean> followStatus;

    public FollowStatusEvent(Map<String, Boolean> followStatus) {
        this.followStatus = followStatus;
    }
}
