/*
 * Integer codes for message item kinds, plus a source-only IntDef, MsgType, that lets lint check
 * ints annotated with it against the listed codes. Server kinds are positive and spread over
 * bands: house and card kinds from 1 to 8, system, rich-text and reply kinds from 99 to 124, group
 * conversation events from 160 to 164, public cards from 310 to 330, and CRM at 600. The
 * status-message bounds 800 and 999 enclose the withdraw code 802 and the smart-assistant code
 * 804. Local kinds run from -1 to -7, with 0 left for unknown.
 */
package com.cydetec.sdk.im.param;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息item类型定义
 * • 正数表示server消息
 * • 负数是附属于正数的类型,一般为本地类型
 * • 0是Unknown类型
 */
public final class MsgItemType {
    /**
     * The private constructor keeps the class a pure holder of constants; it is never
     * instantiated.
     */
    private MsgItemType() {}

    public static final int MESSAGE_UNKNOWN = 0;
    //文本消息
    public static final int MESSAGE_TEXT = -1; //附属于其他类型的文本
    //图片消息
    public static final int MESSAGE_IMG = -2;
    //音频消息
    public static final int MESSAGE_AUDIO = -3; //附属于其他类型的音频
    //视频消息
    public static final int MESSAGE_VIDEO = -4;
    //地理位置消息
    public static final int MESSAGE_LOCATION = -5;
    //文件消息
    public static final int MESSAGE_FILE = -6;
    //系统通知消息
    public static final int MESSAGE_SYSTEM_NOTICE = -7;
    //新房卡片消息
    public static final int MESSAGE_NEW_HOUSE = 6;
    //日程提醒消息
    public static final int MESSAGE_SCHEDULE_CARD = 5;
    //商圈卡片消息
    public static final int MESSAGE_BUSINESS_FUNCTION = 8;
    //小区卡片消息
    public static final int MESSAGE_COMMUNITY_CARD = 7;
    //已送达
    public static final int MESSAGE_DELIVERED = 100;
    //已读
    public static final int MESSAGE_READED = 101;

    //富文本卡片
    public static final int MESSAGE_RICH_TEXT = 120;
    //新富文本卡片
    public static final int MESSAGE_NEW_RICH_TEXT = 121;

    //群聊邀请卡片
    public static final int MESSAGE_GROUP_INVITATION_CARD = 122;
    //角色转换系统消息
    public static final int MESSAGE_ROLE_SYSTEM_NOTICE = 124;
    //二手房
    public static final int MESSAGE_SECOND_HAND_HOUSE = 1;
    //二手房线上带看
    public static final int MESSAGE_SECOND_HAND_HOUSE_ONLINE_DAIKAN = 2;
    //二手房如视带看
    public static final int MESSAGE_SECOND_HAND_HOUSE_RUSHI_DAIKAN = 3;
    //链接卡片消息
    public static final int MESSAGE_URL_CARD = 99;
    //自动回复消息
    public static final int MESSAGE_AUTO_REPLY = 105;
    //发送GIF表情
    public static final int MESSAGE_EMOTICON_GIF = 109;

    //状态消息取值下限
    public static final int MIN_STATUS_MESSAGE_VALUE = 800;
    //消息撤回
    public static final int MESSAGE_WITHDRAW = 802;
    //智能秘书消息
    public static final int MESSAGE_SMART_ASSISTANT_NOTICE = 804;
    //状态消息取值上限
    public static final int MAX_STATUS_MESSAGE_VALUE = 999;

    //CRM消息
    public static final int MESSAGE_CYDETEC_CRM = 600;

    //群聊
    public static final int MESSAGE_GROUP_CONV_CREATE = 160;
    /**
     * The group conversation events occupy consecutive codes, 160 for creation through 164 for a
     * title change, so a new event added here would take 165 unless that code is used elsewhere.
     */
    public static final int MESSAGE_GROUP_CONV_TRANSFER = 161;
    public static final int MESSAGE_GROUP_CONV_ADD_MEMBERS = 162;
    public static final int MESSAGE_GROUP_CONV_LEAVE = 163;
    public static final int MESSAGE_GROUP_CONV_CHANGE_TITLE = 164;

    //公共卡片
    public static final int MESSAGE_PUBLIC_EYE_PUBLIC_CARD = 310;
    //通用卡片
    public static final int MESSAGE_UNIVERSAL_CARD = 330;
    //秘密卡片
    public static final int MESSAGE_PUBLIC_EYE_SECRET_CARD = 320;
    //图片集合
    public static final int MESSAGE_PUBLIC_EYE_IMAGE_SET = 211;

    /**
     * The list holds every type code above except MESSAGE_EMOTICON_GIF and
     * MESSAGE_PUBLIC_EYE_IMAGE_SET; the two status bounds are also absent, as they are limits
     * rather than types. Passing an unlisted constant where MsgType is expected draws a lint
     * warning, and with SOURCE retention the annotation is gone after compiling, so nothing is
     * checked at run time.
     */
    @IntDef({
            MESSAGE_UNKNOWN,
            MESSAGE_TEXT,
            MESSAGE_IMG,
            MESSAGE_AUDIO,
            MESSAGE_VIDEO,
            MESSAGE_LOCATION,
            MESSAGE_FILE,
            MESSAGE_SYSTEM_NOTICE,


            //系统
            MESSAGE_DELIVERED,
            MESSAGE_READED,

            MESSAGE_PUBLIC_EYE_PUBLIC_CARD,
            MESSAGE_PUBLIC_EYE_SECRET_CARD,
            MESSAGE_SECOND_HAND_HOUSE,
            MESSAGE_SECOND_HAND_HOUSE_ONLINE_DAIKAN,
            MESSAGE_SECOND_HAND_HOUSE_RUSHI_DAIKAN,
            MESSAGE_URL_CARD,

            MESSAGE_BUSINESS_FUNCTION,
            MESSAGE_AUTO_REPLY,
            MESSAGE_UNIVERSAL_CARD,

            MESSAGE_CYDETEC_CRM,
            MESSAGE_SCHEDULE_CARD,
            MESSAGE_NEW_HOUSE,
            MESSAGE_COMMUNITY_CARD,

            MESSAGE_RICH_TEXT,
            MESSAGE_NEW_RICH_TEXT,

            MESSAGE_GROUP_INVITATION_CARD,
            MESSAGE_ROLE_SYSTEM_NOTICE,

            //已撤回
            MESSAGE_WITHDRAW,
            // 智能助手
            MESSAGE_SMART_ASSISTANT_NOTICE,

            //群聊
            MESSAGE_GROUP_CONV_CREATE,
            MESSAGE_GROUP_CONV_TRANSFER,
            MESSAGE_GROUP_CONV_ADD_MEMBERS,
            MESSAGE_GROUP_CONV_LEAVE,
            MESSAGE_GROUP_CONV_CHANGE_TITLE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgType {
    }
}
