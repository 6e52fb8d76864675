/*
 * Builds the base server URL and answers release or debug questions from the environment type that
 * LibConfig supplies (from its callback if set, else from the router).
 */
package com.torneza.newlink.libcore.config;

import android.text.TextUtils;

public class UriConfig {
    public static final String HTTPS_HEAD = "https://";
    public static final String HTTP_HEAD = "http://";

    /**
     * Set once when the class loads; getLinkUriBase uses it only as the fallback host.
     */
    public static String SERVER_DOMAIN;
    static {
        CurrentAppConfig.CurrentApp app = CurrentAppConfig.getCurrentApp();
        if(CurrentAppConfig.CurrentApp.LINK == app) {
            SERVER_DOMAIN = "api.link.cydetec.com/";
        } else if(CurrentAppConfig.CurrentApp.DEYOU == app) {
            SERVER_DOMAIN = "api.link.cydetec.com/";
        } else {
            SERVER_DOMAIN = "api.link.cydetec.com/";
        }
    }

    public static final int EVN_RELEASE = 0;
    public static final int EVN_DEV = 1;
    public static final int EVN_QA = 2;
    public static final int EVN_PRE = 3;

    public static boolean isRelease() {
        return LibConfig.getEnvType() == EVN_RELEASE;
    }

    public static boolean isDebug() {
        // True for EVN_DEV and EVN_QA, and for any value other than 0 and 3.
        return LibConfig.getEnvType() != EVN_PRE && LibConfig.getEnvType() != EVN_RELEASE;
    }

    public static String getLinkUriBase() {
        String uri = LibConfig.getDomain();
        return TextUtils.isEmpty(uri) ? HTTPS_HEAD + SERVER_DOMAIN : uri;
    }

    public static String getDigVersionName() {
        // Outside release the name gets ".1" appended, so VERSION_NAME "v" becomes "v.1".
        return LibConfig.getEnvType() != EVN_RELEASE ? Config.VERSION_NAME + ".1" : Config.VERSION_NAME;
    }
}
