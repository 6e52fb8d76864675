/*
 * Monitoring action marking the start of a synced message's database write, by message and chat
 * id.
 */
package com.cydetec.sdk.im.bean.monitor;

public class MonitorStartInsertDBOnSyncBean {
    public long msgId;
    public long chatId;

    public MonitorStartInsertDBOnSyncBean() {
    }

    public MonitorStartInsertDBOnSyncBean(long msgId, long chatId) {
        this.msgId = msgId;
        this.chatId = chatId;
    }
}
