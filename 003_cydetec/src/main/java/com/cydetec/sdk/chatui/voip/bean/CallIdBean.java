/*
 * Holds a call's id in one public field, call_id.
 */
package com.cydetec.sdk.chatui.voip.bean;

public class CallIdBean {
    public String call_id;
}
