/*
 * Supplies the two upload settings the dig client reads: the server type from AnalyticsEnv and
 * whether to print to logcat, which follows UriUtil's debug flag. Each value is looked up again on
 * every call, so a change takes effect at the next read.
 */
package com.cydetec.alliance.common.dig;

import com.cydetec.alliance.common.analytics.AnalyticsEnv;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.dig.DigConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DigUploadConfig implements DigConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getServerType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3671, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return AnalyticsEnv.getUploadServerType();
    }

    @Override
    public boolean isPrintLogCat() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3672, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Logcat printing is on only while UriUtil reports a debug build.
        return UriUtil.isDebug();
    }

}
