/*
 * Body of a hang-up command, holding only the call's id.
 */
package com.cydetec.sdk.chatui.voip.bean;

public class HangUpResponseBean {
    public String call_id;
}
