/*
 * Monitoring action for the end of a sync: message and chat ids, status code, a success flag, and
 * the error code and message.
 */
package com.cydetec.sdk.im.bean.monitor;

public class MonitorSyncEndBean {
    public long msgId;
    public long chatId;
    public int statusCode;
    public boolean success;
    public int errorCode;
    public String errMsg;

    public MonitorSyncEndBean() {
    }

    public MonitorSyncEndBean(long msgId, long chatId, int statusCode, boolean success, int errorCode, String errMsg) {
        this.msgId = msgId;
        this.chatId = chatId;
        this.statusCode = statusCode;
        this.success = success;
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }
}
