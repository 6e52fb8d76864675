/*
 * Generic command reply; callers treat a nonzero errno as failure.
 */
package com.cydetec.sdk.chatui.voip.cmd;

public class BaseCmdResponse {
    public int errno;
    public String error;
}
