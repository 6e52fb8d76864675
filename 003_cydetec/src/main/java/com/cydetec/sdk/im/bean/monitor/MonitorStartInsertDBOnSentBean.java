/*
 * Monitoring action marking the start of the database write at send time, with message id, chat id
 * and type.
 */
package com.cydetec.sdk.im.bean.monitor;

public class MonitorStartInsertDBOnSentBean {
    public long msgId;
    public long chatId;
    public int type;

    public MonitorStartInsertDBOnSentBean() {
    }

    public MonitorStartInsertDBOnSentBean(long msgId, long chatId, int type) {
        this.msgId = msgId;
        this.chatId = chatId;
        this.type = type;
    }
}
