/*
 * Holds the app's route strings, grouped into nested interfaces by module, along with the
 * parameter keys those routes use. Most routes are SCHEME_FULL followed by a path; for example,
 * Login.URL_LOGIN is the scheme, then "://", then "login". Local is the exception and builds its
 * routes on LOCAL_SCHEME instead. Login, Main, Operation, IM, Platform, Manager and Work each end
 * with a PATHS array that lists some of their routes. Local, WebView, Tab and AlliancePlugin have
 * no such array. A route that is not written into a PATHS array is not listed there, even if it is
 * declared in the same group.
 */
package com.torneza.newlink.libcore.bus.router;

public interface ModuleUri {

    //URL中scheme显示
    String LOCAL_SCHEME = "local://";
    /**
     * SCHEME is the bare scheme name. SCHEME_FULL adds "://" to it and is the prefix that every
     * group except Local concatenates with its path.
     */
    String SCHEME = "lianjiaatom";
    String SCHEME_FULL = "lianjiaatom://";



    String PLUGIN = "fjh";
    String PLUGIN_IM = "fjhim";

    String PARAM_CONTENT = "content";
    String PARAM_EXT = "ext";

    //app内分享给同事参数，上传 客户时、房源
    String PARAM_AGENT_ID = "id";

    /**
     * These routes start with LOCAL_SCHEME, so they never share the SCHEME_FULL prefix of the
     * other groups' routes.
     */
    interface Local {
        // Also used by the new-house plug-in (its copy of this interface).
        String DIALOG_ERROR = LOCAL_SCHEME + "dialog/error";
        // WebView
        String WebView = LOCAL_SCHEME + "webview";
    }
    /**
     *  web
     */
    interface WebView {
        /**
         * WEB is the only route in this group. HTTP and HTTPS are plain URL scheme prefixes, and
         * the remaining fields are parameter keys rather than routes.
         */
        String WEB = SCHEME_FULL + "web/compaign";
        String HTTP = "http://";
        String HTTPS = "https://";
        // web 页面跳转后，新webview 的标题
        String TITLE = "title";
        String URL = "url";
        // web 页面是否带 statusBar
        String HAS_STATUSBAR = "has_statusbar";
        // 是否是独立活动，并非新建的 webview 可返回之前的 webview，不填默认 true
        String INDEPENDENT = "independent";
        // 打开一个页面是否要浮层
        String FLOATING = "floating";
        // POST 请求参数
        String POST_PARAMS = "post_params";
    }

    /**
     * Login 模块
     */
    interface Login {
        // Also used by the new-house plug-in (its copy of this interface).
        String URL_REGIST = SCHEME_FULL + "newhouse/register";
        String URL_LOGIN = SCHEME_FULL + "login";

        String URL_PASSWORD = SCHEME_FULL + "password";

        String URL_SPLASH = SCHEME_FULL + "splash";

        String URL_UPDATE_DIALOG = SCHEME_FULL + "common/updateDialog";

        String URL_API_OVERDUE_DIALOG = SCHEME_FULL + "common/apioverduedialog";

        /**
         * A parameter key for passing dialog text, not a route, so no PATHS array lists it.
         */
        String KEY_DIALOG_MSG = "key_dialog_msg";

        /**
         * These four result codes run in sequence from 10000 to 10003. Each one must stay distinct
         * so callers can tell the outcomes apart.
         */
        int UPDATE_RESULTCODE_CANCEL = 10000;
        int UPDATE_RESULTCODE_NO = 10001;
        int UPDATE_RESULTCODE_ERROR = 10002;
        int UPDATE_RESULTCODE_CANCEL_INSTALL = 10003;

        /**
         * Lists every route declared in Login except URL_REGIST, whose path sits under
         * "newhouse/".
         */
        String[] PATHS = new String[]{
                URL_LOGIN,
                URL_PASSWORD,
                URL_SPLASH,
                URL_UPDATE_DIALOG,
                URL_API_OVERDUE_DIALOG
        };
    }

    interface Main {

        String URL_MAIN_ACTIVITY = SCHEME_FULL + "homepage";

        String URL_SHARE_WEIBO = SCHEME_FULL + "share/weibo";

        /**
         * Lists both Main routes.
         */
        String[] PATHS = new String[]{
                URL_MAIN_ACTIVITY,
                URL_SHARE_WEIBO
        };
    }


    /**
     * Operation模块
     */
    interface Operation {
        // Also used by the new-house plug-in (its copy of this interface).
        String PARAMS_DESC = "param";
        String URL_WORLD_CUP = SCHEME_FULL + "newhouse/activity/puzzle";
        String URI_DEAL_NEWS = SCHEME_FULL + "newhouse/dealnews";

        String URL_PERFORMANCERANK = SCHEME_FULL + "sales/rankList";

        /**
         * Carries the same key string "type" as Work.House.PARAMS_HOUSELIST_TYPE. The two keys are
         * only told apart by the route they travel with.
         */
        String PARAMS_EXHIBITION_LIST_TYPE = "type";

        String URL_EXHIBITION_LIST = SCHEME_FULL + "newhouse/agent/exhibitionList";

        String PARAMS_COMPAREID = "compareId";

        String URL_INTEGRAL_RANK = SCHEME_FULL + "newhouse/agent/integralrank";

        /**
         * URL_WORLD_CUP is left out of this list, so only four of the five Operation routes appear
         * here.
         */
        String[] PATHS = new String[]{
                URL_EXHIBITION_LIST,
                URL_INTEGRAL_RANK,
                URL_PERFORMANCERANK,
                URI_DEAL_NEWS
        };
    }


    /**
     * IM Router uri
     */
    interface IM {

        String URL_ACCOUNT_DETAIL = SCHEME_FULL + "account/detail";

        String URL_WORKMATE_CONTACT = SCHEME_FULL + "workmatecontacts";

        //个人信息参数ucid
        String PARAMS_ACCOUNT_UCID = "com.cydetec.sdk.chatui.conv.account.ucid";

        /**
         * Lists both IM routes; the ucid key above is a parameter, not a route.
         */
        String[] PATHS = new String[]{
                URL_ACCOUNT_DETAIL,
                URL_WORKMATE_CONTACT
        };
    }


    /**
     * 平台相关：个人主页、业务经理信息、设置、关于、贷款计算器
     */
    interface Platform {
        //个人主页
        String URL_USER_DETAIL = SCHEME_FULL + "agent/detail";
        //个人信息参数id
        String PARAMS_USERID = "id";
        // 业务经理信息
        String URL_BUSSMANAGERINFO = SCHEME_FULL + "agent/businessmanager";
        // 设置
        String URL_SETTING = SCHEME_FULL + "setting";
        // 关于
        String URL_ABOUT = SCHEME_FULL + "about";
        // 贷款计算器
        String URL_LOANCALCULATION = SCHEME_FULL + "calculator";

        /**
         * Borrows WebView.HTTP, WebView.HTTPS and WebView.WEB, so this list also covers plain web
         * addresses alongside the five Platform routes.
         */
        String[] PATHS = new String[]{
                WebView.HTTP,
                WebView.HTTPS,
                WebView.WEB,
                URL_BUSSMANAGERINFO,
                URL_SETTING,
                URL_ABOUT,
                URL_LOANCALCULATION,
                URL_USER_DETAIL
        };
    }


    /**
     * 管理相关
     * 签到、幸福业绩、报表中心 ..
     */
    interface Manager {
        /**
         * Signin
         */
        String URL_SIGNIN = SCHEME_FULL + "signin/detail";
        /**
         * 幸福业绩
         */
        String URL_AGENT_ACHIEVEMENT = SCHEME_FULL + "newhouse/agent/achievement";

        /**
         * 客户转化模块
         */
        String URL_CUSTOMER_TRANSFORM = SCHEME_FULL + "newhouse/manage/customertransform";
        /**
         * 成交数据列表
         */
        String URL_DEAL_DATA = SCHEME_FULL + "newhouse/manage/dealdata";

        /**
         * 项目数据页面
         */
        String URL_PROJECT_DATA = SCHEME_FULL + "newhouse/manage/projectdata";
        /**
         * 工作量数据页面
         */
        String URL_WORK_LOAD = SCHEME_FULL + "newhouse/manage/workloaddata";

        /**
         * Lists all six Manager routes, in the order they are declared.
         */
        String[] PATHS = {
                URL_SIGNIN,
                URL_AGENT_ACHIEVEMENT,
                URL_CUSTOMER_TRANSFORM,
                URL_DEAL_DATA,
                URL_PROJECT_DATA,
                URL_WORK_LOAD
        };
    }


    /**
     * 工作
     * 项目、客户、接单、文件预览 ..
     */
    interface Work {
        // Also used by the new-house plug-in (its copy of this interface).
        String URI_TRANS_SHARE = SCHEME_FULL + "newhouse/trans/share";
        /**
         * Some of these names start with FRAGMENT_ and others with URI_ or URL_, but every one is
         * built the same way, as SCHEME_FULL plus a path.
         */
        String URI_STORE_SHARE = SCHEME_FULL + "newhouse/store/share";
        String URL_CHOOSE_CUSTOMER = SCHEME_FULL + "newhouse/customer/choose";
        String FRAGMENT_CUSTOMER_FEED = SCHEME_FULL + "newhouse/fragment/customer/feed";
        String FRAGMENT_CUSTOMER_LIST = SCHEME_FULL + "newhouse/fragment/customer/list";
        String FRAGMENT_CUSTOMER_SEARCH = SCHEME_FULL + "newhouse/fragment/customer/search";
        String URI_AGENTMAINPAGEINFO = SCHEME_FULL + "newhouse/agent/mainpageinfo";
        String URI_YUECHE_GRAB = SCHEME_FULL + "newhouse/vipopportunity";// 约车抢查看页面
        String URI_CUSTOMER_OPPORTUNITY = SCHEME_FULL + "newhouse/customer/businessopportunity";
        String FRAGMENT_OPPORTUNITY_MANAGER = SCHEME_FULL + "newhouse/fragment/opportunity/manager";//管理 签单，封卖，删除
        String PARAMS_DELEGATE_EDITABLE = "delegateEditable";  // 代理商审核详情页设置是否允许编辑相册值
        String URI_WAIT_GRAB_LIST = SCHEME_FULL + "newhouse/panning/waitgrablist";   // 待抢跟进客户列表
        String URL_MSG_CUSTOMER_RECOMMEND = SCHEME_FULL + "newhouse/message/customer/recommend";  // 客户推荐消息列表
        String URL_MSG_AGENT_DYNAMIC = SCHEME_FULL + "newhouse/message/agent/dynamic";


        // 报备
        String URL_REPORT = SCHEME_FULL + "reportcreater";

        // 调度状态
        String URL_DISPATCH_STATUS = SCHEME_FULL + "newhouse/agent/dispatchStatus";
        // 预览文件
        String URI_FILE_PREVIEW = SCHEME_FULL + "newhouse/datum/file/preview";
        // 预览图片
        String URI_IMAGE_PREVIEW = SCHEME_FULL + "newhouse/datum/image/preview";
        // 成交列表
        String URI_PERFORMANCE_DEAL = SCHEME_FULL + "newhouse/performance/deal";

        /**
         * Customer
         */

        String URL_CONVERSION_ADDCUSTOMER = SCHEME_FULL + "newhouse/conversion/addcustomer";

        /**
         * Unlike most routes in this group, this path starts with "agent/" rather than
         * "newhouse/".
         */
        String URL_RESBLOCK_FOLLOWED = SCHEME_FULL + "agent/resblock/followed";

        String URI_OPPORTUNITY = SCHEME_FULL + "newhouse/opportunity";

        String URI_CUSTOMER_SHARE = SCHEME_FULL + "newhouse/customer/share";

        /**客户共享池*/
        String URL_SHAREPOOL_DETAIL = SCHEME_FULL + "newhouse/customer/detail/public";

        /**我的客户*/
        String URL_CUSTOM_DETAIL = SCHEME_FULL + "newhouse/customer/detail/private";

        String IM_CUSTOMER_DYNAMIC = SCHEME_FULL + "newhouse/customer/dynamic";

        String URL_DISTRIBUTION_LIST = SCHEME_FULL + "newhouse/customer/distributionlist";

        String URL_CUSTOMER_RECOMMEND = SCHEME_FULL + "newhouse/customer/recommend";
        //客户接待人员指派
        String URI_RECEIVER_RECOMMEND = SCHEME_FULL + "newhouse/customer/recommendpoollist";

        /** 推荐报备接待人名字或电话 */
        String URI_RECOMMEND_AGENTLIST = SCHEME_FULL + "newhouse/recommend/agentlist";



        // 新房上传客户
        String URL_ADDCUSTOMER = SCHEME_FULL + "newhouse/addcustomer";

        /**
         * Parameter keys that travel with the customer routes; they are not routes themselves.
         */
        String PARAMS_ADDCUSTOMER_NEEDCHECK = "needcheck";

        String PARAMS_CUSTOMER_INFO = "customerInfo";

        String PARAMS_CUSTOMERID = "customerId";

        String PARAMS_FROM_MANAGER = "from_manager";


        /**
         * TabModule
         */
        String PARAMS_TAB_CODE = "code";


        /**
         * 新房
         * 新盘列表 新盘详情 新盘动态
         */
        interface House {
            // Also used by the new-house plug-in (its copy of this interface).
            String HOUSE_WAP = SCHEME_FULL + "newhouse/wap/share";
            /**
             * The House routes are referenced as Work.House.X. Work.PATHS lists four of them:
             * URL_HOUSE_DETAIL, HOUSE_DM, IM_HOUSE_DYNAMIC and URL_HOUSELIST.
             */
            String FRAGMENT_HOUSE_LIST = SCHEME_FULL + "newhouse/fragment/resblock/list";
            String FRAGMENT_HOUSE_SEARCH = SCHEME_FULL + "newhouse/fragment/resblock/search";
            String URL_HOUSELIST = SCHEME_FULL + "newhouse/houselist";

            /**
             * Holds the same "type" string as Operation.PARAMS_EXHIBITION_LIST_TYPE.
             */
            String PARAMS_HOUSELIST_TYPE = "type";

            String PARAMS_HOUSELIST_TITLE = "title";

            String PARAMS_PROJECTID = "projectId";

            String IM_HOUSE_DYNAMIC = SCHEME_FULL + "newhouse/resblock/dynamic";

            //大图
            String HOUSE_DM = SCHEME_FULL + "web/dm/newhouse/detail";
            //小图
            String URL_HOUSE_DETAIL = SCHEME_FULL + "newhouse/resblock/detail";
        }

        /**
         * Lists 21 routes taken from Work and its House group. None of the FRAGMENT_ routes appear
         * here, and neither do HOUSE_WAP, URI_TRANS_SHARE or URI_STORE_SHARE.
         */
        String[] PATHS = new String[]{
                House.URL_HOUSE_DETAIL,
                House.HOUSE_DM,
                House.IM_HOUSE_DYNAMIC,
                URL_CUSTOM_DETAIL,
                IM_CUSTOMER_DYNAMIC,
                URL_SHAREPOOL_DETAIL,
                URL_CONVERSION_ADDCUSTOMER,
                URL_CUSTOMER_RECOMMEND,
                URL_REPORT,
                URL_DISPATCH_STATUS,
                URI_FILE_PREVIEW,
                URI_IMAGE_PREVIEW,
                URI_PERFORMANCE_DEAL,
                House.URL_HOUSELIST,
                URL_ADDCUSTOMER,
                URI_OPPORTUNITY,
                URL_RESBLOCK_FOLLOWED,
                URI_CUSTOMER_SHARE,
                URL_DISTRIBUTION_LIST,
                URI_RECOMMEND_AGENTLIST,
                URI_RECEIVER_RECOMMEND
        };
    }


    interface Tab {
        /**
         * Tab has no PATHS array. UIConfig.hasHouseTab compares each configured tab's actionUrl
         * against HOUSE exactly.
         */
        String INDEX = SCHEME_FULL + "tab/index";

        String HOUSE = SCHEME_FULL + "tab/house";

        String CUSTOMER = SCHEME_FULL + "tab/customer";

        String MSG = SCHEME_FULL + "tab/msg";

        String MY = SCHEME_FULL + "tab/my";
    }


    interface AlliancePlugin {
        /**
         * These two routes sit under SCHEME_FULL with no "newhouse/" segment, and no PATHS array
         * lists them.
         */
        String URL_HOUSE_SEARCH = SCHEME_FULL + "house/search";
        String URL_CUSOTMER_SEARCH = SCHEME_FULL + "customer/search";
    }
}
