/*
 * Monitoring action for the end of the database write at send time, identifying the message, chat
 * and type.
 */
package com.cydetec.sdk.im.bean.monitor;

public class MonitorEndInsertDBOnSentBean {
    public long msgId;
    public long chatId;
    public int type;

    public MonitorEndInsertDBOnSentBean() {
    }

    public MonitorEndInsertDBOnSentBean(long msgId, long chatId, int type) {
        this.msgId = msgId;
        this.chatId = chatId;
        this.type = type;
    }
}
