package com.cydetec.sdk.im.param;

/**
 * Send state of a message (Msg.status).
 */
public class MsgStatus {
    public static final int SENDING = 1;
    public static final int SUCCEED = 2;
    public static final int FAILED = 3;
    public static final int RECEIVED = 4;
}
