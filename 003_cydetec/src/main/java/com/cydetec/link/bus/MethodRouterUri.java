/*
 * Collects method-route URIs in Login, Main and IM groups. Most are SCHEME_URL plus a module path
 * ending in /method and then a method name, and IMRouterFunction binds the IM ones to its static
 * methods through @Route. Interface fields and nested classes are implicitly public and static.
 * The values are compile-time constants folded into callers, so editing one means recompiling
 * every module that reads it.
 */
package com.cydetec.link.bus;

/**
 * 在此集中定义IM模块提供给外部调用
 */
public interface MethodRouterUri {
    /***
     * URL scheme
     */
    String SCHEME_URL = "lianjiaatom://";

    /**
     * Login scheme
     */
    class Login {
        private static final String URL_PREFIX = SCHEME_URL + "login/method";
        /**
         * 获取当前城市CODE
         */
        public static final String GET_CITY_CODE = URL_PREFIX + "/getCityCode";
    }

    /**
     * Main scheme
     */
    class Main {
        private static final String URL_PREFIX = SCHEME_URL + "main/method";

        public static final String GO_SCHEME_ACTION = URL_PREFIX + "/goSchemeAction";

        public static final String GET_CLIENT_INFO = URL_PREFIX + "/getClientInfo";

        /**
         * 查询是否有房源模块
         */
        public static final String HAS_HOUSE_TAB = URL_PREFIX + "/hasHouseTab";
    }

    /**
     * IM scheme
     */
    class IM {

        private static final String URL_PREFIX = SCHEME_URL + "im/method";

        /***
         * 清除缓存
         */
        public static final String CLEAR_CACHE = URL_PREFIX + "/clearCache";

        /***
         * 跳转到机构列表页面
         */
        public static final String URL_START_ORGLIST_ACTIVITY = URL_PREFIX + "/startOrgList";

        /***
         * 跳转到搜索联系人页面
         */
        public static final String URL_START_SEARCH_CONTACT_ACTIVITY = URL_PREFIX + "/searchContact";

        /***
         * 跳转到群聊创建页面
         */
        public static final String URL_START_CREATE_GROUPCONV_ACTIVITY = URL_PREFIX + "/createGroupConv";

        /***
         * 跳转到官方帐号详情页
         */
        public static final String URL_START_ACCOUNTCONV_DETAIL_ACTIVITY  = URL_PREFIX + "/accountConvDetail";

        /***
         *  加群的入口
         */
        public static final String URL_START_GROUP_JOIN_BY_QRCODE_ACTIVITY = URL_PREFIX + "/groupJoinByQrcode";

        /**
         * 名片夹scheme
         */
        public static final String URL_SCHEME_COLLEAGUE = SCHEME_URL + "colleague";

        /**
         * 名片夹（其他模块调用的方法路由）
         */
        public static final String URL_METHOD_COLLEAGUE = URL_PREFIX + "/colleague";

        /**
         * 清空会话未读数，data：ClearConvUnreadCountEvent 的 JSON
         */
        public static final String URL_CLEAR_CONV_UNREAD_COUNT = SCHEME_URL + "im/clear_conv_unread_count";

        /**
         * 跳转通讯录
         */
        public static final String URL_START_CONTACT_LIST_ACTIVITY = URL_PREFIX + "/contactList";


    }
}
