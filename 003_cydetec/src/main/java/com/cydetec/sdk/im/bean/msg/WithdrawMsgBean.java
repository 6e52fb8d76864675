/*
 * Holds a description string and a long msgId.
 */
package com.cydetec.sdk.im.bean.msg;

public class WithdrawMsgBean {
    public String desc;
    public long msgId;
}
