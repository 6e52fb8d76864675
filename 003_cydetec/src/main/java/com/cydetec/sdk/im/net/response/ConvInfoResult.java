/*
 * Wraps the id and title of one conversation in the nested ConvInfo, which is reached through
 * conv_info.
 */
package com.cydetec.sdk.im.net.response;

public class ConvInfoResult {
    public ConvInfo conv_info;

    public static class ConvInfo {
        public String conv_id;
        public String conv_title;
    }
}
