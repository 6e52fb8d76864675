/*
 * Holds app-wide constants: key strings for passing values, request and result codes, and int or
 * string codes grouped in nested interfaces. The h5 action URLs are built by prefixing paths with
 * a private scheme string. One helper, hasImagePostfix, tells whether an image URL already carries
 * a size suffix of the kind listed in IMAGE_SIZE_POSTFIX. Everything is static, so it is set when
 * the class is first used. APP_NAME is the only value read from resources at that point.
 */
package com.torneza.newlink.libcore.util;

import android.graphics.Typeface;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConstantUtil {

    /**
     * The platform's shared sans-serif typeface object; every reader gets the same instance.
     */
    public static final Typeface TYPEFACE = Typeface.SANS_SERIF;

    /**
     * scheme prefix of h5 action urls
     */
    private static final String SCHEME = "lianjiaatom://";

    /**
     * Read once in the static initializer on first use of the class, so LibConfig's resources must
     * be available by then. The stored name does not follow later resource or locale changes.
     */
    public static final String APP_NAME = LibConfig.getResources().getString(R.string.app_name_link);

    /**
     * These strings are only key names: the writer and the reader of a value must use the same
     * constant. Changing a string's value breaks data passed or kept under the old key.
     */
    public static final String HTML_URL = "htmlurlstring";

    public static final String QR_CODE_URL = "qrCodeUrl";
    /**
     * h5更新时使用
     */
    public static final String NAV_TITLE = "navtitle";
    //相册添加拍照
    public static final int TAKE_PHOTOS = 1;
    //相册选择照片
    public static final int SELECT_PICS = 2;
    //裁剪照片
    public static final int CROP_PIC = 3;

    //图片尺寸后缀
    public interface IMAGE_SIZE_POSTFIX {

        /**
         * Each suffix fits the pattern in hasImagePostfix. For example ".800x.jpg" contains
         * ".800x.", so a URL ending in any of these is reported as already sized.
         */
        String IMG_FRAME_ALBUM = ".800x.jpg";

        String IMG_POSTFIX_ALBUM_THUMB = ".274x.jpg";

        String IMG_POSTFIX_HOUSECARD = ".400x.jpg";

        String IMG_POSTFIX_NEWHOUSE_LIST = ".327x.jpg";


    }

    public static final String MSG_TYPE = "msg_type";

    public static final String MSG_CONTENT = "msg_content";

    /**
     * Each URL is the private scheme literal plus a path literal, so every value is a compile-time
     * constant. It is inlined into the classes that read it, and a change here needs those classes
     * rebuilt.
     */
    public interface H5_ACTION_URL {
        /**
         * 我的消息
         */
        String index = SCHEME + "web/index";

        /**
         * 个人构件 im
         */
        String im = SCHEME + "im";
        /**
         * 完成
         */
        String close = SCHEME + "web/close";
        /**
         * 分享到h5 to im
         */
        String shared2Agent = SCHEME + "web/sharetoim";
        /**
         * 分享到第三方平台
         */
        String shared2Platform = SCHEME + "web/share";
        /**
         * 分享楼盘到im
         */
        String shareDM = SCHEME + "newhouse/dm/local/share";
        /**
         * 分享到代聊项目聊
         */
        String imShare = SCHEME + "im/share";
        /**
         * 保存图片action
         */
        String saveImg = SCHEME + "component/saveimage";

    }

    public interface LoginErrorCode {
        //手机验证码发送异常
        int error_sms_sending = 19001;
    }

    /**
     * Codes are unique only within their group. The values 1 to 3 recur in TAKE_PHOTOS..CROP_PIC,
     * PHONE_TYPE and others, so a bare value does not identify its group.
     */
    public interface AGENT_WORK_STATUS {
        //工作。上班
        int ON_WORK = 1;
        //外勤
        int TRANS_WORK = 2;
        //下班
        int OFF_WORK = 3;
    }

    /**
     * 切换im的key值
     */
    public interface SWITCH_VIEW {
        /**
         * value为true，表示切换到新版的IM
         */
        String is_new_im = "IS_NEW_IM";

        /**
         * The key string is used exactly as written. Renaming the field is harmless, but editing
         * the string changes the key that is looked up.
         */
        String is_special_edition = "IS_SEPCIAL_EDITION";
    }

    /**
     * 与服务端约定的 面向APP 的返回码
     */
    public interface IErrorCode {
        /**
         * 新版本停用
         */
        int errorCodeNewVersion = 39002;
        /**
         * Token 校验有误
         */
        int errorCodeTokenFail = 39001;


        /**
         * 用户未登陆
         */
        int errorCodeUnLogin = 91001;

        /**
         * API 版本过期（在过期版本则不可提供服务）
         */
        int errorCodeApiExpire = 91000;

        /**
         * Token 过期
         */
        int errorCodeTokenExpire = 91004;

        /**
         * 91008 密码过期
         */
        public static final int passwordAlreadyExpiredCode = 91008;
    }

    /**
     * 权限状态
     */
    public interface AuthState {
        //免费权限
        int noAuth = 1;
        //付费权限
        int hasAuth = 2;
        // 审核中
        int audit = 3;

    }


    /**
     * 操作类型，切换模式，分享APP
     */
    public static final String ACTION = "action";
    public static final String DATA = "data";

    public static final String UICODE = "ui_code";

    //客户分页大小
    public static final int PAGE_SIZE = 20;

    /**
     * TITLE maps to "titles", not "title", so callers must use the constant rather than a typed
     * literal.
     */
    public static final String INFO = "info";
    public static final String TYPE = "type";
    public static final String TITLE = "titles";
    public static final String ID = "id";
    public static final String INDEX = "index";
    public static final String NAME = "name";
    public static final String FROM = "from";
    public static final String RESULT = "result";
    public static final String TAG = "tag";
    public static final String CONV_ID = "convId";
    public static final String CONV_TYPE_LIST = "convTypeList";
    public static final String IS_CURRENT_CONV = "isCurrentConv";
    public static final String PAGE_INDEX = "pageIndex";
    public static final String QUERY = "query";
    public static final String URL = "url";
    // 业绩 开始年份
    public static final String PERFORMANCE_YEAR = "performance_year";

    // 业绩 开始月份
    public static final String PERFORMANCE_MONTH = "performance_month";
    public static final String USER_ID = "userId";

    /**
     * 成员排序及搜索,广播接收地址
     */
    public static final String RECEIVER_ACTION_PREVIEW_UPDATE = "com.telreza.fxb.preview";

    /**
     * 退出IM
     */
    public static final String RECEIVER_ACTION_IM_LOGOUT = "com.telreza.fxb.logout";


    public static final String ALBUMS = "albums";


    /**
     * 组织信息
     */
    public static final String ORG_CODE = "orgCode";
    public static final String ORG_NAME = "orgName";

    /**
     * 性别类型
     */
    public interface SEX_TYPE {
        /**
         * 男（原始数据）
         */
        String NAN = "M";
        /**
         * 男
         */
        String MALE = "1";
        /**
         * 女（原始数据）
         */
        String NV = "F";
        /**
         * 女
         */
        String FEMALE = "2";

    }

    /**
     * 客户经理类别
     */
    public interface MODE {
        /**
         * 二手房
         */
        int buy = 1;
        /**
         * 租房
         */
        int rent = 2;
        /**
         * 新房
         */
        int newhouse = 3;
        /**
         * 二手房 + 租房
         */
        int buy_rent = 5;
        /**
         * 二手房 + 租房 + 新房
         */
        int normal = 6;

    }

    // 电话类型
    public interface PHONE_TYPE {
        //手机
        int mobile = 1;
        //住宅电话
        int house = 2;
        //单位电话
        int office = 3;
    }

    /**
     * Holds the same 1 and 2 codes that SEX_TYPE.MALE and FEMALE hold as text, but here they are
     * ints. SEX_TYPE.NAN and NV carry the single-letter form instead.
     */
    public interface SEX_TYPE2 {
        //男
        int male = 1;
        //女
        int female = 2;
    }

    // Members of the 002_com copy of this class, which callers there use.
    public static final String URL2 = "url2";
    public static final String REQUEST_CODE = "requestCode";
    public static final String IS_DERECT_PERFORMANCE = "isDerectPerformance";
    public static final String ISTRANSPOND = "isTranspond";
    /**
     * CONVID ("convid") and CONV_ID ("convId") differ only in case, so they are two distinct keys.
     */
    public static final String CONVID = "convid";
    public static final String CHANCE_ID = "chance_id";
    public static final String ALLOCATION_ID = "allocation_id";
    // 城市号码
    public static final String CITY_INFO = "city_info_code";
    // 城市名称
    public static final String CITY_INFO_NAME = "city_info_name";
    // 当前城市
    public static final String CURRENT_CITY = "current_city";
    public static final String CHANCE_TYPE = "chance_type";
    public static final String INVALID_TYPE = "invalid_type";
    /**
     * TODAY and DEFAULT_ADD_TAG are display text, not key names.
     */
    public static final String TODAY = "今日";
    public static final String DEFAULT_ADD_TAG = "+添加";
    /**
     * Same string as INFO, so both constants name one key. A value put under either is read back
     * by the other, and within one container one overwrites the other.
     */
    public static final String NEWHOUSW_DETAIL_INFO_DATA = "info";
    public static final String CONTENT = "content";
    public static final String ACTIVITY_NAME = "activityName";
    public static final String FROM_TYPE = "fromType";


    // 联系方式类型
    public static final int CUSTOMER_CONTACT_ALL_TYPE = 0;
    /**
     * Contact type codes run from 0 (all types, just above) to 3.
     */
    public static final int CUSTOMER_CONTACT_PHONE_TYPE = 1;
    public static final int CUSTOMER_CONTACT_PHONE_IM_TYPE = 2;
    public static final int AGENT_CONTACT_PHONE_IM_TYPE = 3;
    //角色ID
    public static final String ROLE_ID = "roleId";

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
     * The new-house result codes above, 9991 to 10001, are all distinct from each other. This one
     * is a plain 1, a value shared with many other groups here.
     */
    public static final int NEW_HOUSE_OPEN_DATE_OR_CLOSE_DATE = 1;


    /**
     * Returns true when the URL contains, anywhere, a dot, optional digits, an x, optional digits
     * and another dot. For example "a.jpg.400x.jpg" gives true and "a.jpg" gives false. A null URL
     * returns false before any matching.
     */
    public static boolean hasImagePostfix(String url) {
        if (url == null) {
            return false;
        }
        // Both digit runs may be empty, so ".x." also counts as a suffix. The pattern is compiled
        // again on every call.
        final Pattern postfixPattern = Pattern.compile("\\.[\\d]*x[\\d]*\\.");
        Matcher matcher = postfixPattern.matcher(url);
        return matcher.find();
    }

    /**
     * Delegation ids are kept as digit strings, so they compare as text.
     */
    public interface DELEGATION_ID {
        //委托编号 链家app
        String LINKAPP = "327";
        //委托编号 链家
        String CYDETEC = "309";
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
         * These field names repeat those in FjhSystemAccount but hold different values. References
         * must name the interface to get the intended account id.
         */
        String LOU_PAN_DONG_TAI = "NEWH_BUILD_DYNAMIC";
        String KE_YUAN_DONG_TAI = "CUSTOMER_MESSAGE";
        //IM 申请加入 收藏
        String NEWH_AGENT_STATUS = "NEWH_AGENT_STATUS";
        String NEWH_CUSTOMER_CYDETEC = "NEWH_CUSTOMER_CYDETEC";
    }
}
