/*
 * Monitoring action marking the start of a message sync, by message id.
 */
package com.cydetec.sdk.im.bean.monitor;

public class MonitorSyncStartBean {
    public long msgId;

    public MonitorSyncStartBean() {
    }

    public MonitorSyncStartBean(long msgId) {
        this.msgId = msgId;
    }
}
