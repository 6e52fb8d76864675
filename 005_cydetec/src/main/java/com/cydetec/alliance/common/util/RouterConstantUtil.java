/*
 * Holds only String constants, grouped in nested classes by area: login, customer, house, main, IM
 * and platform. There are no methods and no state. Callers read each constant through its nested
 * class name, for example RouterConstantUtil.Main.USER_ID.
 */
package com.cydetec.alliance.common.util;

public class RouterConstantUtil {
    /**
     * This is a non-static inner class, but its fields are compile-time constants, so they are
     * read without any instance of it or of the outer class.
     */
    public class Login {
        public static final String LOGIN_KEY = "login_key";
        public static final String LOGIN_CONFIG_INFOVO = "login_configInfoVo";
        public static final String LOGIN_TEMPLATE_VO = "login_templateVo";
        public static final String LOGIN_TEMPLATE_LIST = "login_templateList";
        public static final String LOGIN_AGENT_INFO = "login_agentInfo";
        public static final String LOGIN_IMAGE_URL = "login_imageUrl";
        public static final String LOGIN_IMG_TYPE = "login_imgType";
        public static final String LOGIN_UPGRADE_APK_FILE_PATH = "login_apk_path";
        public static final String LOGIN_UPGRADE_TYPE = "login_upgrade_type";
    }

    public class Customer {
        public static final String CUSTOMER_IM_PUSH_CONVID = "convId";

        /**
         * Blocks construction: any attempt, such as one through reflection, fails with
         * IllegalStateException. The other nested classes have no such guard.
         */
        private Customer() {
            throw new IllegalStateException("Utility class");
        }
    }

    public class House {
        public static final String HOUSE_HOUSEID = "house_houseId";
        public static final String HOUSE_FEED_DATA = "house_feed_data";
    }

    public class Main {
        /**
         * Changing a value here changes the key for every user of the constant at once. Code that
         * spells the same string out as a literal would stop matching.
         */
        public static final String EXTRA_TAB_KEY = "sub_tab";
        public static final String USER_ID = "userId";
        public static final String EXTRA_MAIN_TYPE = "type";
        public static final String EXTRA_MAIN_FORWARD = "forward";
        public static final String EXTRA_MAIN_URL = "url";
        public static final String EXTRA_MAIN_CONTENT = "content";
        public static final String EXTRA_MAIN_SHAREMODEL = "shareModel";
        public static final String EXTRA_MAIN_ACCOUNT_ID = "accountId";
        public static final String EXTRA_IS_VSCK = "isVsck";
        public static final String EXTRA_MAIN_ALL_USERINFO = "userInfos";
        public static final String EXTRA_MAIN_MESSAGE = "message";

        /**
         * 未读消息 id
         **/
        public static final String EXTRA_MAIN_UNREAD_ID = "id";
        /**
         * 图书信息
         **/
        public static final String EXTRA_MAIN_BOOKSHOW_DATA = "bookShowData";
        /**
         * 包含多个参数的 Bundle
         **/
        public static final String EXTRA_MAIN_BUNDLE = "bundle";
        public static final String EXTRA_MAIN_UCID = "ucid";
    }

    /**
     * Unlike its siblings, this is a static nested class. The first two keys use dotted,
     * package-style values, while the rest are short words.
     */
    public static class IM {
        public static final String KEY_SERVICE_CONV_ID = "com.torneza.im.owner.KEY_SERVICE_CONV_ID";
        public static final String KEY_SERVICE_TYPE = "com.torneza.im.owner.KEY_SERVICE_TYPE";
        public static final String CONV_TYPE_LIST = "conv_type_list";
        public static final String MSG_CONTENT = "msg_content";
        public static final String MSG_TYPE = "msg_type";
    }

    public class Platform {
        /**
         * 捷径主页由服务端下发的主页面配置属性
         **/
        public static final String PLATFORM_MAINPAGE_CONFIG_VO = "main_page_resource_vo";
        /**
         * 插件资源包文件名
         **/
        public static final String CLOUD_PLUGIN_PACKAGENAME = "cloud_plugin_packagename";
        /**
         * 插件页面 schema
         **/
        public static final String CLOUD_PLUGIN_PAGE_SCHEMA = "cloud_plugin_page_schema";
        /**
         * 插件页面 参数 json 类型
         **/
        public static final String CLOUD_PLUGIN_INFO = "cloud_plugin_info";
    }


}
