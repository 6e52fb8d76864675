/*
 * Picks the analytics and API endpoints from AppConstant.IS_DEBUG. Debug mode uses plain HTTP test
 * hosts, release mode uses fixed hosts, and only the debug API host can be overridden through
 * setBaseUrl.
 */
package com.cydevex.lib.business.config;

import android.text.TextUtils;

public class UrlConstant {
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";

    private static final String API_DEBUG = "test1-consoleapi.vip.brand-b.example/";
    private static final String DIG_DEBUG = "test.dig.brand-a.example/t.gif";

    private static final String API_RELEASE = "api.link.brand-a.example/";
    private static final String DIG_RELEASE = "dig.brand-a.example/c.gif";


    public static String getDigUrl() {
        if (AppConstant.IS_DEBUG) {
            return HTTP + DIG_DEBUG;
        } else {
            return HTTPS + DIG_RELEASE;
        }
    }

    private static String sBaseUrl;

    public static String getBaseUrl() {
        if (AppConstant.IS_DEBUG) {
            if (TextUtils.isEmpty(sBaseUrl)) {
                return HTTP + API_DEBUG;
            }
            return sBaseUrl.endsWith("/") ? sBaseUrl : sBaseUrl + "/";
        } else {
            return HTTPS + API_RELEASE;
        }
    }

    /**
     * The value is stored without checks and is read only by getBaseUrl while IS_DEBUG is true.
     */
    public static void setBaseUrl(String url){
        sBaseUrl = url;
    }

    public static String getLinkH5Url(){
        if(AppConstant.IS_DEBUG){
            return "http://test2-proxy.vip.brand-b.example/";
        }else{
            return "http://proxy.vip.brand-b.example/";
        }
    }
}
