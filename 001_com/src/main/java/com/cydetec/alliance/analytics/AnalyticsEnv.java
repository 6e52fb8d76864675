/*
 * Holds the analytics product id constants and chooses where analytics events are uploaded, using
 * the test host whenever UriUtil reports a debug build.
 */
package com.cydetec.alliance.analytics;

import com.cydetec.alliance.common.util.UriUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AnalyticsEnv {

    public static final String PLUGIN_UPDATE_PID = "fjh_app";
    public static final String PRODUCTID = "fjh_app";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The method returns a full upload URL, not a type name. If the PatchProxy redirect reports
     * the call as supported, its result replaces both choices.
     */
    public static String getUploadServerType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3206, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (UriUtil.isDebug()) {
            return "http://test.dig.analytics.example/alliance.gif";
        }
        return "https://dig.analytics.example/alliance.gif";
    }
}
