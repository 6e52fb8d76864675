package com.cydetec.sdk.im.param;

/**
 * Send state of a message (Msg.status).
 */
public class MsgStatus {
    public static final int SENDING = 1;
    public static final int SUCCEED = 2;
    public static final int FAILED = 3;
    /** Not 4: the chat refuses to forward messages in status 1, 4 or 6 (switchTranspondMenu), and a received one can be forwarded. */
    public static final int RECEIVED = 5;
}
