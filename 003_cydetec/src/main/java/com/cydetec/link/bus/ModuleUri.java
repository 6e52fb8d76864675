/*
 * Groups the app's scheme URIs by module into nested classes of string constants. Each is built
 * from SCHEME_FULL, a module root and a page or action path. Every value is a compile-time
 * constant expression, folded into each caller's bytecode, so changing one means recompiling the
 * modules that read it. Private prefixes keep each module's root in one place, and House and
 * Platform also expose their roots in PREFIXS arrays.
 */
package com.cydetec.link.bus;

/**
 * Fields declared in an interface are implicitly public static final, and its nested classes are
 * implicitly public static. Every group is therefore reachable as ModuleUri.House and so on,
 * without an instance.
 */
public interface ModuleUri {
    String SCHEME_TAG = "lianjiaatom";
    String SCHEME_FULL = SCHEME_TAG + "://";

    /**
     * 房源模块
     */
    class House {
        private static final String URL_PREFIX = SCHEME_FULL + "house";

        private static final String URL_PREFIX_ER_SHOU = SCHEME_FULL + "ershou/house";

        /**
         * 房源推荐页
         */
        public static final String URL_HOUSE_FEED = URL_PREFIX + "/feed";

        /**
         * 新房房源详情页
         */
        public static final String URL_HOUSE_DETAIL = URL_PREFIX + "/detail";

        /**
         * 二手房房源详情页
         */
        public static final String URL_HOUSE_DETAIL_ERSHOU = SCHEME_FULL + "ershou/housedetail";

        /**
         * 选择房源
         */
        public static final String URL_HOUSE_SELECT = URL_PREFIX + "/select";


        public static final String[] PREFIXS = new String[]{URL_PREFIX, URL_PREFIX_ER_SHOU};

        /**
         * A nested interface is implicitly static, and as a member of House it can read the
         * private URL_PREFIX_ER_SHOU.
         */
        public interface ErShou {
            String URL_HOUSE_DETAIL = URL_PREFIX_ER_SHOU + "/detail";
        }

    }


    class Customer {
        private static final String URL_PREFIX = SCHEME_FULL + "customer";

        public static final String URL_CUSTOMER_FEED = URL_PREFIX + "/feed";

        /**
         * 客户selectList
         */
        public static final String URL_CUSTOMER_SELECT_LIST = URL_PREFIX + "/selectList";


        /**
         * 客户带看池
         */
        public static final String URL_BOOKSHOW_POOL = URL_PREFIX + "/bookshowPool";
    }

    /**
     * Has no private root. Its one constant is SCHEME_FULL plus web/compaign, with no query part,
     * so a value such as type=1 must be appended by the caller.
     */
    class Other {
        /**
         * 客户 选择界面
         * scheme://web/compaign?type=1
         */
        public static final String URL_CUSTOMER_OVERSEA_CHOOSE = SCHEME_FULL + "web/compaign";
    }

    /**
     * vr看房模块
     */
    class VR {
        private static final String URL_PREFIX_VR = SCHEME_FULL + "vr";

        /**
         * vr通用h5 跳转到webview, 待拼完参数
         */
        public static final String URL_VR_WEBVIEW = URL_PREFIX_VR + "/common/webview";
    }

    /**
     * 平台模块
     */
    class Platform {
        private static final String URL_PREFIX = SCHEME_FULL + "platform";

        /**
         * 自动回复
         */
        public static final String URL_AUTO_REPLY = URL_PREFIX + "/autoReply";
        /**
         * 快捷回复
         */
        public static final String URL_SIMPLE_MESSAGE = URL_PREFIX + "/simpleMessage";
        /**
         * 二维码
         */
        public static final String URL_QR_CODE = URL_PREFIX + "/qrCode";
        /**
         * 用户报备
         */
        public static final String URL_USER_MARK = URL_PREFIX + "/userMark";
        /**
         * h5调起打开 APP 指定(URL)页面
         * <p>
         * 支持的host：simpleMessage, autoReply, userMark, qrCode, commonWebview, errorCorrection, rushiOrderWebview
         */
        public static final String URL_COMMON_WEBVIEW = URL_PREFIX + "/commonWebview";
        /**
         * 拍拼图
         */
        public static final String URL_PUZZLE_TEMPLATE = URL_PREFIX + "/puzzleTemplate";

        /**
         * 纠错
         */
        public static final String URL_ERROR_CORRECTION = URL_PREFIX + "/errorCorrection";

        /**
         * 抢单右侧webview
         */
        public static final String URL_RUSHI_ORDER_WEBVIEW = URL_PREFIX + "/rushiOrderWebview";

        /**
         * 获取用户信息简介详情
         */
        public static final String URL_USER_PROFILE_DETAIL = URL_PREFIX + "/userProfileDetail";

        /**
         * Holds the single platform root. Every Platform constant above, including
         * URL_USER_PROFILE_DETAIL, is built on it, so each one starts with this entry.
         */
        public static final String[] PREFIXS = new String[]{URL_PREFIX};
    }

    /**
     * NewHouse
     */
    class NewHouse {
        private static final String URL_PREFIX = SCHEME_FULL + "newhouse";

        /**
         * 楼盘详情
         */
        public static final String URL_HOUSE_WAP = URL_PREFIX + "/wap/share";

        /**
         * 选择客户接口
         */
        public static final String URL_CHOOSE_CUSTOMER = URL_PREFIX + "/customer/choose";

        /**
         * 给客户推荐楼盘
         */
        public static final String URL_MSG_CUSTOMER_RECOMMEND = URL_PREFIX + "/message/customer/recommend";

        /**
         * 经纪人动态
         */
        public static final String URL_MSG_AGENT_DYNAMIC = URL_PREFIX + "/message/agent/dynamic";

        /**
         * 楼盘动态
         */
        public static final String IM_HOUSE_DYNAMIC = URL_PREFIX + "/resblock/dynamic";

        private static final String XINXUAN_URL_PREFIX = SCHEME_FULL + "xinxuan";

        /**
         * 选择客户接口
         */
        public static final String URL_XINXUAN_CHOOSE_CUSTOMER = XINXUAN_URL_PREFIX + "/customer/choose";

        /**
         * 给客户推荐楼盘
         */
        public static final String URL_XINXUAN_MSG_CUSTOMER_RECOMMEND = XINXUAN_URL_PREFIX + "/message/customer/recommend";

        /**
         * 经纪人动态
         */
        public static final String URL_XINXUAN_MSG_AGENT_DYNAMIC = XINXUAN_URL_PREFIX + "/message/agent/dynamic";

        /**
         * 楼盘动态
         */
        public static final String IM_XINXUAN_HOUSE_DYNAMIC = XINXUAN_URL_PREFIX + "/resblock/dynamic";

        /**
         * 楼盘详情
         */
        public static final String URL_XINXUAN_HOUSE_WAP = XINXUAN_URL_PREFIX + "/wap/share";
    }

    /**
     * IM模块
     */
    class IM {
        /**
         * im
         */
        private static final String URL_IM_PREFIX = SCHEME_FULL + "ljim";
        private static final String URL_PREFIX = SCHEME_FULL + "im";

        /**
         * 调起im 的界面
         */
        public static final String URL_MESSAGE_LIST_ACTIVITY = URL_PREFIX + "/messagelist";

        public static final String URL_CONVERSATION_LIST_FRAGMENT = URL_PREFIX + "/conversation_list_fragment";
        public static final String URL_CATEGORY_CONVERSATION_LIST_FRAGMENT = URL_PREFIX + "/category_conversation_list_fragment";
        public static final String URL_SEARCH_CONVERSATION_FRAGMENT = URL_PREFIX + "/search_conversation_fragment";
        public static final String URL_GET_SYSTEM_ACCOUNT_SCHEME = URL_PREFIX + "/get_system_account_scheme";
        public static final String URL_IS_SYSTEM_ACCOUNT = URL_PREFIX + "/is_system_account";
        /**
         * 创建会话
         */
        public static final String URL_CREATECONV = URL_PREFIX + "/create_conv";

        /**
         * h5调起打开 IM  指定(URL)页面
         * <p>
         * 支持的host：ljim/gotochat
         * - conv_type 0C&C 1G
         * - to_userid
         * - from_userid
         * - conv_id
         * - weituo_code
         */
        public static final String URL_GO_TO_CURRENT_IM_CHAT = URL_IM_PREFIX + "/gotochat";

        /***
         * 点击聊天记录进入详情页
         */
        public static final String URL_CHAT_DETAIL = URL_PREFIX + "/chat_detail";
        public static final String URL_GO_TO_CURRENT_IM_CHAT_V2 = URL_IM_PREFIX + "/gotochat_v2";

        public static final String URL_OPEN_IM = URL_PREFIX + "/open_im";
        public static final String URL_CLOSE_IM = URL_PREFIX + "/close_im";

        /**
         * 创建新会话
         */
        public static final String URL_CREATENEWCONV = URL_PREFIX + "/create_new_conv";

        /**
         * 选择名片
         */
        public static final String URL_CHOOSE_VR_INTENT = URL_PREFIX + "/choose_vr_intent";
        /***
         *缓存全部未读数量
         */
        public static final String URL_SYNCTOTALUNREADCOUNT = URL_PREFIX + "/sync_total_unread_count";

        /**
         * 注册会话数据监听
         */
        public static final String URL_REGISTERCONVLISTENER = URL_PREFIX + "/register_conv_listener";

        /**
         * 取消注册会话数据监听
         */
        public static final String URL_UNREGISTERCONVLISTENER = URL_PREFIX + "/unregister_conv_listener";

        /**
         * 注册会话消息监听
         */
        public static final String URL_REGISTERMSGLISTENER = URL_PREFIX + "/register_msg_listener";

        /**
         * 取消注册会话消息监听
         */
        public static final String URL_UNREGISTERMSGLISTENER = URL_PREFIX + "/unregister_msg_listener";

        /**
         * 注册单个消息未读数监听器
         */
        public static final String URL_REGISTERMSGUNREADLISTENER = URL_PREFIX + "/register_msg_unread_listener";

        /**
         * 注册消息总未读数监听器
         */
        public static final String URL_REGISTERCONVMSGUNREADLISTENER = URL_PREFIX + "/register_conv_msg_unread_listener";

        /**
         * 单个消息未读监听取消注册
         */
        public static final String URL_UNREGISTERMSGUNREADLISTENER = URL_PREFIX + "/unregister_msg_unread_listener";

        /**
         * 会话列表总未读数取消注册
         */
        public static final String URL_UNREGISTERCONVMSGUNREADLISTENER = URL_PREFIX + "/unregister_conv_msg_unread_listener";

        /**
         * 注册会话更新消息监听
         */
        public static final String URL_REGISTERUPDATECONVUSERINFOLISTENER = URL_PREFIX + "/register_update_conv_user_info_listener";

        /**
         * 根据userId进入会话
         */
        public static final String URL_GOTOCHATBYUSERID = URL_PREFIX + "/go_to_chat_by_userId";

        /**
         * 取消注册会话更新消息监听
         */
        public static final String URL_UNREGISTERUPDATECONVUSERINFOLISTENER = URL_PREFIX + "/unregister_update_conv_user_info_listener";

        /**
         * 设置push信息
         */
        public static final String URL_SETIMPUSHINFO = URL_PREFIX + "/set_im_push_info";

        /**
         * 初始化IM
         */
        public static final String URL_INIT_IM = URL_PREFIX + "/init_im";

        /**
         * 清空会话Unread
         */
        public static final String URL_CLEARCONVUNREADCOUNT = URL_PREFIX + "/clear_conv_unread_count";

        /**
         * 插入用户数组
         */
        public static final String URL_INSERTUSERLIST = URL_PREFIX + "/insert_user_list";

        /**
         * 更新用户备注
         */
        public static final String URL_UPDATE_USER_REMARK_EVENT = URL_PREFIX + "/update_user_remark_event";
        /**
         * 是否是二维码地址
         */
        public static final String URL_IS_GROUP_CONV_QRCODE = URL_IM_PREFIX + "/is_group_conv_qrcode_url";
        /**
         * 新增一对一会话
         */
        public static final String URL_NEW_PERSONAL_SERVICE = URL_PREFIX + "/new_personal_service";
        /**
         * IM Feed流中快速链接跳转路由
         */
        public static final String URL_IM_ROUTER = URL_PREFIX + "/router";
        /**
         * 行为上报
         */
        public static final String URL_RECORDEVENT = URL_PREFIX + "/recordEvent";

        public static final String URL_Gallery_IM = URL_PREFIX + "/gallery";

        /***
         * 发送消息
         */
        public static final String URL_SENDMSGS = URL_PREFIX + "/send_msgs";

        /**
         * 选择员工转发消息
         */
        public static final String URL_CHAT_CHOOSE_WORK_MATE = URL_PREFIX+"/choose/workmate/relay";

        /**
         * 员工消息转发列表
         */
        public static final String URL_CHAT_RELAY_LIST = URL_PREFIX+"/chat_relay_list";

        /**
         * 快捷发送消息
         */
        public static final String URL_SENDMSGDIRECTLY = URL_PREFIX + "/send_msg_directly";
    }


    class IM_RTC {
        private static final String URL_PREFIX = SCHEME_FULL + "im_rtc";

        /**
         * rtc model 初始化成功
         */
        public static final String URL_INITAPP1 = URL_PREFIX + "/initApp1";

        /**
         * 全局异常都处理后的初始化
         */
        public static final String URL_INITAPP2 = URL_PREFIX + "/initApp2";

        /**
         * 初始化成功后才能设置rtcImParam
         */
        public static final String URL_SETRTCIMPARAM = URL_PREFIX + "/setRtcIMParam";
        public static final String URL_CREATEROOMWITHIDENTIFIER = URL_PREFIX + "/createRoomWithIdentifier";
        public static final String URL_JOINROOMWITHIDENTIFIER = URL_PREFIX + "/joinRoomWithIdentifier";
        public static final String URL_QUITROOM = URL_PREFIX + "/quitRoom";
        /**
         * 是否正在聊天
         */
        public static final String URL_ISIDLESTATE = URL_PREFIX + "/isIdleState";
        /**
         * 是否是扬声器模式
         */
        public static final String URL_ISSPEAKERMODE = URL_PREFIX + "/isSpeakerMode";
        /**
         * 获取麦克风禁开状态
         */
        public static final String URL_GETMICSTATE = URL_PREFIX + "/getMicState";
        /**
         * 显示是否是扬声器模式或则麦克风禁开的提示
         */
        public static final String URL_MAKEERRORMSG = URL_PREFIX + "/makeErrorMsg";
        /**
         * 设置是否扬声器模式
         */
        public static final String URL_ENABLESPEAKER = URL_PREFIX + "/enableSpeaker";
        /**
         * 设置麦克风是否禁开
         */
        public static final String URL_ENABLEMIC = URL_PREFIX + "/enableMic";

        public static final String URL_SETGLOBALCALLBACK = URL_PREFIX + "/setGlobalCallback";

        public static final String URL_ONRESUME = URL_PREFIX + "/onResume";
        public static final String URL_ONPAUSE = URL_PREFIX + "/onPause";
        /**
         * The path keeps the spelling onDestory, so any string compared with it must match that
         * spelling exactly.
         */
        public static final String URL_ONDESTORY = URL_PREFIX + "/onDestory";

    }
}
