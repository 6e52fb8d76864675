// Stand-in for the IM plug-in's event (com.cydetec.plugin.linkim.event.SetFollowingEvent): follow (1) or
// unfollow (2) a user in IM (answered with SetFollowingResponseEvent).
package com.cydetec.plugin.linkim.event;

public class SetFollowingEvent {
    public String ucid;
    public int type;

    public SetFollowingEvent(String ucid, int type) {
        this.ucid = ucid;
        this.type = type;
    }
}
