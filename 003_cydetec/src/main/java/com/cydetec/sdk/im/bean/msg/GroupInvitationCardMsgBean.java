/*
 * Invitation card fields: conversation id, avatar, name, shareUcid, sign, long ts, description and
 * content.
 */
package com.cydetec.sdk.im.bean.msg;

public class GroupInvitationCardMsgBean {
    public long convId;
    public String avatar;
    public String name;
    public String shareUcid;
    public String sign;
    public long ts;
    public String desc;
    public String content;
}
