/*
 * Lists the app's build channels, each holding a name, a header value and a user-agent prefix, and
 * marks which channel is the current one.
 */
package com.cydetec.alliance.common.util.channel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum PackageChannel {

    /**
     * Constructor arguments are, in order, name, header and user-agent prefix.
     */
    A_PLUS("a_plus", "aplus", "ALLIANCE/"),
    CENTURY_21("century21", "century21", "ALLIANCE/"),
    LINK("link", "link", "LINK/"),
    FJH("fjh", "fjh", "ALLIANCE/");

    public static ChangeQuickRedirect changeQuickRedirect;

    private String mName;
    private String mHeader;
    private String mUserAgent;

    PackageChannel(String name, String header, String userAgent) {
        mName = name;
        mHeader = header;
        mUserAgent = userAgent;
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

    public boolean isCurrentChannel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4372,
                new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Depends only on this constant's own name, so it is true for FJH and false for the other
        // three constants.
        return mName.equals("fjh");
    }
}
