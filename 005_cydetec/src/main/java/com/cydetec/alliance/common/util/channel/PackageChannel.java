/*
 * Fixed set of build channels, each holding a name, a header value and a user-agent prefix.
 */
package com.cydetec.alliance.common.util.channel;

public enum PackageChannel {
    A_PLUS("a_plus", "aplus", "ALLIANCE/"),         // 联盟 A+
    CADESK("cadesk", "ca_desk", "ALLIANCE/"),       // 联盟 A+
    LINK("link", "link", "LINK/"),                     // 链客
    FJH("fjh", "fjh", "FJH/");

    private String mName;
    private String mHeader;     // 用来识别渠道
    private String mUserAgent;

    PackageChannel(String name, String header, String ua) {
        mName = name;
        mHeader = header;
        mUserAgent = ua;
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
     * 当前编译的渠道
     */
    public boolean isCurrentChannel() {
        // Only FJH returns true, because the name is compared with a fixed "fjh"; every other
        // constant returns false.
        return mName.equals("fjh");
    }
}
