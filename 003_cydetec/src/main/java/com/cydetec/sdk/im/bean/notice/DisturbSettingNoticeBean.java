/*
 * Holds a conversation id and an int disturb setting type.
 */
package com.cydetec.sdk.im.bean.notice;

public class DisturbSettingNoticeBean {
    public long convId;
    public int disturbSettingType;
}
