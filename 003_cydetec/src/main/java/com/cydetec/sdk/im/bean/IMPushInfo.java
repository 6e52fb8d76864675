package com.cydetec.sdk.im.bean;

/**
 * One IM push as its chat scheme URL carries it (see IMSchemaUtil.parserChatSchemaUri): the
 * conversation, the message, the conversation type, the sender and where to go on a click.
 * Its notification uses the conversation id as tag and IM_NOTIFICATION_ID as id.
 */
public class IMPushInfo {
    public static final int IM_NOTIFICATION_ID = 1;
    public long conv_id;
    public long msg_id;
    public int conv_type;
    public String from_ucid;
    public String redirect_url;
    public long msg_local_id;
}
