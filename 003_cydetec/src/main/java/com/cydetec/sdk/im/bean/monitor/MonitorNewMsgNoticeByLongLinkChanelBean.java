/*
 * Monitoring action recording that the long link announced a new message, identified by message
 * id.
 */
package com.cydetec.sdk.im.bean.monitor;

public class MonitorNewMsgNoticeByLongLinkChanelBean {
    public long msgId;

    public MonitorNewMsgNoticeByLongLinkChanelBean() {
    }

    public MonitorNewMsgNoticeByLongLinkChanelBean(long msgId) {
        this.msgId = msgId;
    }
}
