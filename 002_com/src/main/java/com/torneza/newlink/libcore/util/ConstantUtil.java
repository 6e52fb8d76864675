/*
 * Holds constants shared across the library: Bundle and Intent key strings, request and result
 * codes, paging size, image size suffixes, deep-link URLs, status and error codes, and server
 * account ids, plus one check, hasImagePostfix, that spots a size suffix in an image URL. Fields
 * that are literals, or literal concatenations, are compile-time constants and get inlined into
 * the code that reads them. Only APP_NAME and TYPEFACE are computed when the class initializes.
 */
package com.torneza.newlink.libcore.util;

import android.graphics.Typeface;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static or a nested interface, so callers reach each one through the class name
 * without an instance.
 */
public class ConstantUtil {

    /**
     * Read from resources during class initialization. That runs on the first use of APP_NAME,
     * TYPEFACE or hasImagePostfix, not on reads of the inlined literals, so LibConfig must already
     * supply resources by that point.
     */
    public static final String APP_NAME = LibConfig.getResources().getString(R.string.app_name_link);
    /**
     * Typeface.SANS_SERIF is the platform's shared default sans-serif face, so every reader of
     * TYPEFACE gets the same object.
     */
    public static final Typeface TYPEFACE = Typeface.SANS_SERIF;

    /**
     * A private literal, so each H5_ACTION_URL value built from it below is itself a compile-time
     * constant, formed as this prefix followed by a path such as web/close.
     */
    private static final String SCHEME = "lianjiaatom://";
    // kv传递常量
    public static final String URL = "url";
    public static final String URL2 = "url2";
    public static final String HTML_URL = "htmlurlstring";
    public static final String NAV_TITLE = "navtitle";

    public static final String ALBUMS = "albums";
    public static final String INDEX = "index";
    public static final String TYPE = "type";
    public static final String PAGE_INDEX = "pageIndex";
    public static final String DATA = "data";
    public static final String REQUEST_CODE = "requestCode";
    public static final String PERFORMANCE_MONTH = "performance_month";
    public static final String PERFORMANCE_YEAR = "performance_year";
    public static final String IS_DERECT_PERFORMANCE = "isDerectPerformance";
    public static final String ISTRANSPOND = "isTranspond";
    public static final String CONVID = "convid";
    public static final String CHANCE_ID = "chance_id";
    public static final String ALLOCATION_ID = "allocation_id";
    public static final String NAME = "name";
    // 城市号码
    public static final String CITY_INFO = "city_info_code";
    // 城市名称
    public static final String CITY_INFO_NAME = "city_info_name";
    // 当前城市
    public static final String CURRENT_CITY = "current_city";
    public static final String MSG_CONTENT = "msg_content";
    public static final String MSG_TYPE = "msg_type";
    public static final String CHANCE_TYPE = "chance_type";
    public static final String INVALID_TYPE = "invalid_type";
    public static final String TODAY = "今日";
    public static final String DEFAULT_ADD_TAG = "+添加";

    // 基础数据类型转换标签
    public static final String TAG = "tag";
    public static final String FROM = "from";
    public static final String ID = "id";
    public static final String TITLE = "titles";
    public static final String ACTION = "action";
    public static final String RESULT = "result";
    /**
     * Holds the same text "info" as INFO below, so the two keys address the same entry when both
     * are used in one Bundle or Intent.
     */
    public static final String NEWHOUSW_DETAIL_INFO_DATA = "info";
    public static final String UICODE = "ui_code";
    public static final String CONTENT = "content";
    public static final String QUERY = "query";
    public static final String ACTIVITY_NAME = "activityName";
    public static final String FROM_TYPE = "fromType";
    // 系统通知
    public static final String INFO = "info";


    // 联系方式类型
    public static final int CUSTOMER_CONTACT_ALL_TYPE = 0;
    /**
     * Together with CUSTOMER_CONTACT_ALL_TYPE these form the codes 0 to 3; they are plain ints, so
     * code that switches on them must handle values outside that range itself.
     */
    public static final int CUSTOMER_CONTACT_PHONE_TYPE = 1;
    public static final int CUSTOMER_CONTACT_PHONE_IM_TYPE = 2;
    public static final int AGENT_CONTACT_PHONE_IM_TYPE = 3;


    // 图片处理图片时使用
    // 拍摄
    public static final int TAKE_PHOTOS = 1;
    // 多选
    public static final int SELECT_PICS = 2;
    // 单拍
    public static final int CROP_PIC = 3;


    //分页常量
    public static final int PAGE_SIZE = 20;
    //角色ID
    public static final String ROLE_ID = "roleId";

    /**
     * A receiver must register for exactly this action text to get the matching broadcast; the two
     * actions differ only in their last segment.
     */
    public static final String RECEIVER_ACTION_IM_LOGOUT = "com.torneza.im.logout";
    public static final String RECEIVER_ACTION_PREVIEW_UPDATE = "com.torneza.im.preview";


    // 图片后缀，
    public interface IMAGE_SIZE_POSTFIX {
        // hardcode:相册缩略图
        String IMG_POSTFIX_ALBUM_THUMB = ".274x.jpg";
        // hardcode:相框背景图
        String IMG_FRAME_ALBUM = ".800x.jpg";
        // hardcode:效果图，房型图，楼盘动态
        String IMG_POSTFIX_HOUSECARD = ".400x.jpg";
        // hardcode:新房列表
        String IMG_POSTFIX_NEWHOUSE_LIST = ".327x.jpg";

    }

    // 移动版易道匹配内部码
    public interface Function {
        //内部码 ，type 1，用户姓名，用户，客源码，目标城市板块，客源，编辑，特权客户（电话旁边的标签）
        String DISHANG = "107500000016";
        //内部码 ，type type 1，用户姓名，用户，客源码，目标城市板块，客源，编辑，特权现房客户
        String VILLA = "107500000004";
    }

    //star私客
    public interface STAR_PRIVATECUSTOMER_LIST_MODE {
        //审核模式
        int CHECK_MODE = 1;
        //详情模式
        int DETAIL_MODE = 2;
        //通知IM模式
        int CHECK_IM_MODE = 3;
        //渠道mode
        int CHANNEL_MODE = 4;
        //待派发
        int WAIT_DISPATH = 5;
    }

    /**
     * 新房相关跳转
     */
    // 楼盘 楼盘+城市id
    public static final int NEWHOUSE_RESULT_CODE = 9991;
    // 系统通知 楼盘+城市id
    public static final int NEWHOUSE_CHECK_RESULT_CODE = 9992;
    // 带查询条件 楼盘
    public static final int NEWHOUSE_RESULT_QUERYFILTER_CODE = 9995;
    // 带查询条点月查询标志
    public static final int NEWHOUSE_RESULT_QUERYFILTER_CUSTOMER_CODE = 9999;
    // 带查询条件新房华丽列表查询标志
    public static final int NEWHOUSE_RESULT_QUERYFILTER_HOUSE_CODE = 9998;
    //清除查询条件null
    public static final int NEWHOUSE_RESULT_QUERYSTRINGCLEAR_CODE = 9997;
    //检索
    public static final int NEWHOUSE_RESULT_QUERYSUG_CODE = 9996;
    //检索（非点月）
    public static final int NEWHOUSE_RESULT_QUERYSTRING_CODE = 9994;

    //检索（点月）
    public static final int NEWHOUSE_RESULT_QUERYSTRING_CUSTOMER_CODE = 10001;

    //检索（楼盘）
    public static final int NEWHOUSE_RESULT_QUERYSTRING_HOUSE_CODE = 10000;

    /**
     * Shares the value 1 with unrelated constants such as TAKE_PHOTOS and CHECK_MODE, so it is
     * only meaningful when compared against values of its own kind.
     */
    public static final int NEW_HOUSE_OPEN_DATE_OR_CLOSE_DATE = 1;


    /**
     * Returns true when url contains a dot, optional digits, an x, optional digits and another dot
     * anywhere in it; null gives false without touching the pattern.
     */
    public static boolean hasImagePostfix(String url) {
        if (url == null) {
            return false;
        }
        // Example: "p/a.jpg.274x.jpg" matches at ".274x.", and a getImageUrl result matches at
        // ".200x100.", while "p/a.jpg" has no x between two dots and gives false. Both digit runs
        // may be empty, so a bare ".x." also counts.
        final Pattern postfixPattern = Pattern.compile("\\.[\\d]*x[\\d]*\\.");
        Matcher matcher = postfixPattern.matcher(url);
        // find() accepts a match anywhere in the string, whereas matches() would need the whole
        // URL to fit the pattern.
        return matcher.find();
    }

    /**
     * The ids are digit strings, not numbers, so comparisons must use String.equals on the text.
     */
    public interface DELEGATION_ID {
        //委托编号 链家app
        String LINKAPP = "327";
        //委托编号 链家
        String CYDETEC = "309";
    }

    /**
     * H5 跳转
     */
    // IM H5 消息页跳转外网IM
    public interface H5_ACTION_URL {
        // 关闭当前H5页面
        String close = SCHEME + "web/close";
        // 返回首页index.html页面
        String index = SCHEME + "web/index";
        // 外网IM H5 zhan
        String im = SCHEME + "im";
        // 外网IM 分享
        String imShare = SCHEME + "im/share";
        // 分享到平台
        String shared2Platform = SCHEME + "web/share";
        // 保存图片到本地
        String saveImg = SCHEME + "component/saveimage";
        // 分享到IM
        String shared2Agent = SCHEME + "web/sharetoim";
        // 华丽版分享
        String shareDM = SCHEME + "newhouse/dm/local/share";
    }

    // 经纪人工作状态
    public interface AGENT_WORK_STATUS {
        int ON_WORK = 1;
        int TRANS_WORK = 2;
        int OFF_WORK = 3;
    }

    // 性别
    public interface SEX_TYPE{
        /**
         * Three parallel encodings of the same two values: digit strings, ints and letters. A
         * caller must use the form that matches the field it compares, since "1" never equals 1 or
         * "M".
         */
        String MALE = "1";
        String FEMALE = "2";
        int male = 1;
        int female = 2;
        String NAN = "M";
        String NV = "F";
    }

    // 电话号码类型
    public interface PHONE_TYPE{
        int mobile = 1;
        int house = 2;
        int office = 3;
    }

    // 是否启用新旧模块切换功能页
    public interface SWITCH_VIEW {
        /**
         * The values are uppercase key texts, distinct from the lowercase field names; whatever
         * reads or writes these flags has to use the values.
         */
        String is_new_im = "IS_NEW_IM";
        String is_special_edition = "IS_SEPCIAL_EDITION";
    }


    /**
     * 认证状态
     */
    public interface AuthState {
        // 未认证
        int noAuth = 1;
        // 认证成功
        int hasAuth = 2;
        // 认证中
        int audit = 3;
    }

    /**
     * Codes fall in two bands, 39001 to 39002 and 90001 to 92002, with 91008 below. Each one is
     * distinct, so one switch on the response code can tell them apart.
     */
    public interface IErrorCode {
        int error_code = 90001;// app非法
        int error_noUser = 91003;// 用户不存在
        int errorCodeApiExpire = 91000;// 接口过期  需要升级新版本
        int errorCodeUnLogin = 91001;// 未登录
        int error_wrong_password = 91002;// 密码错误
        int errorCodeTokenExpire = 91004;// token过期
        int error_param = 92001;// 参数错误
        int error_user_agent = 92002;// user_agent不合法
        int errorCodeTokenFail = 39001;// token无效
        int errorCodeNewVersion = 39002;// 有新版本
        //错误状态密码过期
        int passwordAlreadyExpiredCode =91008;
    }

    /**
     * Kept apart from IErrorCode; 19001 differs from every code there, so both sets can be checked
     * against the same response code.
     */
    public interface LoginErrorCode{
        //短信发送过于频繁
        int error_sms_sending = 19001;
    }



    /**
     * 系统通知
     */
    //有房源接口的系统账号id
    public interface FjhSystemAccount {
        // 楼盘动态系统请求id，新房订阅动态
        String LOU_PAN_DONG_TAI = "FANG_FANGYUAN";
        // 客源动态系统请求id，客户匹配房源推送
        String KE_YUAN_DONG_TAI = "FANG_KEYUAN";
    }

    //链家客户系统
    public interface LinkSystemAccount {

        /**
         * FjhSystemAccount declares fields with these same names but different values, so
         * references must be qualified with the interface name to get the intended account id.
         */
        String LOU_PAN_DONG_TAI = "NEWH_BUILD_DYNAMIC";
        String KE_YUAN_DONG_TAI = "CUSTOMER_MESSAGE";
        //IM 申请加入 收藏
        String NEWH_AGENT_STATUS = "NEWH_AGENT_STATUS";
        String NEWH_CUSTOMER_CYDETEC = "NEWH_CUSTOMER_CYDETEC";
    }

}
