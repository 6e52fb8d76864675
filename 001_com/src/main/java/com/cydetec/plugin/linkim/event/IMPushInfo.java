/*
 * Plain holder for an IM push: conversation, message and local ids, sender and redirect URL.
 */
package com.cydetec.plugin.linkim.event;

public class IMPushInfo {

    public static final int IM_NOTIFICATION_ID = 1;
    public long conv_id;
    public long msg_id;
    public int conv_type;
    public String from_ucid;
    public String redirect_url;
    //增加本地id的参数
    public long msg_local_id;
}
