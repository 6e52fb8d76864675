/*
 * Groups message search hits under one conversation, with the title, avatar, type and members used
 * to show it.
 */
package com.cydetec.sdk.im.bean;

import java.util.List;
import com.cydetec.sdk.im.db.table.Msg;

public class MsgRecordSearchBean {
    public long convId;
    public String convTitle;
    public String convAvatar;
    public int convType;
    public List<Msg> msgList;
    public List<Msg> msgs;
    public List<com.cydetec.sdk.im.net.response.ShortUserInfo> convMembers;
}
