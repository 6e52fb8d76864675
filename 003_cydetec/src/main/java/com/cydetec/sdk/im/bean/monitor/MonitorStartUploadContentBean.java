/*
 * Monitoring action marking the start of a content upload, with message id, chat id and type.
 */
package com.cydetec.sdk.im.bean.monitor;

public class MonitorStartUploadContentBean {
    public long msgId;
    public long chatId;
    public int type;

    public MonitorStartUploadContentBean() {
    }

    public MonitorStartUploadContentBean(long msgId, long chatId, int type) {
        this.msgId = msgId;
        this.chatId = chatId;
        this.type = type;
    }
}
