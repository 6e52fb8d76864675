// Stand-in for the IM plug-in's event class (com.cydetec.plugin.linkim.event, shipped with the IM
// plug-in, not in the parts): asks IM to close the session of the given user.
package com.cydetec.plugin.linkim.event;

public class IMCloseEvent {
    public final String ucid;

    public IMCloseEvent(String ucid) {
        this.ucid = ucid;
    }
}
