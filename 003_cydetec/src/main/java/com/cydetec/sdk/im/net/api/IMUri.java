package com.cydetec.sdk.im.net.api;

/**
 * Base address of the IM server's HTTP API. The IM server can't be had: the address is this
 * machine, where nothing answers the IM paths, so those calls take their error path; messages
 * go through the IM server stand-in (com.cydetec.imserver.LocalIMServer).
 */
public class IMUri {
    public static final int ENV_ONLINE = 1;
    public static final int ENV_TEST = 3;

    public static String getUriBase(int env) {
        return "http://127.0.0.1:1/im/";
    }
}
