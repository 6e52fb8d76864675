/*
 * Lists the build channels, each pairing a build-flavor name, an API header value and a user-agent
 * prefix. isCurrentChannel compares the running build's flavor from ShanghaiFunctionBridge with
 * the channel name; the three names differ, so at most one constant matches.
 */
package com.cydetec.link.shanghai.common.utils;

import com.cydetec.link.shanghai.bridge.ShanghaiFunctionBridge;

/**
 * 包渠道类包含各种工程的渠道标识
 */
public enum PackageChannel {
    A_PLUS("a_plus", "aplus", "ALLIANCE/"),
    CADESK("cadesk", "ca_desk", "ALLIANCE/"),
    LINK("link", "link", "LINK/");

    private String mName;
    private String mHeader;
    private String mUserAgent;

    PackageChannel(String buildChannel, String apiHeader, String userAgent) {
        this.mName = buildChannel;
        this.mHeader = apiHeader;
        this.mUserAgent = userAgent;
    }

    public String getName() {
        return mName;
    }

    public String getHeader() {
        return mHeader;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    /**
     * 当前包是否是此渠道
     */
    public boolean isCurrentChannel() {
        return mName.equals(ShanghaiFunctionBridge.getInstance().getFlavor());
    }

}
