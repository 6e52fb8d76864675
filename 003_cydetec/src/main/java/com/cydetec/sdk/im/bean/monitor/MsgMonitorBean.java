/*
 * Envelope for one monitoring event: the action bean of type T plus event, app, device, network,
 * time and user fields.
 */
package com.cydetec.sdk.im.bean.monitor;

public class MsgMonitorBean<T> {
    public T action;
    public int event_id;
    public String app_id;
    public String app_state;
    public String device_id;
    public String network;
    public long timestamp;
    public String ua;
    public String ucid;
    public String version;
}
