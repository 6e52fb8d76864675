/*
 * Monitoring action marking the start of the database write after a successful send, with message
 * id, chat id and status code.
 */
package com.cydetec.sdk.im.bean.monitor;

public class MonitorStartInsertDBAfterSendSucceededBean {
    public long msgId;
    public long chatId;
    public int statusCode;

    public MonitorStartInsertDBAfterSendSucceededBean() {
    }

    public MonitorStartInsertDBAfterSendSucceededBean(long msgId, long chatId, int statusCode) {
        this.msgId = msgId;
        this.chatId = chatId;
        this.statusCode = statusCode;
    }
}
