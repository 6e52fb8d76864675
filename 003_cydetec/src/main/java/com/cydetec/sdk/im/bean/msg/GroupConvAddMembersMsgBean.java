/*
 * Plain holder of a single public description string.
 */
package com.cydetec.sdk.im.bean.msg;

public class GroupConvAddMembersMsgBean {
    public String desc;
}
