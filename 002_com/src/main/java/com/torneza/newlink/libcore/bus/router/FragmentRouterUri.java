/*
 * Builds fragment route strings by joining the scheme, a "platform/fragment" prefix and a page
 * path.
 */
package com.torneza.newlink.libcore.bus.router;

public interface FragmentRouterUri {

    String SCHEME_FULL = "lianjiaatom://";

    /**
     * Fragment
     */
    class Platform {

        private static final String URL_PREFIX = SCHEME_FULL + "platform/fragment";

        /**
         * 消息列表
         */
        public static final String MESSAGE_LIST = URL_PREFIX + "/message/list";

        /**
         * 我的主页
         */
        public static final String SELF_HOME_PAGE = URL_PREFIX + "/self";
    }
}
