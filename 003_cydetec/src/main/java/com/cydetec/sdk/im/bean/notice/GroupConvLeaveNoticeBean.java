/*
 * Holds a conversation id and a list of delMembers strings.
 */
package com.cydetec.sdk.im.bean.notice;

public class GroupConvLeaveNoticeBean {
    public long convId;
    public java.util.List<String> delMembers;
}
