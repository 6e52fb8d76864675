/*
 * Collects route URIs for fragment pages, grouped by module. Each constant is the shared scheme,
 * then a module prefix, then a page path, so Platform.MAIN_PAGE is SCHEME_FULL +
 * "platform/fragment/home".
 */
package com.cydetec.alliance.bus;

/**
 * Fragment模块路由 URI
 */
public final class FragmentRouterUri {

    /**
     * This has the same text as SchemeChannel.SCHEME_FULL but is declared separately, so editing
     * one leaves the other unchanged.
     */
    private static final String SCHEME_FULL = "lianjiaatom://";

    /**
     * All values are compile-time constants, so code compiled against them keeps the old strings
     * until it is rebuilt.
     */
    public final class Platform {
        private static final String URL_PREFIX = FragmentRouterUri.SCHEME_FULL + "platform/fragment";

        /**
         * 首页
         */
        public static final String MAIN_PAGE = URL_PREFIX + "/home";

        /**
         * 消息列表
         */
        public static final String MESSAGE_LIST = URL_PREFIX + "/message/list";

        /**
         * 个人主页
         */
        public static final String SELF_HOME_PAGE = URL_PREFIX + "/self";

    }

    public final class IM {

        /**
         * Unlike the other modules, this prefix has no "/fragment" segment.
         */
        private static final String URL_PREFIX = FragmentRouterUri.SCHEME_FULL + "im";

        /**
         * 会话列表
         */
        public static final String URL_CATEGORY_CONVERSATION_LIST_FRAGMENT = URL_PREFIX + "/category_conversation_list_fragment";
    }

    public final class Customer {

        private static final String URL_PREFIX = FragmentRouterUri.SCHEME_FULL + "customer/fragment";

        /**
         * 客户来源
         */
        public static final String CUSTOMER_SOURCE = URL_PREFIX + "/source";
    }

    public final class House {

        private static final String URL_PREFIX = FragmentRouterUri.SCHEME_FULL + "house/fragment";

        /**
         * 房源选择界面
         */
        public static final String HOUSE_SELECT = URL_PREFIX + "/select";
        public static final String HOUSE_SOURCE = URL_PREFIX + "/source";
    }
}
