/*
 * Holds the router URIs for Fragments that FragmentRouterUtil creates across module boundaries.
 * Each nested class covers one module and builds its constants from SCHEME_FULL, the module name
 * and a private URL_PREFIX, so all of a module's URIs move together when its prefix changes.
 * Nested classes of an interface are implicitly public and static. These String constants are
 * compile-time constant expressions, so the compiler inlines them into callers, and changing one
 * means recompiling those callers.
 */
package com.cydetec.alliance.common.bus;

/**
 * 所有需要在容器里加载的Fragment路由地址
 */
public interface FragmentRouterUri {

    /*以lianjiaatom://为开头的uri，可以通过FragmentRouter创建模块间的Fragment*/
    String SCHEME_FULL = "lianjiaatom://";

    /*----------------------------经纪人App模块-------------------------------- start*/
    class Main {
        /**
         * Main exposes no public routes, only its private prefix.
         */
        private static final String URL_PREFIX = SCHEME_FULL + "main" + "/fragment";
    }

    class Platform {
        /**
         * Example: MAIN_PAGE resolves to SCHEME_FULL followed by "platform/fragment/home".
         */
        private static final String URL_PREFIX = SCHEME_FULL + "platform" + "/fragment";
        //资源
        public static final String MAIN_PAGE = URL_PREFIX + "/home";
        public static final String SELF_HOME_PAGE = URL_PREFIX + "/self";
        public static final String MESSAGE_LIST = URL_PREFIX + "/message/list";
        public static final String CHAT_BTN = URL_PREFIX + "/chat/btn";
    }

    class House {
        /**
         * Constants below append paths with a leading slash, because the prefix ends without one.
         */
        private static final String URL_PREFIX = SCHEME_FULL + "house" + "/fragment";
        // 房源
        public static final String HOUSE_SOURCE = URL_PREFIX + "/source";
        // 多房房源
        public static final String HOUSE_MULTI_RENT_LIST = URL_PREFIX + "/multirent";
        // 选房源
        public static final String HOUSE_SELECT = URL_PREFIX + "/select";
    }

    class Customer {
        private static final String URL_PREFIX = SCHEME_FULL + "customer" + "/fragment";
        // 全部客户
        public static final String CUSTOMER_SOURCE = URL_PREFIX + "/source";
    }

    class RentChannel {
        private static final String URL_PREFIX = SCHEME_FULL + "rentchannel" + "/fragment";
        // 资源
        public static final String APARTMENT_LIST = URL_PREFIX + "/apartment";
        // 筛选
        public static final String RENT_CHANNEL_FILTER = URL_PREFIX + "/apartment/filter";
    }
    /*----------------------------经纪人App模块-------------------------------- end*/

    /*----------------------------新房新选模块-------------------------------- start*/
    class NewHouse {
        /**
         * These paths match Xinxuan's exactly, so the module segment ("newhouse" versus "xinxuan")
         * is the only part that tells the two routes apart.
         */
        private static final String URL_PREFIX = SCHEME_FULL + "newhouse" + "/fragment";
        //客户
        public static final String CUSTOMER_LIST = URL_PREFIX + "/customer/list";
        public static final String CUSTOMER_SEARCH = URL_PREFIX + "/customer/search";
        public static final String CUSTOMER_FEED = URL_PREFIX + "/customer/feed";
        // 楼盘
        public static final String HOUSE_SEARCH = URL_PREFIX + "/resblock/search";
        public static final String HOUSE_LIST = URL_PREFIX + "/resblock/list";
        public static final String OPPORTUNITY_MANAGER = URL_PREFIX + "/opportunity/manager";
    }

    class Xinxuan {
        /**
         * Keep in step with NewHouse: the same suffixes are used under the "xinxuan" module
         * segment.
         */
        private static final String URL_PREFIX = SCHEME_FULL + "xinxuan" + "/fragment";
        //客户
        public static final String CUSTOMER_LIST = URL_PREFIX + "/customer/list";
        public static final String CUSTOMER_SEARCH = URL_PREFIX + "/customer/search";
        public static final String CUSTOMER_FEED = URL_PREFIX + "/customer/feed";
        // 楼盘
        public static final String HOUSE_SEARCH = URL_PREFIX + "/resblock/search";
        public static final String HOUSE_LIST = URL_PREFIX + "/resblock/list";
        public static final String OPPORTUNITY_MANAGER = URL_PREFIX + "/opportunity/manager";
    }
    /*----------------------------新房新选模块-------------------------------- end*/

    class Lease {

        /**
         * Unlike the other modules, this prefix has no "/fragment" segment and ends with a slash.
         * The constants below therefore append paths without a leading slash; for example,
         * URL_LEASE_DETAIL becomes SCHEME_FULL + "lease/detail".
         */
        private static final String URL_PREFIX = SCHEME_FULL + "lease" + "/";

        public static final String URL_LEASE_DETAIL = URL_PREFIX + "detail";
        public static final String URL_LEASE_MORE_DETAIL = URL_PREFIX + "more/detail";
        public static final String URL_LEASE_TRUSTEESHIP_HOUSE_DETAIL = URL_PREFIX + "trusteeship/detail";

        /**
         * The trusteeship search flow has two routes: a suggestion Fragment and a result Fragment.
         */
        public static final String URL_TRUSTEESHIP_SEARCH_RESULT_FRAGMENT = URL_PREFIX + "trusteeship/search/resultfragment";
        public static final String URL_TRUSTEESHIP_SEARCH_SUG_FRAGMENT = URL_PREFIX + "trusteeship/search/sugfragment";
        public static final String URL_TRUSTEESHIP_MAIN_FRAGMENT = URL_PREFIX + "trusteeship/main/fragment";
        public static final String URL_TRUSTEESHIP_MOREFILTER = URL_PREFIX + "trusteeship/morefilter";

    }

}
