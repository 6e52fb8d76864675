package com.cydetec.sdk.rtc.net.response;

/**
 * Answer of the RTC signature request: the TRTC user id and its signature.
 */
public class SigResponse {
    public int errno;
    public String error;
    public Data data;

    public static class Data {
        public String identifier;
        public String user_sig;
    }
}
