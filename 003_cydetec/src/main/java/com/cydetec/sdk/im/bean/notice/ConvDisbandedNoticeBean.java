/*
 * Holds a conversation id and an int conversation type.
 */
package com.cydetec.sdk.im.bean.notice;

public class ConvDisbandedNoticeBean {
    public long convId;
    public int convType;
}
