package com.cydetec.plugin.fjhim.event;

/**
 * Host → IM plug-in: initialise the IM SDK once with the app's IM credentials.
 */
public class IMInitEvent {
    public String appId;
    public String appKey;
    public String userAgent;
    public boolean isDebug;

    public IMInitEvent(String appId, String appKey, String userAgent, boolean isDebug) {
        this.appId = appId;
        this.appKey = appKey;
        this.userAgent = userAgent;
        this.isDebug = isDebug;
    }
}
