/*
 * Declares a second set of route strings with its own copy of the scheme. Most routes are a
 * private module prefix plus a path.
 */
package com.torneza.newlink.libcore.bus.router;

/**
 * 路由模块URI2
 */

public interface ModuleUri2 {

    String SCHEME_LINK = "lianjiaatom://";

    String URL_CUSTOMER_DETAIL = SCHEME_LINK + "customer/detail";
    String PARAM_AGENT_ID = "id";

    class Main {
        //main module 的路由前缀
        private static final String URL_PREFIX = SCHEME_LINK + "main";

        public static final String URL_SHARE_WEIBO = URL_PREFIX + "/shareWeibo";

        /**
         * This is written as a full literal, so editing SCHEME_LINK would not change it.
         */
        public static final String URL_PREFIX_VR = "lianjiaatom://vr/common/webview";
    }

    class Platform {
        // platform module 的路由前缀
        private static final String URL_PREFIX = SCHEME_LINK + "platform";
        public static final String URL_MAIN_USER = URL_PREFIX +"/user"; // 经纪人主页
        /***** CommonWebView *****/
        public static final String URL_COMMON_WEBVIEW = URL_PREFIX + "/commonWeb"; //统一使用H5打开的路由

    }
}
