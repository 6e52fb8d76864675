package com.cydetec.alliance.common.bus;

public interface MethodRouterUri {
    String SCHEME_FULL = "lianjiaatom://";

    class Customer {
        private static final String URL_PREFIX = SCHEME_FULL + "customer" + "/method";
        public static final String BOOKSHOW_PREVIEW_SENDORDER = SCHEME_FULL + "bookshow" + "/preview/sendorder";
    }

    class House {
        private static final String URL_PREFIX = SCHEME_FULL + "house" + "/method";

        /**
         * 房源app端 分享推送消息
         */
        public static final String GET_HOUSE_FEED_DATA = URL_PREFIX + "/getHousePushFeedData";
        public static final String SET_HOUSE_FEED_DATA = URL_PREFIX + "/setHousePushFeedData";
        public static final String RELOAD_SHARE_HOUSE = URL_PREFIX + "/reloadShareHouse";
        public static final String TO_SHARE_HOUSE = URL_PREFIX + "/toShareHouse"; // 分享分享房源库

        /**
         * 房源app端 发消息
         */
        public static final String TO_CHAT_WITH_MSG = SCHEME_FULL + "ershou" + "/im/sendMessageToUser";
        /**
         * The "ershou" routes in this class, here and below, use their own host instead of the
         * house prefix.
         */
        public static final String GET_HOUSE_CARD_IMAGE_URL = SCHEME_FULL + "ershou" + "/house/getListListImageUrl";

        /**
         * 个人中心修改或者添加房源
         * 个人中心添加评价
         */
        public static final String TO_ADD_HOUSE = SCHEME_FULL + "ershou" + "/addhouse";
        public static final String REFRESH_HOUSE_DETAIL = SCHEME_FULL + "ershou" + "/house/refreshHouseDetail";

    }

    class Login {
        private static final String URL_PREFIX = SCHEME_FULL + "login" + "/method";

        public static final String GET_USER_CODE = URL_PREFIX + "/getUserCode";

        /**
         * 获取账号信息(用户信息、身份、基础信息、userCode) VO
         */
        public static final String GET_AGENT_INFO = URL_PREFIX + "/getAgentInfo";
        public static final String SET_AGENT_INFO = URL_PREFIX + "/setAgentInfo";
        /**
         * 获取当前城市城市代码
         */
        public static final String GET_CITY_CODE = URL_PREFIX + "/getCityCode";
        /**
         * 判断当前登录状态
         */
        public static final String IS_LOGIN = URL_PREFIX + "/isLogin";
        /**
         * 退出登录
         */
        public static final String LOG_OUT = URL_PREFIX + "/logout";

        /**
         * 功能的总开关
         */
        public static final String GET_SWITCH_VALUE = URL_PREFIX + "/getSwitchValue";

        /**
         * 获取当前开关下的所有信息
         */
        public static final String GET_CONFIG_INFO_VO = URL_PREFIX + "/getConfigInfoVo";
        /**
         * The string value, not the constant name, decides which route is hit. This one ends in
         * "/setConfigInfoVo".
         */
        public static final String SET_CONFIG_INFO_VO = URL_PREFIX + "/setConfigInfoVo";

        /**
         * 获取当前开关下的Index所有信息
         */
        public static final String GET_INDEX_CONFIG_INFO_VO = URL_PREFIX + "/getIndexConfigVo";
        public static final String SET_INDEX_CONFIG_INFO_VO = URL_PREFIX + "/setIndexConfigVo";

        /**
         * 获取当前开关下的Main页所有信息
         */
        public static final String GET_MAINPAGE_CONFIG_INFO_VO = URL_PREFIX + "/getMainPageConfigVo";
        public static final String SET_MAINPAGE_CONFIG_INFO_VO = URL_PREFIX + "/setMainPageConfigVo";

        /**
         * 获取TAB
         */
        public static final String GET_TAB = URL_PREFIX + "/getTab";

        /**
         * 节日模版
         */
        public static final String GET_FESTIVAL_LIST_CONFIG = URL_PREFIX + "/getFestivalListConfig";
        public static final String SET_FESTIVAL_LIST_CONFIG = URL_PREFIX + "/setFestivalListConfig";
        public static final String GET_CURRENT_FESTIVAL_TEMPLATE = URL_PREFIX + "/getCurrentFestivalTemplate";

        /**
         * 经纪人名片
         */
        public static final String GET_TOKEN = URL_PREFIX + "/getToken";

        /**
         * 升级类型
         */
        public static final String GET_UPGRADE_TYPE = URL_PREFIX + "/getUpgradeType";
        public static final String SET_UPGRADE_TYPE = URL_PREFIX + "/setUpgradeType";
        public static final String GET_APK_URL = URL_PREFIX + "/getApkUrl";
        /**
         * 版本是否为管理员类型
         */
        public static final String IS_MANAGER = URL_PREFIX + "/isManager";
        /**
         * 是否有新房楼盘包楼信息
         */
        public static final String HAS_NEW_HOUSE_HOUSE_DYNAMIC = URL_PREFIX + "/hasNewhouseHouseDynamic";

        /**
         * 获取splash页
         */
        public static final String GET_SPLASH_SCREEN_ACTIVITY_CLASS = URL_PREFIX + "/getSplashScreenActivityClass";

        /**
         *获取最新的头像
         */
        public static final String GET_IMA_FILE = URL_PREFIX + "/getImgFile";

        /**
         * 修改头像之后，重新设置agentinfo中的头像信息
         */
        public static final String SET_USER_AVATOR = URL_PREFIX + "/setUserAvator";
    }


    class Main {
        private static final String URL_PREFIX = SCHEME_FULL + "main" + "/method";
        /**
         * 更改域名的对应URL
         */
        public static final String GET_DOMAIN = URL_PREFIX + "/getDomain";
        public static final String GET_BASE_URL = URL_PREFIX + "/getBaseUrl";
        /**
         * 默认是否是Log环境（BuildConfig）
         */
        public static final String IS_LOG_ENABLE = URL_PREFIX + "/isLogEnv";
        /**
         * 修改图标
         */
        public static final String CHANGE_ICON = URL_PREFIX + "/changeIcon";
        public static final String GET_TEMPLATE_ICON_PATH = URL_PREFIX + "/getTemplateIconPath";
        /**
         * 是否有房源tab
         */
        public static final String HAS_HOUSE_TAB = URL_PREFIX + "/hasHouseTab";
        /**
         * 获取GIT的版本号
         */
        public static final String GET_GIT_VERSION = URL_PREFIX + "/getGitVersion";
        /**
         * 从联接、链家在线启动链家
         * uri
         */
        public static final String OPEN_IM = URL_PREFIX + "/openIm";
        public static final String GO_SCHEME_ACTION = URL_PREFIX + "/goSchemeAction";
        /**
         * 撮合，跳转「房小黑」
         */
        public static final String OPEN_MAPPING = URL_PREFIX + "/openMapping";
        /**
         * 获取交互的总开关
         */
        public static final String GET_VSCK = URL_PREFIX + "/getVsck";
        /**
         * 设置交互的总开关
         */
        public static final String SET_VSCK = URL_PREFIX + "/setVsck";
        /**
         * 客户端info
         */
        public static final String GET_CLIENT_INFO = URL_PREFIX + "/getClientInfo";
        /**
         * 启动 ForegroundService
         */
        public static final String START_FOREGROUND_SERVICE = URL_PREFIX + "/startForegroundService";
        /**
         * 停止 ForegroundService
         */
        public static final String STOP_FOREGROUND_SERVICE = URL_PREFIX + "/stopForegroundService";

        /**
         * 访问communication组件
         */
        public static final String GET_SESSION = URL_PREFIX + "/getSession";

        /**
         * 发送文本消息
         */
        public static final String GO_TO_CHAT_WITH_TEXT = URL_PREFIX + "/goToChatWithText";

        /**
         * 跳转到chatdetail页面
         */
        public static final String GO_TO_CHAT = URL_PREFIX + "/goToChat";

        /**
         * 清空未读数
         */
        public static final String CLEAR_CONV_UNREAD_COUNT = URL_PREFIX + "/clearConvUnreadCount";

        /**
         * 获取当前环境
         */
        public static final String GET_EVT_TYPE = URL_PREFIX + "/getEnvType";

        /**
         * 电子签章 发送图片消息
         */
        public static final String GO_TO_CHAT_WITH_IMAGE = URL_PREFIX + "/goToChatWithImage";

        public static final String UPDATE_PLUGIN = URL_PREFIX + "/updatePlugin";

        /**
         * 获取加载插件信息
         */
        public static final String GET_LOADED_PLUGIN_INFO = URL_PREFIX + "/getLoadedPluginInfo";

        /**
         * 访问CRM转发给同事的分支，与会话相关
         */
        public static final String GO_TO_CHAT_WITH_UCID = URL_PREFIX + "/goToChatWithUcid";
        /*
         * 账单详情－客户端分享到IM
         */
        public static final String GO_TO_CHAT_WITH_BOOKSHOWCARD = URL_PREFIX + "/goToChatWithBookShowCard";

        /**
         * 上报数字like
         */
        public static final String REPORT_SHUZILM = URL_PREFIX + "/reportShuzilm";

        /**
         * 清空数字like
         */
        public static final String CLEAR_ANALYTICS_DATA = URL_PREFIX + "/clearAnalyticsData";

        /**
         * 消息直达-从外部发送消息
         */
        public static final String SEND_MSG_DIRECTLY = URL_PREFIX + "/sendMsgDirectly";


        /**
         * 获取渠道信息
         */
        public static final String GET_PACKAGE_CHANNEL = URL_PREFIX + "/getPackageChannel";

        /**
         * 跳转到选择会话界面，选完用户后会把text通过IM发给用户
         */
        public static final String GO_TO_CHOOSE_CHAT_USER_ACTIVITY = URL_PREFIX + "/goToChooseChatUserActivity";
    }

    class NewHouse {
        private static final String URL_PREFIX = SCHEME_FULL + "newhouse" + "/method";
        /**
         * 新房的分享获取 跳转「新房小黑」
         */
        public static final String GO_TO_CHAT_WITH_NEW_HOUSECARD = URL_PREFIX + "/goToChatWithNewHouseCard";

        /**
         * 分享（新房）
         */
        public static final String NEWHOUSE_SHARE_METHOD = URL_PREFIX + "/openShareByRouter";
        public static final String GO_TO_CHAT_WITH_BUNDLE = URL_PREFIX + "/goToChatWithBundle";

        /**
         * 获取当前环境
         */
        public static final String GET_EVT_TYPE = URL_PREFIX + "/getEnvType";
    }

    class IM {
        private static final String URL_PREFIX_IM = SCHEME_FULL + "im";
        private static final String URL_PREFIX = URL_PREFIX_IM + "/method";
        /**
         * 跳转到 企生活 => 村民用户 详情页
         */
        public static final String URL_START_CONTACT_LIST_ACTIVITY = URL_PREFIX + "/contactList";
        /**
         * 历史IM数据清空标志
         */
        public static final String CLEAR_CACHE = URL_PREFIX + "/clearCache";

        /**
         * 跳转到 企生活 => 企领导 详情页
         */
        public static final String URL_START_ACCOUNTCONV_DETAIL_ACTIVITY = URL_PREFIX + "/accountConvDetail";

        /**
         * 通过二维码加入群聊信息
         */
        public static final String URL_START_GROUP_JOIN_BY_QRCODE_ACTIVITY = URL_PREFIX + "/groupJoinByQrcode";

        public static final String URL_SCHEME_COLLEAGUE = URL_PREFIX + "/colleague"; // 跳转到同事
        public static final String URL_CLEARCONVUNREADCOUNT = URL_PREFIX_IM + "/clear_conv_unread_count";

        public static final String URL_START_ORGLIST_ACTIVITY = URL_PREFIX + "/startOrgList";

        //是否是群组的二维码
        public static final String URL_IS_GROUP_CONV_QRCODE = SCHEME_FULL + "ljim" + "/is_group_conv_qrcode_url";

    }

    class Platform {
        /**
         * Only the three "get...Intent" routes use this prefix. The rest of Platform are scheme
         * routes on their own hosts.
         */
        private static final String URL_PREFIX = SCHEME_FULL + "platform" + "/method";

        public static final String URL_GET_COMMON_WEB_VIEW_INTENT = URL_PREFIX + "/getCommonWebViewIntent";

        public static final String URL_GET_RUSHI_MAIN_ACTIVITY_INTENT = URL_PREFIX + "/getRushiMainActivityIntent";

        /**
         * 电子签章 开始相机页面
         */
        public static final String URL_GET_START_CONTRACT_CAMERA_ACTIVITY_INTENT = URL_PREFIX + "/getStartContractCameraActivityIntent";


        /**
         * 使用第三方方式跳转
         */
        public static final String URL_SCHEME_TEL = SCHEME_FULL + "tel" + "/tel";
        /**
         * 分享消息给平台的朋友
         */
        public static final String URL_SCHEME_SHARE_TO_PLATFORM = SCHEME_FULL + "web_path_compaign" + "/share";
        /**
         * Shares the "web_path_compaign" host with URL_SCHEME_SHARE_TO_PLATFORM and
         * URL_SCHEME_CLOSE, so these routes differ only in path.
         */
        public static final String URL_SCHEME_SHARE_TO_AGENT = SCHEME_FULL + "web_path_compaign" + "/sharetoim";

        public static final String URL_SCHEME_CLOSE = SCHEME_FULL + "web_path_compaign" + "/web_path_close";

        //第三方运营活动链接使用
        public static final String URL_SCHEME_REQUEST = SCHEME_FULL + "request";
        /**
         * Shares the "tel" host with URL_SCHEME_TEL: "/tel" is a call route and "/message" an SMS
         * route.
         */
        public static final String URL_SCHEME_SMS = SCHEME_FULL + "tel" + "/message";
        public static final String URL_SCHEME_SAVE_IMAGE = SCHEME_FULL + "component" + "/saveimage";
        public static final String URL_SCHEME_COPY_STRING = SCHEME_FULL + "universalTool" + "/copyString";
        public static final String URL_SCHEME_SHARE_PICTURE = SCHEME_FULL + "sharepicture";
        public static final String URL_SCHEME_SAVE_IMAGE_WITH_URL = SCHEME_FULL + "component" + "/saveimage_url";
        public static final String URL_SCHEME_TOAST = SCHEME_FULL + "toast";
        public static final String URL_SCHEME_COMMUNITY = SCHEME_FULL + "community";

        //拼图制作--开始拼图页面
        public static final String URL_SCHEME_PIC_STITCHING_MAIN = SCHEME_FULL + "picstitchingmain";

        /**
         * Lives under the "ershou" host, like the House routes, rather than under a platform host.
         */
        public static final String URL_SCHEME_AUTHENTICATOR = SCHEME_FULL + "ershou" + "/platform/authenticator";

        //组件化标注--进入拉伸模式
        public static final String URL_SCHEME_DISPOSE_BROWSE_MAGIC = SCHEME_FULL + "component" + "/imgbrowser/magic";

        //房源视频页面
        public static final String URL_SCHEME_HOUSE_VIDEO = SCHEME_FULL + "muse_project_init";
        //如师首页，URL参数无
        public static final String URL_SCHEME_RUSHI_INDEX = SCHEME_FULL + "rushi/index";

        /**
         * 监听快捷截屏（点击或者弹出的时候上报）
         */
        public static final String POST_SCREEN_SHOT_DIALOG_SHOWED = SCHEME_FULL + "postScreenShotDialogShowed";
        public static final String POST_SCREEN_SHOT_BUTTON_CLICKED = SCHEME_FULL + "postScreenShotButtonClicked";
    }
}
