/*
 * Wraps one IMPushInfo so it can travel as an event.
 */
package com.cydetec.plugin.linkim.event;

public class IMPushInfoEvent {

    public IMPushInfo imPushInfo;

    public IMPushInfoEvent(IMPushInfo imPushInfo) {
        this.imPushInfo = imPushInfo;
    }
}
