/*
 * Lists the distribution channels, each with a name, a header value and a user-agent prefix;
 * isCurrentChannel marks FJH as the active one.
 */
package com.cydetec.alliance.util.channel;

/**
 * 不同渠道对应不同的channel
 */
public enum PackageChannel {
    A_PLUS("a_plus","aplus","ALLIANCE/"),
    CENTURY_21("century21","century21","ALLIANCE/"),
    LINK("link","link","LINK/"),
    FJH("fjh","fjh","ALLIANCE/");
    private String mName;
    private String mHeader;
    private String mUserAgent;


    PackageChannel(String channelName, String header, String userAgent) {
        this.mName = channelName;
        this.mHeader = header;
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
     * True only for FJH, whose name is "fjh"; every other constant returns false.
     */
    public boolean isCurrentChannel() {
        return mName.equals("fjh");
    }
}
