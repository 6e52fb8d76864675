/*
 * Defines method route strings, grouped by module into nested classes. Each route is the scheme, a
 * module segment, "/method" and an action name. Every route is built from literals by
 * concatenation, so each is a compile-time constant that the compiler copies into the classes that
 * use it, and changing one means rebuilding those callers. MAIN_PARAMS holds bare extra keys
 * instead of routes. Nested classes in an interface are implicitly public and static, so callers
 * read values such as MethodRouterUri.Main.GO_TO_CHAT without an instance.
 */
package com.torneza.newlink.libcore.bus.router;

/**
 * 处理Java代码业务接口
 */

public interface MethodRouterUri {

    /**
     * SCHEME_LINK is derived from this tag, so editing it changes the start of every route in this
     * file.
     */
    String SCHEME_TAG = "lianjiaatom";
    String SCHEME_LINK = SCHEME_TAG + "://";

    class Main {

        private static final String URL_PREFIX = SCHEME_LINK + "main/method";

        /**
         * The route ends in "/isLogEnv", not in a form of the field name, so anything that
         * compares routes must use this exact string.
         */
        public static final String IS_LOG_ENABLE = URL_PREFIX + "/isLogEnv";

        /**
         * 导航分流 入口
         */
        public static final String OPEN_MAPPING = URL_PREFIX + "/openMapping";


        /**
         * 获取服务器域名
         */
        public static final String GET_DOMAIN = URL_PREFIX + "/getDomain";
        /**
         * 获取当前环境类型
         */
        public static final String GET_EVT_TYPE = URL_PREFIX + "/getEnvType";
        /**
         * 获取git版本
         */
        public static final String GET_GIT_VERSION = URL_PREFIX + "/getGitVersion";
        /**
         * 获取localsession字符串
         */
        public static final String GET_SESSION = URL_PREFIX + "/getSession";
        /**
         * 加载插件
         */
        public static final String UPDATE_PLUGIN = URL_PREFIX + "/updatePlugin";
        /**
         * 清除缓存
         */
        public static final String CLEAR_CACHE = URL_PREFIX + "/clearCache";
        /**
         * 清除数据缓存
         */
        public static final String CLEAR_ANALYTICS_DATA = URL_PREFIX + "/clearAnalyticsData";
        /**
         * get hotFix info
         */
        public static final String GET_HOTFIX_INFO = URL_PREFIX + "/getHotfixInfo";
        /**
         * 获取已加载插件信息
         */
        public static final String GET_LOADED_PLUGIN_INFO = URL_PREFIX + "/getLoadedPluginInfo";
        /**
         * 清除未读数
         */
        public static final String CLEAR_CONV_UNREAD_COUNT = URL_PREFIX + "/clearConvUnreadCount";

        public static final String GET_TEMPLATE_ICON_PATH = URL_PREFIX + "/getTemplateIconPath";
        public static final String START_OFFICIAL_ACCOUNTS_ACTIVITY = URL_PREFIX + "/startOfficialAccountsActivity";
        public static final String GO_TO_CONTACTS_LIST_ACTIVITY = URL_PREFIX + "/goToContactsListActivity";
        public static final String GO_TO_GROUP_CONV_CREATE_ACTIVITY = URL_PREFIX + "/goToGroupConvCreateActivity";
        public static final String GO_TO_JOIN_GROUP_BY_QRCODE_ACTIVITY = URL_PREFIX + "/goToJoinGroupByQrCodeActivity";
        // 聊天
        public static final String GO_TO_CHAT = URL_PREFIX + "/goToChat";
        // 带书预约卡片的聊天
        public static final String GO_TO_CHAT_WITH_BOOKSHOWCARD = URL_PREFIX + "/goToChatWithBookShowCard";
        public static final String GO_TO_CHOOSE_CHAT_USER_ACTIVITY = URL_PREFIX + "/goToChooseChatUserActivity";
        public static final String GO_TO_CHAT_WITH_TEXT = URL_PREFIX + "/goToChatWithText";
        // 离线消息直接发送
        public static final String SEND_MSG_DIRECTLY = URL_PREFIX + "/sendMsgDirectly";

        public static final String GO_TO_CHAT_WITH_UCID = URL_PREFIX + "/goToChatWithUcid";

        public static final String GO_TO_CHAT_WITH_IMAGE = URL_PREFIX + "/goToChatWithImage";

        /**
         * 启动带书预约位置上传
         */
        public static final String START_BOOKSHOW_LOCATION_UPLOAD = URL_PREFIX + "/startBookShowLocationUpload";

        /**
         * 开启im 长链接
         */
        public static final String OPEN_IM = URL_PREFIX + "/openIm";

        /**
         * 初始化流量统计
         */
        public static final String INIT_TRAFFIC_FLOW = URL_PREFIX + "/initTrafficFlow";
        /**
         * 依附于 initTrafficFlow
         */
        public static final String UPLOAD_TRAFFIC_FLOW = URL_PREFIX + "/uploadTrafficFlow";

        /**
         * START_FOREGROUND_SERVICE and STOP_FOREGROUND_SERVICE share the Main prefix and differ
         * only in their last segment.
         */
        public static final String START_FOREGROUND_SERVICE = URL_PREFIX + "/startForegroundService";

        public static final String STOP_FOREGROUND_SERVICE = URL_PREFIX + "/stopForegroundService";
    }

    /**
     * Platform uses "platform/method". Its routes therefore stay distinct from those in
     * FragmentRouterUri.Platform ("platform/fragment") and ModuleUri2.Platform ("platform"), even
     * though the class names match.
     */
    class Platform {

        private static final String URL_PREFIX = SCHEME_LINK + "platform/method";

        public static final String URL_GET_COMMON_WEB_VIEW_INTENT = URL_PREFIX + "/getCommonWebViewIntent";
        public static final String URL_GET_RUSHI_MAIN_ACTIVITY_INTENT = URL_PREFIX + "/getRushiMainActivityIntent";
        public static final String URL_GET_START_CONTRACT_CAMERA_ACTIVITY_INTENT = URL_PREFIX + "/getStartContractCameraActivityIntent";
    }

    /**
     * These are plain key names with no scheme, unlike the route classes. Several are generic
     * words such as "id", "type" and "url", which are equal to keys in ModuleUri (PARAM_AGENT_ID,
     * Operation.PARAMS_EXHIBITION_LIST_TYPE, WebView.URL). Values stored under either name
     * therefore share one key.
     */
    class MAIN_PARAMS {

        public static final String EXTRA_MAIN_BOOKSHOW_DATA = "bookShowData";
        public static final String EXTRA_MAIN_ALL_USERINFO = "userInfos";
        public static final String EXTRA_MAIN_SHAREMODEL = "shareModel";
        public static final String EXTRA_MAIN_BUNDLE = "bundle";
        public static final String EXTRA_MAIN_UCID = "ucid";
        public static final String EXTRA_MAIN_MESSAGE = "message";
        public static final String EXTRA_MAIN_FORWARD = "forward";
        public static final String EXTRA_MAIN_TYPE = "type";
        /**
         * The key string is "id", not a form of the field name, so readers and writers must both
         * use this constant or that exact string.
         */
        public static final String EXTRA_MAIN_UNREAD_ID = "id";
        public static final String EXTRA_MAIN_CONTENT = "content";
        public static final String EXTRA_MAIN_URL = "url";
        public static final String EXTRA_MAIN_ACCOUNT_ID = "accountId";
    }

    /**
     * 新房插件
     */
    class NewHouse {
        private static final String URL_PREFIX = SCHEME_LINK + "newhouse/method";


        /**
         * 带新房卡片的聊天
         */
        public static final String GO_TO_CHAT_WITH_NEW_HOUSECARD = URL_PREFIX + "/goToChatWithNewHouseCard";

        /**
         * 跳转到聊天页面
         */
        public static final String GO_TO_CHAT_WITH_BUNDLE = URL_PREFIX + "/goToChatWithBundle";

        /**
         * 获取当前环境类型
         */
        public static final String GET_EVT_TYPE = URL_PREFIX + "/getEnvType";

        /**
         * 调起wap分享
         */
        public static final String NEWHOUSE_SHARE_METHOD = URL_PREFIX + "/openShareByRouter";
    }

    /**
     * 楼盘插件
     */
    class House {

        private static final String URL_PREFIX = SCHEME_LINK + "house/method";


        public static final String TO_SHARE_HOUSE = URL_PREFIX +"/toShareHouse";
        public static final String RELOAD_SHARE_HOUSE = URL_PREFIX + "/reloadShareHouse";

    }

    /**
     * 登陆
     */
    class Login {

        private static final String URL_PREFIX = SCHEME_LINK + "login/method";


        // 获取token
        public static final String GET_TOKEN = URL_PREFIX + "/getToken";
    }

}
