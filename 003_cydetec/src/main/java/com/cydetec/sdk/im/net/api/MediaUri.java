package com.cydetec.sdk.im.net.api;

/**
 * Base address of the IM media (upload) API; like IMUri, the program's own domain setting.
 */
public class MediaUri {
    public static String getUriBase(int env) {
        return IMUri.getDomain();
    }
}
