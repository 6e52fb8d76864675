/*
 * Callbacks come in start and end pairs for each stage. They are listed along a message's path:
 * inserts, upload, send and the insert after success when sending, and a long-link notice, sync by
 * long link or another channel, then the insert after sync when receiving. End callbacks carry a
 * success flag, a status or error code, and a message.
 */
package com.cydetec.sdk.im.itf;

/**
 * Hears each step of sending and receiving a message (for delivery monitoring).
 */
public interface IMsgMonitor {
    void onMsgStartInsertDBBeforeSent(long msgId, long chatId, int type);
    void onMsgEndInsertDBBeforeSent(long msgId, long chatId, int type, boolean success, int statusCode, String errMsg);
    void onMsgStartUploadContent(long msgId, long chatId, int type);
    void onMsgEndUploadContent(long msgId, long chatId, int type, String httpCode, boolean success, int statusCode, String errMsg);
    void onMsgStartInsertDBAfterUpload(long msgId, long chatId, int type);
    void onMsgEndInsertDBAfterUpload(long msgId, long chatId, int type, boolean success, int statusCode, String errMsg);
    /**
     * Unlike its neighbours, this start callback takes a status code in place of a message type.
     */
    void onMsgStartSend(long msgId, long chatId, int statusCode);
    void onMsgEndSend(long msgId, long chatId, long serverId, int type, boolean success, int statusCode, String errMsg);
    void onMsgStartInsertDBAfterSendSucceeded(long msgId, long chatId, int statusCode);
    void onMsgEndInsertDBAfterSendSucceeded(long msgId, long chatId, int statusCode, boolean success, int errorCode, String errMsg);
    /**
     * Takes only msgId, unlike the end callbacks, which also pass chatId.
     */
    void onNewMsgNoticeByLongLinkChanel(long msgId);
    void onMsgStartSyncByLongLinkChanel(long msgId);
    void onMsgEndSyncByLongLinkChanel(long msgId, long chatId, int statusCode, boolean success, int errorCode, String errMsg);
    void onMsgStartSyncByOtherChanel(long msgId);
    void onMsgEndSyncByOtherChanel(long msgId, long chatId, int statusCode, boolean success, int errorCode, String errMsg);
    void onMsgStartInsertDBAfterSyncSucceeded(long msgId, long chatId);
    void onMsgEndInsertDBAfterSyncSucceeded(long msgId, long chatId, boolean success, int errorCode, String errMsg);
}
