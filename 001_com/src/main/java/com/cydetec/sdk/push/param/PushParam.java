package com.cydetec.sdk.push.param;

/**
 * What the push server needs to bind this device's register ids to a user: the user (ucid) and
 * its login token, the app's push credentials and the device. env: 3 test, 1 online.
 */
public class PushParam {
    public String ucid;
    public int env;
    public String token;
    public String appId;
    public String appKey;
    public String userAgent;
    public String deviceId;
    /** When false, an unbind names every device ("*") of the user, not only this one. */
    public boolean canMultipleLogin;

    public PushParam(String ucid, int env, String token, String appId, String appKey,
                     String userAgent, String deviceId) {
        this.ucid = ucid;
        this.env = env;
        this.token = token;
        this.appId = appId;
        this.appKey = appKey;
        this.userAgent = userAgent;
        this.deviceId = deviceId;
    }
}
