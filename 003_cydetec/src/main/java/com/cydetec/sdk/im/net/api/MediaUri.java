package com.cydetec.sdk.im.net.api;

/**
 * Base address of the IM media (upload) API; like IMUri, this machine.
 */
public class MediaUri {
    public static String getUriBase(int env) {
        return "http://127.0.0.1:1/media/";
    }
}
