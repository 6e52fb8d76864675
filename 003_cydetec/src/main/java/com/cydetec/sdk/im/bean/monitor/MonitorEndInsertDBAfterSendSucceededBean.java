/*
 * Monitoring action for the end of the database write after a message was sent: message id, chat
 * id and status code.
 */
package com.cydetec.sdk.im.bean.monitor;

public class MonitorEndInsertDBAfterSendSucceededBean {
    public long msgId;
    public long chatId;
    public int statusCode;

    public MonitorEndInsertDBAfterSendSucceededBean() {
    }

    public MonitorEndInsertDBAfterSendSucceededBean(long msgId, long chatId, int statusCode) {
        this.msgId = msgId;
        this.chatId = chatId;
        this.statusCode = statusCode;
    }
}
