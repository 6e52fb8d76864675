package com.cydetec.alliance.common.bus;

/**
 * Fields of an interface are implicitly public static final, and its nested classes are implicitly
 * public static. Because the String fields are constant expressions, the compiler copies their
 * values into any class that reads them, so a changed value reaches those classes only when they
 * are recompiled.
 */
public interface ModuleUri {

    String SCHEME_LINKALLIANCE = "linkalliance://";
    String SCHEME_TAG = "lianjiaatom";
    String SCHEME_FULL = SCHEME_TAG + "://";

    /**
     * Plain key names. No address in these holders uses them, and each is the same text as its own
     * name in lower case.
     */
    String PARAM_CONTENT = "content";
    String PARAM_URL = "url";
    String PARAM_TITLE = "title";

    /**
     * Holds main-shell, box, owner, IM and VR addresses. Five private prefixes feed both the
     * public paths and the PREFIXS array.
     */
    class Main {

        private static final String URL_PREFIX = SCHEME_FULL + "main";
        private static final String URL_PREFIX_OWNER = SCHEME_FULL + "owner";
        private static final String URL_PREFIX_BOX = SCHEME_FULL + "box";
        private static final String URL_PREFIX_IM = SCHEME_FULL + "im";
        private static final String URL_PREFIX_VR = SCHEME_FULL + "vr";
        /**
         * Order is main, box, owner, the share-to-IM literal, im, vr. The literal has the same
         * text as CHAT_RELAY_LIST_ACTIVITY, so editing one and not the other makes them differ.
         * URL_DEBUG_MODE and URL_SCHEME_MAIN_ACTIVITY start with none of these entries.
         */
        public static final String[] PREFIXS = new String[]{URL_PREFIX, URL_PREFIX_BOX, URL_PREFIX_OWNER,
                "lianjiaatom://web/sharetoim", URL_PREFIX_IM, URL_PREFIX_VR};
        /**
         * 房源委托
         */
        public static final String URL_BOX_OWNER = URL_PREFIX_OWNER + "/list";
        public static final String URL_BOX_MORE = URL_PREFIX_BOX + "/more";
        public static final String URL_MAIN_SHELL = URL_PREFIX + "/mainshell";
        public static final String URL_MAIN_ACTIVITY = URL_PREFIX + "/main";
        public static final String URL_MAIN_CUSTOMER = URL_PREFIX + "/customer";
        public static final String URL_MAIN_MINE = URL_PREFIX + "/my";
        public static final String URL_MAIN_COMMON_GALLERY = URL_PREFIX + "/commonGallery";

        /**
         * 分享微博
         */
        public static final String URL_SHARE_WEIBO = URL_PREFIX + "/shareWeibo";

        /**
         * 宝箱
         */
        public static final String URL_TREASURE_BOX = URL_PREFIX + "/treasureBox";

        /**
         * 机构列表
         */
        public static final String URL_ORG_LIST = URL_PREFIX_BOX + "/orgList";

        /**
         * Built as SCHEME_FULL + "im/…", which gives the same text as URL_PREFIX_IM +
         * "/messageList". IM.URL_MESSAGE_LIST_ACTIVITY ends in "messagelist", and String.equals is
         * case-sensitive, so the two values never compare equal.
         */
        public static final String CHAT_LIST_ACTIVITY = SCHEME_FULL + "im/messageList";

        public static final String CHAT_SEND_SELECT_HOUSE_ACTIVITY = SCHEME_FULL + "im/select/house";

        public static final String CHAT_DETAIL_ACTIVITY = SCHEME_FULL + "im/chat";

        /**
         * Same text as the literal entry in PREFIXS above.
         */
        public static final String CHAT_RELAY_LIST_ACTIVITY = SCHEME_FULL + "web/sharetoim";

        public static final String URL_IM_OFFICE = SCHEME_FULL + "im/office";

        public static final String URL_VR_WEBVIEW = SCHEME_FULL + "vr/common/webview";

        /**
         * 我的手机号
         */
        public static final String URL_HR_MOBILE = SCHEME_FULL + "main/hr/myMobileNumber";

        /**
         * HR小助手
         */
        public static final String URL_HR_ASSISTANT = SCHEME_FULL + "main/hrAssistant";

        /**
         * 开启隐藏的参数页面
         */
        public static final String URL_DEBUG_MODE = SCHEME_FULL + "debugmode";

        /**
         * 路由测试页
         */
        public static final String URL_ROUTER_ACTIVITY = SCHEME_FULL + "main/router_activity";

        /**
         * 跳转app的入口
         */
        public static final String URL_SCHEME_MAIN_ACTIVITY = SCHEME_FULL + "home/index";
    }

    /**
     * Has no PREFIXS. Its six addresses reuse the path segments of NewHouse under "xinxuan"
     * instead of "newhouse".
     */
    class Xinxuan {
        /**
         * Private, so code outside this holder sees only the finished addresses.
         */
        private static final String URL_PREFIX = SCHEME_FULL + "xinxuan";

        public static final String URL_SHARE_POOL = URL_PREFIX + "/customer/share";
        public static final String URL_CUSTOMER_TRANS = URL_PREFIX + "/recommend/agentlist";
        public static final String URL_BUSINESS = URL_PREFIX + "/opportunity";
        /**
         * The query "?type=0" is already part of the text, so any further parameter must be joined
         * with "&", e.g. URL_DEALNEWS + "&page=1".
         */
        public static final String URL_DEALNEWS = URL_PREFIX + "/dealnews?type=0";
        public static final String URL_ADDCUSTOMER = URL_PREFIX + "/addcustomer";
        public static final String URI_RECOMMEND = URL_PREFIX + "/customer/recommendpoollist";
    }


    /**
     * The two ershou addresses and URL_BOOKSHOW_LIST_2 are built from SCHEME_FULL directly, so
     * they start with no entry of this PREFIXS.
     */
    class Customer {
        private static final String URL_PREFIX = SCHEME_FULL + "customer";
        public static final String[] PREFIXS = new String[]{URL_PREFIX};

        /**
         * 客源分享池
         */
        public static final String URL_CUSTOMER_SHARE_POOL = URL_PREFIX + "/sharePool";

        /**
         * 客源列表
         */
        public static final String URL_CUSTOMER_LIST = URL_PREFIX + "/list";

        /**
         * 搜索客源
         */
        public static final String URL_CUSTOMER_SEARCH = URL_PREFIX + "/search";

        /**
         * 反馈单
         */
        public static final String URL_CUSTOMER_FEED = URL_PREFIX + "/feed";

        /**
         * 客源编辑
         */
        public static final String URL_CUSTOMER_EDIT = URL_PREFIX + "/edit";

        /**
         * 新增客源
         */
        public static final String URL_CUSTOMER_ADD = URL_PREFIX + "/addCustomer";

        /**
         * 新增潜在客源
         */
        public static final String URL_CUSTOMER_ADD_POTENTIAL = URL_PREFIX + "/addPotential";

        /**
         * 潜在客源详情
         */
        public static final String URL_POTENTIAL_DETAIL = URL_PREFIX + "/potentialDetail";

        /**
         * 客源详情
         */
        public static final String URL_CUSTOMER_DETAIL = URL_PREFIX + "/detail";

        /**
         * 二手客源详情
         */
        public static final String URL_ERSHOW_CUSTOMER_DETAIL = SCHEME_FULL + "ershou/customerdetail";
        /**
         * 二手客源列表
         */
        public static final String URL_ERSHOW_CUSTOMER = SCHEME_FULL + "ershou/customerlist";

        /**
         * 匹配房源页面
         */
        public static final String URL_CUSTOMER_MATCH_HOUSE = URL_PREFIX + "/matchhouse";

        /**
         * 客源带看
         */
        public static final String URL_BOOKSHOW_POOL = URL_PREFIX + "/bookshowPool";

        /**
         * 客源带看列表
         */
        public static final String URL_BOOKSHOW_LIST = URL_PREFIX + "/bookshow/list";
        public static final String URL_BOOKSHOW_LIST_2 = SCHEME_FULL + "bookshow/list";

        /**
         * 客源带看详情
         */
        public static final String URL_BOOKSHOW_DETAIL = URL_PREFIX + "/bookshowDetail";

        /**
         * 客源带看签名详情
         */
        public static final String URL_BOOKSHOW_VIE_DETAIL = URL_PREFIX + "/bookshowVieDetail";

        /**
         * 合伙人带看签名dialog
         */
        public static final String URL_BOOKSHOW_PARTNER_SIGN = URL_PREFIX + "/signDialog";

        /**
         * 取消关注页面
         */
        public static final String URL_UN_FOLLOW_ACTICITY = URL_PREFIX + "/unfollow";


        public static final String URL_CUSTOMER_BROKER_SEARCH = URL_PREFIX + "/brokerSearch";

        /**
         * 客源线索
         */
        public static final String URL_CUSTOMER_CLUE = URL_PREFIX + "/clue";

        /**
         * 选择客源列表
         */
        public static final String URL_CUSTOMER_SELECT_LIST = URL_PREFIX + "/selectList";
        /**
         * 通话列表
         */
        public static final String URL_CUSTOMER_CALLS = URL_PREFIX + "/callList";

        /**
         * push im 咨询的客源
         */
        public static final String URL_PUSH_IM_ADVISORY = URL_PREFIX + "/pushImAdvisory";

        //领取二手留电请求输入客源页面
        public static final String URL_ERSHOU_INPUT_CUSTOMER = SCHEME_FULL + "ershou/inputCustomer";

        //二手留电
        public static final String URL_CLUE_HOME = SCHEME_FULL + "ershou/clue/home";
    }

    class House {

        public interface ERSHOU {
            /**
             * 房源详情界面
             */
            String URL_HOUSE_DETAIL = SCHEME_FULL + "ershou/house/detail";
            /**
             * 房源详情活动页
             */
            String URL_ERSHOU_DETAIL_ACTIVITY = SCHEME_FULL + "ershou/house/detail/activity";
            /**
             * 房源详情界面
             */
            String URL_HOUSE_DETAIL_ERSHOU = SCHEME_FULL + "ershou/housedetail";
            /**
             * 房源列表界面
             */
            String URL_HOUSE_LIST = SCHEME_FULL + "ershou/house/list";

            /**
             * Spelled from SCHEME_FULL, but the text equals URL_PREFIX_ER_SHOU + "/edit", so it
             * still starts with that PREFIXS entry.
             */
            String URL_HOUSE_EDIT = SCHEME_FULL + "ershou/house/edit";

            /**
             * 添加房源界面
             */
            String URL_HOUSE_ADD = SCHEME_FULL + "ershou/house/add";

            /**
             * 房源搜索界面
             */
            String URL_HOUSE_SEARCH = SCHEME_FULL + "ershou/house/search";

            /**
             * 房源选择界面
             */
            String URL_HOUSE_SELECT = SCHEME_FULL + "ershou/house/select";
            /**
             * Expands to URL_HOUSE_SELECT + "/search", so URL_HOUSE_SELECT is a leading substring
             * of it.
             */
            String URL_HOUSE_SELECT_SEARCH = SCHEME_FULL + "ershou/house/select/search";
            /**
             * A separate path, "ershou/house/selecthouselist", which also begins with the text of
             * URL_HOUSE_SELECT.
             */
            String URL_HOUSE_SELECT_COMPAT = SCHEME_FULL + "ershou/house/selecthouselist";
            /**
             * 已选房源
             */
            String URL_HOUSE_SELECTED = SCHEME_FULL + "ershou/house/selected";
            /*
             * 小区选择界面
             */
            String URL_HOUSE_RESBLOCK = SCHEME_FULL + "ershou/house/resblock";

            /**
             * 更多筛选界面
             */
            String URL_HOUSE_MORE_FILTER = SCHEME_FULL + "ershou/house/morefilter";

            /**
             * 房源分享列表
             */
            String URL_HOUSE_SHARE_LIST = SCHEME_FULL + "ershou/house/share/list";

            String URL_HOUSE_FEED = SCHEME_FULL + "ershou/house/feed";

            /**
             * The field name says review, but the path segment is "audit".
             */
            String URL_HOUSE_REVIEW = SCHEME_FULL + "ershou/house/audit";

            /**
             *  待审核页面
             */
            String URL_EXCEED_HOUSE_REVIEW = SCHEME_FULL + "ershou/house/auditExceedPriceGroups";

            /**
             * 关注房源列表
             */
            String URL_HOUSE_FOCUS_LIST = SCHEME_FULL + "ershou/house/focus/list";

            /**
             * 房源交易
             */
            String URL_HOUSE_BUSINESS_LIST = SCHEME_FULL + "ershou/house/business/list";

            String URL_HOUSE_BUSINESS_DETAIL = SCHEME_FULL + "ershou/house/business/detail";

            /**
             * 小区动态
             */
            String URL_HOUSE_COMMUNITY_DYNAMIC = SCHEME_FULL + "ershou/house/resblockDynamic";

        }

        /**
         * Same text that every ERSHOU value starts with, which is why those values fall under
         * PREFIXS.
         */
        private static final String URL_PREFIX_ER_SHOU = SCHEME_FULL + "ershou/house";
        private static final String URL_PREFIX = SCHEME_FULL + "house";
        /**
         * Two entries, the plain house prefix first and the ershou prefix second.
         */
        public static final String[] PREFIXS = new String[]{URL_PREFIX, URL_PREFIX_ER_SHOU};
        /**
         * 房源详情界面
         */
        public static final String URL_HOUSE_DETAIL = URL_PREFIX + "/detail";

        /**
         * 从列表进入的房源详情界面
         */
        public static final String URL_HOUSE_DETAIL_FROM_LIST = URL_PREFIX + "/detailfromlist";

        /**
         * 房源列表界面
         */
        public static final String URL_HOUSE_LIST = URL_PREFIX + "/list";

        /**
         * 房源地图界面
         */
        public static final String URL_HOUSE_MAP = URL_PREFIX + "/map";

        public static final String URL_HOUSE_EDIT = URL_PREFIX + "/edit";

        /**
         * 添加房源界面
         */
        public static final String URL_HOUSE_ADD = URL_PREFIX + "/add";

        /**
         * 房源搜索界面
         */
        public static final String URL_HOUSE_SEARCH = URL_PREFIX + "/search";

        /**
         * 房源选择界面
         */
        public static final String URL_HOUSE_SELECT = URL_PREFIX + "/select";

        /*
         * 小区选择界面
         */
        public static final String URL_HOUSE_RESBLOCK = URL_PREFIX + "/resblock";

        /**
         * 更多筛选界面
         */
        public static final String URL_HOUSE_MORE_FILTER = URL_PREFIX + "/morefilter";

        /**
         * 房源分享列表
         */
        public static final String URL_HOUSE_SHARE_LIST = URL_PREFIX + "/share/list";

        public static final String URL_HOUSE_FEED = URL_PREFIX + "/feed";

        /**
         * 房源画册
         */
        public static final String URL_BGSV_MAIN = SCHEME_FULL + "muse/project/update";

        /**
         * 房源交易
         */
        public static final String URL_HOUSE_BUSINESS_LIST = URL_PREFIX + "/business/list";

        public static final String URL_HOUSE_BUSINESS_DETAIL = URL_PREFIX + "/business/detail";

        /**
         * 待亮相界面
         */
        public static final String URL_VERIFY_TRUTH_MAIN = "linkalliance://ershou/house/verifyTruth";
        /**
         * 待亮相房源详情跳转
         */
        public static final String URL_VERIFY_TRUTH_HOUSE_DETAIL = "linkalliance://ershou/house/verifyTruth/detail";

        /**
         * 靓房投票Dialog
         */
        public static final String URL_NICE_HOUSE_VOTE_COIN_DIALOG = SCHEME_FULL + "house/niceHouse/vote/coin";
    }


    class Lease {
        /**
         * Private and used only for the two fields below.
         */
        private static final String URL_PREFIX = SCHEME_FULL + "lease";
        /**
         * 租赁详情界面
         */
        public static final String URL_LEASE_DETAIL = URL_PREFIX + "/detail";

        /**
         * 资管房详情界面
         */
        public static final String URL_HOSTING_HOUSE_DETAIL = URL_PREFIX + "/trusteeship/detail";
    }

    /**
     * Declared final and has no prefix field. Both addresses are spelled from SCHEME_FULL.
     */
    final class Plugin {

        // 拉起直播插件的splash界面
        public static final String LEPLAY_SPLASH = SCHEME_FULL + "office/broadcast";
        public static final String ZHIDAO_SPLASH = SCHEME_FULL + "zhidao/home/splash";

    }


    /**
     * Login, password, install, update, splash and multi-account addresses all share the one
     * prefix listed in PREFIXS.
     */
    class Login {
        private static final String URL_PREFIX = SCHEME_FULL + "login";
        /**
         * Single entry, the login prefix.
         */
        public static final String[] PREFIXS = new String[]{URL_PREFIX};
        /**
         * 更新密码
         */
        public static final String URL_UPDATE_PASSWORD = URL_PREFIX + "/modifyPassword";
        public static final String URL_LOGIN = URL_PREFIX + "/login";
        /**
         * 安装dialog
         */
        public static final String URL_INSTALL_DIALOG = URL_PREFIX + "/installDialog";

        /**
         * 跳转到更新dialog
         */
        public static final String URL_UPDATE_DIALOG = URL_PREFIX + "/updateDialog";

        /**
         * 闪屏
         */
        public static final String URL_SPLASH = URL_PREFIX + "/splash";

        /**
         * 多账户，获取账号列表
         */
        public static final String URL_MULTI_ACCOUNT = URL_PREFIX + "/multiAccount";
    }

    /**
     * Has no PREFIXS. URL_BUSSMANAGERINFO and URL_CREATE_REPORT are built from SCHEME_FULL and
     * leave the "newhouse" path.
     */
    class NewHouse {

        private static final String URL_PREFIX = SCHEME_FULL + "newhouse";
        /**
         * 注册界面
         */
        public static final String URL_REGIST = URL_PREFIX + "/register";
        /**
         * 忘记密码界面
         */
        public static final String URL_PASSWORD = URL_PREFIX + "/find/password";

        /**
         * 经纪人详情页面
         */
        public static final String URL_AGENT_DETAIL = URL_PREFIX + "/agent/detail";
        public static final String URL_BUSSMANAGERINFO = SCHEME_FULL + "agent/businessmanager";


        /**
         * 客源与商机报备
         */
        public static final String URL_BUSINESS = URL_PREFIX + "/opportunity";

        /**
         * 新增客源
         */
        public static final String URL_ADDCUSTOMER = URL_PREFIX + "/addcustomer";

        /**
         * 客源分享池
         */
        public static final String URL_SHARE_POOL = URL_PREFIX + "/customer/share";

        /**
         * 客源报备
         */
        public static final String URL_CUSTOMER_TRANS = URL_PREFIX + "/recommend/agentlist";

        /**
         * 成交喜报
         */
        public static final String URL_DEALNEWS = URL_PREFIX + "/dealnews?type=0";

        /**
         * 新建报备页
         */
        public static final String URL_CREATE_REPORT = SCHEME_FULL + "reportcreater";

        /**
         *  个人推荐池
         */
        public static final String URI_RECEIVER_RECOMMEND =  URL_PREFIX + "/customer/recommendpoollist";

    }

    class Business {
        /**
         * Private, like the other per-holder prefixes.
         */
        private static final String URL_PREFIX = SCHEME_FULL + "business";
        /**
         * Single entry, the business prefix.
         */
        public static final String[] PREFIXS = new String[]{URL_PREFIX};
        /**
         * 首页
         */
        public static final String URL_HOME = URL_PREFIX + "/home";
    }

    class NewCommon {
        private static final String URL_PREFIX = SCHEME_FULL + "common";
        public static final String[] PREFIXS = new String[]{URL_PREFIX};
        public static final String URL_COMPONENT_IMG = URL_PREFIX + "/imgbrowser";
    }

    /**
     * Every address here is URL_PREFIX plus a path, so all of them start with the single PREFIXS
     * entry.
     */
    class Franchisee {
        private static final String URL_PREFIX = SCHEME_FULL + "franchisee";
        /**
         * Single entry, the franchisee prefix.
         */
        public static final String[] PREFIXS = new String[]{URL_PREFIX};

        /**
         * 联盟中心
         */
        public static final String URL_ALLIANCE_LIST = URL_PREFIX + "/list";

        /**
         * 联盟关联
         */
        public static final String URL_ALLIANCE_EDIT = URL_PREFIX + "/edit";

        /**
         * 待办列表
         */
        public static final String URL_TODO_LIST = URL_PREFIX + "/todolist";

        /**
         * 联盟坐标编辑
         */
        public static final String URL_COORDINATE_EDIT = URL_PREFIX + "/coordEdit";

        /**
         * 门店详情
         */
        public static final String URL_STORE_DETAIL = URL_PREFIX + "/storeDetails";
        /**
         * 门店关联
         */
        public static final String URL_STORE_RELEVANCY = URL_PREFIX + "/store/relevancy";

        public static final String URL_SHOW_NOTE_VIEW = URL_PREFIX + "/showNoteView";
    }

    /**
     * platform模块的一些跳转规则
     */
    public class Platform {
        private static final String URL_PREFIX = SCHEME_FULL + "platform";
        /**
         * Fields spelled as SCHEME_FULL + "platform/…" still start with this entry. Those with
         * other roots, such as URL_MOTION_LIVENESS or URL_MARKETING_CONTENT, do not.
         */
        public static final String[] PREFIXS = new String[]{URL_PREFIX};

        /**
         * 应用打开h5页面
         */
        public static final String URL_MAIN_COMMON_WEB = URL_PREFIX + "/commonWeb";

        /**
         * 签到详情
         */
        public static final String URL_SIGN_IN_DETAIL = URL_PREFIX + "/signInDetail";

        /**
         * 签到地址
         */
        public static final String URL_SIGN_IN_LOCATION = URL_PREFIX + "/signInLocation";

        /**
         * cloud plugin load
         */
        public static final String URL_LOAD_CLOUD_PLUGIN = URL_PREFIX + "/loadCloudPlugin";
        /**
         * 共享房委托
         */
        public static final String URL_MAIN_HOUSE_SHARE_WEB = URL_PREFIX + "/houseShareWeb";

        public static final String URL_MAIN_USER = URL_PREFIX + "/user";

        public static final String URL_MAIN_REMARK_INVALID = URL_PREFIX + "/remark";
        /*===== 设置模块 ===========================================================================*/
        public static final String URL_SETTING = URL_PREFIX + "/setting";
        public static final String URL_ERROR_CORRECTION = URL_PREFIX + "/errorCorrection";

        public static final String URL_HR_VACATERECORD = URL_PREFIX + "/vacateRecord";
        public static final String URL_PUNCH_CARD = URL_PREFIX + "/punchcard";

        /**
         * 主系统拍照+h5
         */
        public static final String URL_MAIN_PUZZLE_PLAYING = URL_PREFIX + "/puzzlePlaying";
        public static final String URL_MAIN_PUZZLE_GALLERY = URL_PREFIX + "/puzzleGallery";

        /**
         * URL_USER_PROFILE_DETAIL plus "/native", so that address is a leading substring of this
         * one.
         */
        public static final String URL_USER_DETAIL_NATIVE = URL_PREFIX + "/userProfileDetail/native";

        public static final String URL_AUTHENTICATOR = URL_PREFIX + "/authenticator";

        public static final String URL_AUTHENTICATOR_SETTING = URL_PREFIX + "/authenticatorSetting";

        /**
         * 活体检测
         */
        public static final String URL_MOTION_LIVENESS = SCHEME_FULL + "motionLiveness";

        /**
         * 身份证识别
         */
        public static final String URL_ID_CARD = SCHEME_FULL + "idCard";

        public static final String URL_USER_PROFILE_DETAIL = URL_PREFIX + "/userProfileDetail";

        /**
         * 拍照+详情
         */
        public static final String URL_PUZZLE = URL_PREFIX + "/puzzle";
        public static final String URL_PUZZLE_SHARE = URL_PREFIX + "/puzzleShare";
        public static final String URL_PUZZLE_TEMPLATE = URL_PREFIX + "/puzzleTemplate";
        public static final String URL_AGENT_CONTENT = URL_PREFIX + "/agentcontent";
        public static final String URL_MARKETING_CONTENT = SCHEME_LINKALLIANCE + "platform/marketingContent";
        public static final String URL_CONTRACT_DETAIL = URL_PREFIX + "/contract/contractDetail";
        public static final String URL_CONTRACT_LIST = URL_PREFIX + "/contract/list";
        public static final String URL_TREASURE_BOX = URL_PREFIX + "/treasureBox";
        public static final String URL_ABOUT_LINK = URL_PREFIX + "/aboutLink";
        public static final String URL_USER_MARK = URL_PREFIX + "/userMark";
        public static final String URL_QR_CODE = URL_PREFIX + "/qrCode";
        public static final String URL_LOANCALCULATION = URL_PREFIX + "/calculator";
        /**
         * Path "filePreview". URL_SCHEME_FILE_PREVIEW uses the different path "previewfile".
         */
        public static final String URL_FILE_PREVIEW = URL_PREFIX + "/filePreview";

        /**
         * 开城考试
         */
        public static final String URL_OPEN_CITY_EXAM = URL_PREFIX + "/openCityExam";


        /**
         * 工具类跳转url
         */
        public static final String URL_SCHEME_ABOUT_LINK = SCHEME_FULL + "about/link";
        public static final String URL_SCHEME_CALCULATOR = SCHEME_FULL + "calculator";
        public static final String URL_SCHEME_FILE_PREVIEW = URL_PREFIX + "/previewfile";
        public static final String URL_SCHEME_FAQ = SCHEME_FULL + "faqs/list";
        public static final String URL_SCHEME_AGENT_CONTENT = SCHEME_FULL + "agentcontent";
        public static final String URL_SCHEME_COMMON_WEBVIEW = SCHEME_FULL + "web/compaign";
        public static final String URL_SCHEME_COMMON_WEBVIEW2 = SCHEME_FULL + "web_path_compaign/compaign";

        /**
         * 自定义二维码样式
         */
        public static final String URL_MINI_CODE_EDIT = SCHEME_FULL + "platform/minicodeedit";
        /**
         * 简信
         */
        public static final String URL_SIMPLE_MESSAGE = URL_PREFIX + "/simpleMessage";
        /**
         * 自动回复
         */
        public static final String URL_AUTO_REPLY = URL_PREFIX + "/autoReply";

        /**
         * 如师
         */
        public static final String URL_RUSHI_MAIN = URL_PREFIX + "/rushiMain";
        public static final String URL_RUSHI_ORDER_WEBVIEW = URL_PREFIX + "/rushiOrderWebview";

        public static final String URL_QUESTION_ANSWER_ACTIVITY = SCHEME_FULL + "platform/questionAnswer";
        public static final String URL_ALL_CHANNELS = SCHEME_FULL + "platform/allChannels";
        public static final String URL_COMMON_WEBVIEW = SCHEME_FULL + "platform/commonWebview";
        public static final String URL_SCHEME_RUSHI_ORDERLIST = SCHEME_FULL + "rushi/orderlist";
        public static final String URL_SCHEME_WEEX = SCHEME_FULL + "weex";
        public static final String URL_SCHEME_PERSONAL_INFO = SCHEME_FULL + "personal/infopage";
        public static final String URL_SCHEME_CONTRACT_DETIAL = SCHEME_FULL + "contract/contractDetail";
        public static final String URL_SCHEME_CONTRACT_LIST = SCHEME_FULL + "box/contract_management";
        public static final String URL_SCHEME_SETTING = SCHEME_FULL + "setting/detail";
        public static final String URL_SCHEME_PUZZLE_ENTRY = SCHEME_FULL + "picstitching";
        public static final String URL_SCHEME_SELECT_ROLE = SCHEME_FULL + "selectRole";
    }

    class Tenant {
        private static final String URL_PREFIX = SCHEME_FULL + "tenant";
        private static final String URL_LINKALLIANCE_PREFIX = SCHEME_LINKALLIANCE + "tenant";

        /**
         * 房源推荐
         */
        public static final String URL_HOUSE_RECOMMEND = URL_PREFIX + "/recommend_house_detail";
        public static final String URL_HOUSE_RECOMMEND_ALL = URL_LINKALLIANCE_PREFIX + "/recommend_house_detail";
        /**
         * 拓客匹配活动
         */
        public static final String RECOMMEND_SELECT_ACTIVITY = URL_PREFIX + "/house_recommend_select_activity";
        public static final String RECOMMEND_SELECT_ACTIVITY_ALL = URL_LINKALLIANCE_PREFIX + "/house_recommend_select_activity";

        /**
         * 客源详情
         */
        public static final String CUSTOMER_DEMAND_DETAIL = URL_LINKALLIANCE_PREFIX + "/customer_demand_detail";
        public static final String MY_CUSTOMER_DEMAND_DETAIL = URL_LINKALLIANCE_PREFIX + "/my_customer_demand_detail";
        public static final String COMMON_HOME_ALL = URL_LINKALLIANCE_PREFIX + "/homepage";
        public static final String HOME_PAGE = URL_PREFIX + "/homepage";
    }

    /**
     * The public and static modifiers here are the ones an interface member class gets anyway.
     */
    public static class RentChannel {
        private static final String URL_PREFIX = SCHEME_FULL + "rentchannel";
        /**
         * 公寓更多筛选
         */
        public static final String URL_APARTMENT_MORE_FILTER = URL_PREFIX + "/apartment_more_filter";
    }

    /**
     * IM模块
     */
    class IM {
        /**
         * Same text as Main's private IM prefix, so each address built on it starts with an entry
         * of Main.PREFIXS.
         */
        private static final String URL_PREFIX = SCHEME_FULL + "im";
        /**
         * IM详情页
         */
        public static final String URL_CHAT_DETAIL = URL_PREFIX + "/chat_detail";
        /**
         * IM搜索页
         */
        public static final String URL_SEARCH_CONTACT_ACTIVITY = "SearchContactActivity";
        /**
         * IM搜索聊天记录
         */
        public static final String URL_SEARCH_CONVERSATION_FRAGMENT = URL_PREFIX + "/search_conversation_fragment";
        /**
         * 分组对话列表
         */
        public static final String URL_CATEGORY_CONVERSATION_LIST_FRAGMENT = URL_PREFIX + "/category_conversation_list_fragment";
        /**
         * 消息列表
         */
        public static final String URL_MESSAGE_LIST_ACTIVITY = URL_PREFIX + "/messagelist";
        /**
         * IM聊天记录转发
         */
        public static final String URL_CHAT_RELAY_LIST = URL_PREFIX + "/chat_relay_list";
        /**
         * IM发送个人业务咨询
         */
        public static final String URL_NEW_PERSONAL_SERVICE = URL_PREFIX + "/new_personal_service";

        public static final String URL_CHOOSE_VR_INTENT = URL_PREFIX + "/choose_vr_intent";

        public static final String URL_Gallery_IM = URL_PREFIX + "/gallery";

        /**
         * 新的IM模块
         */
        public static class ChatUi {

            public static final String URL_PREFIX = "lianjiaim://im/chatui";
            /**
             * 新IM会话列表页
             */
            public static final String URL_CONTACT_LIST = URL_PREFIX + "/contactList";
            /**
             * 新IM组织列表页
             */
            public static final String URL_ORG_LIST = URL_PREFIX + "/orgList";
            /**
             * 新IM搜索页
             */
            public static final String URL_SEARCH_CONTACT = URL_PREFIX + "/searchContact";
            /**
             * 订阅号详情页
             */
            public static final String URL_ACCOUNT_CONV_DETAIL = URL_PREFIX + "/accountConvDetail";

            public static final String URL_CREATE_GROUP_CONV  = URL_PREFIX + "/createGroupConv";

            public static final String URL_GROUP_JOIN_BY_QRCODE=URL_PREFIX + "/groupJoinByQrcode";
        }

    }

}
