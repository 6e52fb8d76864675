/*
 * Supplies the analytics product id and picks the upload endpoint: the test server when
 * UriUtil.isDebug() is true, production otherwise.
 */
package com.cydetec.alliance.common.analytics;

import com.cydetec.alliance.common.util.UriUtil;

public class AnalyticsEnv {
    //业务线
    public static final String PRODUCTID = "fjh_app";

    public static String getUploadServerType() {
        if (UriUtil.isDebug()) {
            return "http://test.dig.example/alliance.gif";
        } else {
            return "https://dig.example/alliance.gif";
        }
    }

}
