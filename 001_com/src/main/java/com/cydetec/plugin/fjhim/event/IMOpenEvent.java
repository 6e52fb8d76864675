package com.cydetec.plugin.fjhim.event;

/**
 * Host → IM plug-in: open IM for the signed-in user (ucid) on the given server environment.
 */
public class IMOpenEvent {
    public String ucid;
    public int serverEnv;
    public String extra;

    public IMOpenEvent(String ucid, int serverEnv, String extra) {
        this.ucid = ucid;
        this.serverEnv = serverEnv;
        this.extra = extra;
    }
}
