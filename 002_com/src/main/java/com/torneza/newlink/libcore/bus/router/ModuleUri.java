package com.torneza.newlink.libcore.bus.router;

public interface ModuleUri {

    String SCHEME_FULL = "lianjiaatom://";
    /**
     * Used only by Local below; those routes do not start with SCHEME_FULL.
     */
    String LOCAL_SCHEME = "local://";
    /**
     * The key string "id" is also the value of Platform.PARAMS_USERID and
     * MethodRouterUri.MAIN_PARAMS.EXTRA_MAIN_UNREAD_ID.
     */
    String PARAM_AGENT_ID = "id";
    String PARAM_CONTENT = "content";
    String PARAM_EXT = "ext";

    String PLUGIN = "newlink";

    interface Main {

        //main
        String URL_MAIN_ACTIVITY = SCHEME_FULL + "main/main";

        String URL_SHARE_WEIBO = SCHEME_FULL + "share/weibo";

        /**
         * Lists Main's two routes in declaration order. A route added to Main appears here only if
         * it is also added to this initializer; the trailing comma is legal Java.
         */
        String[] PATHS = {

                URL_MAIN_ACTIVITY,
                URL_SHARE_WEIBO,

        };
    }

    interface Manager {

        String URL_AGENT_ACHIEVEMENT = SCHEME_FULL + "newhouse/agent/achievement";

        String URL_WORK_LOAD = SCHEME_FULL + "newhouse/manage/workloaddata";

        String URL_DEAL_DATA = SCHEME_FULL + "newhouse/manage/dealdata";

        String URL_SIGNIN = SCHEME_FULL + "signin/detail";

        String URL_PROJECT_DATA = SCHEME_FULL + "newhouse/manage/projectdata";

        String URL_CUSTOMER_TRANSFORM = SCHEME_FULL + "newhouse/manage/customertransform";
    }

    interface Login {

        //更新弹窗
        String URL_UPDATE_DIALOG = SCHEME_FULL + "login/updateDialog";
        /**
         * URL_LOGIN sits under "login/", while URL_REGIST and URL_PASSWORD below sit under
         * "newhouse/".
         */
        String URL_LOGIN = SCHEME_FULL + "login/login";
        //注册
        String URL_REGIST = SCHEME_FULL + "newhouse/register";
        //找回密码
        String URL_PASSWORD = SCHEME_FULL + "newhouse/find/password";

        /**
         * This is a plain key rather than a route, so it carries no scheme.
         */
        String KEY_DIALOG_MSG = "key_dialog_msg";
    }

    /**
     * Operation mixes routes (URL_ and URI_ names) with the plain keys "type", "param" and
     * "compareId" (PARAMS_ names). URL_PERFORMANCERANK sits under "sales/", not "newhouse/".
     */
    interface Operation {
        String URL_EXHIBITION_LIST = SCHEME_FULL + "newhouse/agent/exhibitionList";
        String URL_INTEGRAL_RANK = SCHEME_FULL + "newhouse/agent/integralrank";
        String URL_PERFORMANCERANK = SCHEME_FULL + "sales/rankList";
        String PARAMS_EXHIBITION_LIST_TYPE = "type";
        String URI_DEAL_NEWS = SCHEME_FULL + "newhouse/dealnews";
        String PARAMS_DESC = "param";
        String PARAMS_COMPAREID = "compareId";
        String URL_WORLD_CUP = SCHEME_FULL + "newhouse/activity/puzzle";
    }

    /**
     * Work mixes keys, page routes and fragment routes; its FRAGMENT_ routes use
     * "newhouse/fragment/..." paths.
     */
    interface Work {

        /**
         * 客户模块
         */
        String PARAMS_CUSTOMER_INFO = "customerInfo";
        String PARAMS_TAB_CODE = "code";
        String PARAMS_FROM_MANAGER = "from_manager";
        String PARAMS_ADDCUSTOMER_NEEDCHECK = "needcheck";
        String URI_TRANS_SHARE = SCHEME_FULL + "newhouse/trans/share";
        String URI_STORE_SHARE = SCHEME_FULL + "newhouse/store/share";
        String URI_CUSTOMER_SHARE = SCHEME_FULL + "newhouse/customer/share";
        String URL_DISPATCH_STATUS = SCHEME_FULL + "newhouse/agent/dispatchStatus";
        String URI_RECOMMEND_AGENTLIST = SCHEME_FULL + "newhouse/recommend/agentlist";
        String URL_CHOOSE_CUSTOMER = SCHEME_FULL + "newhouse/customer/choose";
        String URL_REPORT = SCHEME_FULL + "reportcreater"; //报备流程入口
        String FRAGMENT_CUSTOMER_FEED = SCHEME_FULL + "newhouse/fragment/customer/feed";
        String FRAGMENT_CUSTOMER_LIST = SCHEME_FULL + "newhouse/fragment/customer/list";
        String FRAGMENT_CUSTOMER_SEARCH = SCHEME_FULL + "newhouse/fragment/customer/search";
        String PARAMS_CUSTOMERID = "customerId";  //客户详情
        String URI_AGENTMAINPAGEINFO = SCHEME_FULL + "newhouse/agent/mainpageinfo";
        String URI_YUECHE_GRAB = SCHEME_FULL + "newhouse/vipopportunity";// 约车抢查看页面
        String URI_OPPORTUNITY = SCHEME_FULL + "newhouse/opportunity";  // 商机抢查看页面
        String URI_CUSTOMER_OPPORTUNITY = SCHEME_FULL + "newhouse/customer/businessopportunity";
        String URI_PERFORMANCE_DEAL = SCHEME_FULL + "newhouse/performance/deal";
        String FRAGMENT_OPPORTUNITY_MANAGER = SCHEME_FULL + "newhouse/fragment/opportunity/manager";//管理 签单，封卖，删除
        String URL_ADDCUSTOMER = SCHEME_FULL + "newhouse/addcustomer";   //新增客源
        String URL_CONVERSION_ADDCUSTOMER = SCHEME_FULL + "newhouse/conversion/addcustomer";  // 新增转化客户
        String URL_RESBLOCK_FOLLOWED = SCHEME_FULL + "resblock/followed";//关注楼盘的列表
        String URL_CUSTOM_DETAIL = SCHEME_FULL + "newhouse/customer/detail/private"; //新房客户详情
        String PARAMS_DELEGATE_EDITABLE = "delegateEditable";  // 代理商审核详情页设置是否允许编辑相册值
        String URI_IMAGE_PREVIEW = SCHEME_FULL + "newhouse/datum/image/preview";  // 资料库
        String URI_FILE_PREVIEW = SCHEME_FULL + "newhouse/datum/file/preview";   // 资料库

        String URI_WAIT_GRAB_LIST = SCHEME_FULL + "newhouse/panning/waitgrablist";   // 待抢跟进客户列表
        String URI_RECEIVER_RECOMMEND = SCHEME_FULL + "newhouse/customer/recommendpoollist";   // 推荐跟进拟接收公共池列表

        /**
         * 分销
         */
        String URL_SHAREPOOL_DETAIL = SCHEME_FULL + "newhouse/customer/detail/public";  //公共池客户详情
        String URL_DISTRIBUTION_LIST = SCHEME_FULL + "newhouse/customer/distributionlist";  // 分销单列表
        String URL_CUSTOMER_RECOMMEND = SCHEME_FULL + "newhouse/customer/recommend";  // 推荐
        String URL_MSG_CUSTOMER_RECOMMEND = SCHEME_FULL + "newhouse/message/customer/recommend";  // 客户推荐消息列表


        //IM 经纪人动态 批量发送
        String URL_MSG_AGENT_DYNAMIC = SCHEME_FULL + "newhouse/message/agent/dynamic";

        /**
         * 楼盘模块
         */
        interface House {

            // 楼盘详情
            String URL_HOUSE_DETAIL = SCHEME_FULL + "newhouse/resblock/detail";
            String URL_HOUSELIST = SCHEME_FULL + "newhouse/houselist";
            /**
             * "title" and "type" are the same strings as WebView.TITLE and
             * Operation.PARAMS_EXHIBITION_LIST_TYPE.
             */
            String PARAMS_HOUSELIST_TITLE = "title";
            String PARAMS_HOUSELIST_TYPE = "type";
            String PARAMS_PROJECTID = "projectId";
            // 楼盘详情动态
            String IM_HOUSE_DYNAMIC = SCHEME_FULL + "newhouse/resblock/dynamic";
            // 楼盘详情wap页
            String HOUSE_WAP = SCHEME_FULL + "newhouse/wap/share";
            // 楼盘列表fragment
            String FRAGMENT_HOUSE_LIST = SCHEME_FULL + "newhouse/fragment/resblock/list";
            // 楼盘搜索fragment
            String FRAGMENT_HOUSE_SEARCH = SCHEME_FULL + "newhouse/fragment/resblock/search";

            // 楼盘详情页面内嵌 H5 地址
            String HOUSE_DM = SCHEME_FULL + "web/dm/newhouse/detail";

        }
    }

    /**
     * Only MSG and MY sit under "tab/"; CUSTOMER and HOUSE point to "customer/fragment/source" and
     * "house/fragment/source".
     */
    interface Tab {

        String MSG = SCHEME_FULL + "tab/msg";

        String CUSTOMER = SCHEME_FULL + "customer/fragment/source";

        String HOUSE = SCHEME_FULL + "house/fragment/source";

        String MY = SCHEME_FULL + "tab/my";

    }

    interface Platform {

        String URL_USER_DETAIL = SCHEME_FULL + "newhouse/agent/detail";

        String URL_ABOUT = SCHEME_FULL + "about";

        String URL_SETTING = SCHEME_FULL + "setting";

        //经纪人他的业务经理信息
        String URL_BUSSMANAGERINFO = SCHEME_FULL + "agent/businessmanager";

        /**
         * The value is "id", the same as PARAM_AGENT_ID at the top.
         */
        String PARAMS_USERID = "id";
    }

    interface WebView {
        String URL = "url";

        String TITLE = "title";

        String POST_PARAMS = "post_params";

        String INDEPENDENT = "independent";

        String HAS_STATUSBAR = "has_statusbar";

        //floating字段为true时，webview会常驻顶部
        String FLOATING = "floating";

        String HTTP = "http://";

        String HTTPS = "https://";
    }

    interface AlliancePlugin {
        String URL_HOUSE_SEARCH = SCHEME_FULL + "house/search";
        String URL_CUSOTMER_SEARCH = SCHEME_FULL + "customer/search";
    }

    interface Local {
        String DIALOG_ERROR = LOCAL_SCHEME + "dialog/error";
        String WebView = LOCAL_SCHEME + "webview";
    }
}
