/*
 * Monitoring action for the end of a content upload: message and chat ids, type, the HTTP code
 * held as a string, a success flag, status code and error text.
 */
package com.cydetec.sdk.im.bean.monitor;

public class MonitorEndUploadContentBean {
    public long msgId;
    public long chatId;
    public int type;
    public String httpCode;
    public boolean success;
    public int statusCode;
    public String errMsg;

    public MonitorEndUploadContentBean() {
    }

    public MonitorEndUploadContentBean(long msgId, long chatId, int type, String httpCode, boolean success, int statusCode, String errMsg) {
        this.msgId = msgId;
        this.chatId = chatId;
        this.type = type;
        this.httpCode = httpCode;
        this.success = success;
        this.statusCode = statusCode;
        this.errMsg = errMsg;
    }
}
