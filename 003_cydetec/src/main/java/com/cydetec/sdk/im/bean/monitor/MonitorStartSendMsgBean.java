/*
 * Monitoring action marking the start of a message send, with message id, chat id and status code.
 */
package com.cydetec.sdk.im.bean.monitor;

public class MonitorStartSendMsgBean {
    public long msgId;
    public long chatId;
    public int statusCode;

    public MonitorStartSendMsgBean() {
    }

    public MonitorStartSendMsgBean(long msgId, long chatId, int statusCode) {
        this.msgId = msgId;
        this.chatId = chatId;
        this.statusCode = statusCode;
    }
}
