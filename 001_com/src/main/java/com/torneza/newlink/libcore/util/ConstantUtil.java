package com.torneza.newlink.libcore.util;

import android.graphics.Typeface;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;

/**
 * The String and int constants written as literals here are compile-time constants, so their
 * values are copied into calling classes. A changed value reaches a caller only after that caller
 * is recompiled. APP_NAME and TYPEFACE are read at run time instead.
 */
public class ConstantUtil {

    public static final Typeface TYPEFACE = Typeface.SANS_SERIF;

    /**
     * scheme prefix of h5 action urls
     */
    private static final String SCHEME = "lianjiaatom://";

    /**
     * Read when the class is first initialized, so LibConfig must already hold its resources by
     * then. If this throws, every later use of ConstantUtil fails too.
     */
    public static final String APP_NAME = LibConfig.getResources().getString(R.string.app_name_link);

    /**
     * The key text is "htmlurlstring", not the field name.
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
         * Each suffix keeps its leading dot and its ".jpg" ending; only the size part differs.
         */
        String IMG_FRAME_ALBUM = ".800x.jpg";

        String IMG_POSTFIX_ALBUM_THUMB = ".274x.jpg";

        String IMG_POSTFIX_HOUSECARD = ".400x.jpg";

        String IMG_POSTFIX_NEWHOUSE_LIST = ".327x.jpg";


    }

    public static final String MSG_TYPE = "msg_type";

    public static final String MSG_CONTENT = "msg_content";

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
         * The string value, not the field name, is the key, so keep its spelling exactly as
         * written.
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

    public static final String INFO = "info";
    public static final String TYPE = "type";
    /**
     * The key text is "titles", plural, although the field name is singular.
     */
    public static final String TITLE = "titles";
    public static final String ID = "id";
    public static final String INDEX = "index";
    public static final String NAME = "name";
    public static final String FROM = "from";
    public static final String RESULT = "result";
    public static final String TAG = "tag";
    /**
     * These three values are camelCase, unlike snake_case keys such as UICODE, so match the text
     * exactly.
     */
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
     * Numeric form of SEX_TYPE.MALE and FEMALE ("1" and "2"). The raw "M" and "F" values have no
     * number here.
     */
    public interface SEX_TYPE2 {
        //男
        int male = 1;
        //女
        int female = 2;
    }

}
