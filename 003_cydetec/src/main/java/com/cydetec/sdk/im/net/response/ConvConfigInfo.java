/*
 * Holds the is_stickytop and is_nodisturb flags of one conversation, plus its member count.
 */
package com.cydetec.sdk.im.net.response;

public class ConvConfigInfo {
    public boolean is_stickytop;
    public boolean is_nodisturb;
    public int member_count;
}
