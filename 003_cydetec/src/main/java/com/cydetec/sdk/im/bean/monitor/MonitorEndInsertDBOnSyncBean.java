/*
 * Monitoring action for the end of a synced message's database write: message and chat ids, a
 * success flag, and the error code and message.
 */
package com.cydetec.sdk.im.bean.monitor;

public class MonitorEndInsertDBOnSyncBean {
    public long msgId;
    public long chatId;
    public boolean success;
    public int errorCode;
    public String errMsg;

    public MonitorEndInsertDBOnSyncBean() {
    }

    public MonitorEndInsertDBOnSyncBean(long msgId, long chatId, boolean success, int errorCode, String errMsg) {
        this.msgId = msgId;
        this.chatId = chatId;
        this.success = success;
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }
}
