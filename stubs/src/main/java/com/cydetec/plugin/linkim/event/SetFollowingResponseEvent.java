// Stand-in for the IM plug-in's event (com.cydetec.plugin.linkim.event.SetFollowingResponseEvent): IM's
// answer to SetFollowingEvent, errno 0 on success.
package com.cydetec.plugin.linkim.event;

public class SetFollowingResponseEvent {
    public int errno;
    public String error;

    public SetFollowingResponseEvent(int errno, String error) {
        this.errno = errno;
        this.error = error;
    }
}
