/*
 * Holds only a description string, with no other payload.
 */
package com.cydetec.sdk.im.bean.msg;

public class UnknownMsgBean {
    public String desc;
}
