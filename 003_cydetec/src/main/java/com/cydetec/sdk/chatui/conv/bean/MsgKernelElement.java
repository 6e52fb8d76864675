/*
 * A message's attribute and payload as two public strings, null until set.
 */
package com.cydetec.sdk.chatui.conv.bean;

public class MsgKernelElement {
    public String msg_attr;
    public String msg_payload;
}
