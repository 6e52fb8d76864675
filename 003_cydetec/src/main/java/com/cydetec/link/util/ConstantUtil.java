/*
 * Holds string keys for Bundle extras and router parameters, plus numeric codes used by the IM
 * link screens, on top of the constants inherited from the chat UI ConstantUtil. IntentUtil
 * statically imports these names to build the bundles it hands to the router, so changing a value
 * here changes what the target screens read.
 */
package com.cydetec.link.util;

public class ConstantUtil extends com.cydetec.sdk.chatui.util.ConstantUtil {
    public static final String FROM = "from";

    /**
     * Passed as the "requestCode" extra when IntentUtil.startSecondHouseActivity opens the house
     * picker.
     */
    public static final int FROM_IM = 3;

    public static final String FROM_IM_HOUSE_DETAIL = "im_house_detail";
    public static final String FROM_IM_RUSHI_ORDER = "im_rushi_orger";

    public static final String NEWLINK_PACKAGE_NAME = "com.torneza.newlink";

    public static final String FLAVOR_FJH = "fjh";
    public static final String FLAVOR_LINK = "link";
    public static final String FLAVOR_A_PLUS = "a_plus";

    public static final String FROM_HOUSE_WAP = "house_wap";

    public static final String HOUSE_ID = "house_id";

    /**
     * IntentUtil.goToErrorCorrectionActivity tags its navigation with this request code.
     */
    public static final int REQUEST_CODE_ERROR_CORRECTION = 1001;

    //界面传递参数相关
    public static final String KEY_URL = "key_url";
    /**
     * IntentUtil.startNewHouseCard sets NEED_SEND and FROM_HOUSE_WAP to true and copies the URL
     * extra into FROM before opening the common web view.
     */
    public static final String NEED_SEND = "need_send";
    public static final String BIZ_SRC = "bizSrc";

    public static final String PAGE_INDEX = "pageIndex";
    /**
     * ID carries a Long feed id or a String user id, depending on the caller in IntentUtil, so the
     * reading screen must use the matching getter.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String REDIRECT_URL = "redirectUrl";
    public static final String BENABLE = "bEnable";
    public static final String QR_CODE_URL = "qrCodeUrl";
    public static final String ACCOUNTTYPE = "accountType";

    public static final String IDENTIFIER = "identifier";

    public static final String CONV_ID = "convId";

    public static final String APPID = "appId";

    public static final String CONV_TYPE = "convType";
    public static final String CONV_TYPE_LIST = "convTypeList";

    public static final String MSG_LIST = "msgList";
    public static final String SRC_MAP = "srcMap";
    public static final String CALLBACK = "callback";
    public static final String MSG_PAYLOAD = "msgPayload";
    public static final String ROOMID = "roomid";

    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String ORG_CODE = "orgCode";
    public static final String ORG_NAME = "orgName";
    public static final String SHOULD_ALERT = "shouldAlert";
    public static final String INFO = "info";

    // IM错误码
    public static final String ERRNO = "errno";
    public static final int IMSUCCESS_ERRNO = 0;
    public static final int IMEXCEPTION_ERRNO = -1;
    public static final int IMEXCEPTION_CREAE_CONV_ERRNO = -2;
    public static final int IMEXCEPTION_SEND_MSG_ERRNO = -3;
    public static final int IMEXCEPTION_USER_FORBIDDEN_ERRNO = 42502;

    //router传值时使用
    public static final String ACTION = "action";
    public static final String PARAM = "param";
    /**
     * Name under which IntentUtil passes the Context itself as a router parameter, next to the
     * Bundle, for routes that are invoked rather than navigated to.
     */
    public static final String CONTEXT = "context";

    public static final String UCID = "ucid";

    public static final String MSG_TYPE = "msgType";

    public static final String KAVLIB_VERSION = "avlib_version";

    public static final String SOURCE = "source";

    // 选中会话的收藏
    public static final String IS_CURRENT_CONV = "isCurrentConv";

    // 登出广播action
    public static final String RECEIVER_ACTION_IM_LOGOUT = "com.torneza.im.logout";
    public static final String IS_MSG_LIST = "isMsgList";

    //PHOTO_STR_TYPE
    public interface PHOTO_STR_TYPE {
        /**
         * Fields declared in these nested interfaces are implicitly public, static and final, so
         * each interface acts as a small named group of constants.
         */
        String file = "file";
        String url = "url";
    }

    //SIMPLE_MESSAGE_ITEM
    public interface SIMPLE_MESSAGE_ITEM {
        /**
         * goToSimpleMessageActivity uses these types to pick which fixed conversation's unread
         * count to clear when no id is given: 60 clears LMALL_ORDER and 50 clears REDS_MESSAGE.
         */
        int TYPE_CYDETEC_SHOP = 60;
        int TYPE_BUILD_DICTIONARY = 50;
    }

    //CHAT_SCHEME
    public interface CHAT_SCHEME {
        String chat_scheme = "chatlink://";
        String call_scheme = "calllink://";
    }

    //ENTRUST_TYPE
    public interface ENTRUST_TYPE {
        String new_delegation = "new_delegation";
        String to_verify = "to_verify";
        String handled = "handled";
    }

    //ENTRUST_STATUS
    public interface ENTRUST_STATUS {
        String valid = "valid";
        String done = "done";
        String reject = "reject";
        String duplicate = "duplicate";
        String expire = "expire";
    }

    //OWNER_FEED_TYPE
    public interface OWNER_FEED_TYPE {
        String price_apply = "price_apply";
        String price_notify = "price_notify";
        String broadcast = "broadcast";
    }

    //change_status_action
    public interface CHANGE_STATUS_ACTION {
        String duplicate = "duplicate";
        String claim = "claim";
        String reject = "reject";
        String recorded = "recorded";
    }

    //buy or rent TYPE
    public interface BuyOrRent {
        /**
         * Uses the same numbering as PriceUtil.getHouseType, which returns 1 for the sale statuses
         * and 2 for everything else.
         */
        int RENT = 2;
        int BUY = 1;
    }

    //star privateCustomer
    public interface STAR_PRIVATECUSTOMER_LIST_MODE {
        int CHECK_MODE = 1; //true 查看
        int DETAIL_MODE = 2; //detail 查看
        int CHECK_IM_MODE = 3; //detail im 查看
    }

    public final static String VR_WEBVIEW_IS_DEFAULT_COVER = "vr_webview_is_default_cover";//是否有自定义的封面，是否可以显示loading等状态

    /**
     * jumpToVRWebActivity puts an empty string under this key for non-dock pages and sets
     * KEY_SHOW_DEFAULT_COVER to true for dock pages.
     */
    public static final String KEY_COVER_URL = "cover_url";//开某些功能时没有封面的情况，封面处设置为空

    public static final String KEY_SHOW_DEFAULT_COVER = "show_default_cover";//显示默认封面

    public static final String KEY_FROM_OUTSIDE = "from_out_side";//外部传入此key
}
