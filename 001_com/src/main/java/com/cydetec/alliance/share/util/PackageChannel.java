/*
 * Enumerates the build channels, each with a name, header, user-agent fragment and URL scheme
 * fixed at construction. isCurrentChannel compares the name with LibConfig.getFlavor(), and
 * MethodRouterUri uses it to pick a scheme.
 */
package com.cydetec.alliance.share.util;

import com.cydetec.alliance.share.base.LibConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum PackageChannel {
    A_PLUS("a_plus", "aplus", "ALLIANCE/", "lianjiaalliance://"),
    LINK("link", "link", "LINK/", "lianjialink://"),
    FJH("fjh", "fjh", "FJH/", "lianjiaatom://");
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mName;
    private String mHeader;
    private String mUserAgent;
    private String mScheme;

    public String getName() {
        return mName;
    }

    public String getHeader() {
        return mHeader;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public String getScheme() {
        return mScheme;
    }

    public boolean isCurrentChannel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5968, new Class[0], Boolean.TYPE);
        // Calling equals on mName makes a null flavor return false instead of throwing. The match
        // is exact and case-sensitive: flavor "a_plus" matches A_PLUS, but its header "aplus" does
        // not.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : mName.equals(LibConfig.getFlavor());
    }

    PackageChannel(String name, String header, String userAgent, String scheme) {
        mName = name;
        mHeader = header;
        mUserAgent = userAgent;
        mScheme = scheme;
    }
}
