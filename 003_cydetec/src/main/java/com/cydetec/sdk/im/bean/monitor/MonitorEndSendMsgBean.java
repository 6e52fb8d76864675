/*
 * Monitoring action for the end of a message send: local message id, chat id, the server's id for
 * the message, type, a success flag, status code and error text.
 */
package com.cydetec.sdk.im.bean.monitor;

public class MonitorEndSendMsgBean {
    public long msgId;
    public long chatId;
    public long serverId;
    public int type;
    public boolean success;
    public int statusCode;
    public String errMsg;

    public MonitorEndSendMsgBean() {
    }

    public MonitorEndSendMsgBean(long msgId, long chatId, long serverId, int type, boolean success, int statusCode, String errMsg) {
        this.msgId = msgId;
        this.chatId = chatId;
        this.serverId = serverId;
        this.type = type;
        this.success = success;
        this.statusCode = statusCode;
        this.errMsg = errMsg;
    }
}
