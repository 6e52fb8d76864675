/*
 * Collects the string constants for chat analytics events: action names, event IDs, and one nested
 * interface per event listing the attribute keys that go with it. Most of those interfaces extend
 * IMBaseAction and so also expose its conv_id, action, bundleIdentifier and bundleName keys. The
 * two smart assistant notice interfaces do not extend it. Since every value is a String, they fit
 * the String eventId and Map<String, String> attributes parameters of
 * IChatStatisticalAnalysisDependency.onEvent. One field can map to different strings in different
 * interfaces (the notice interfaces use "massage_id" for the message ID, the others "msg_id"), so
 * take each key from the interface of the event being reported.
 */
package com.cydetec.sdk.chatui.dependency;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the compiler drops this annotation, so it carries nothing at runtime and
 * the type serves only as a namespace for constants. Fields declared in an annotation type or its
 * nested interfaces are implicitly public static final, and nested interfaces are implicitly
 * static. Each field is a compile-time constant set from a string literal, so javac copies its
 * value into the code that reads it. After changing a value, recompile every user, or the old
 * string keeps being reported.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ChatStatisticalAnalysisEvent {
    /**
     * PID_IM_APP and the ACTION_ values are names, while each EVENT_ constant below holds a
     * numeric ID as a String; for example, EVENT_CHAT_TOP_BAR_APPEAR is "12147". Every EVENT_
     * value in this type is currently distinct. Two constants with the same digits would make
     * their events impossible to tell apart once passed as eventId.
     */
    String PID_IM_APP = "im_app";

    /**
     * 点击事件
     */
    String ACTION_CLICK = "click";
    /**
     * 下载事件
     */
    String ACTION_DOWNLOAD = "downlaod";

    /**
     * 下载异常事件
     */
    String ACTION_DOWNLOAD_FAILED = "download_failed";
    /**
     * 上传事件
     */
    String ACTION_UPLOAD = "upload";
    /**
     * 上传异常事件
     */
    String ACTION_UPLOAD_FAILED = "upload_failed";

    // ----------------------------------------------聊天页面---------------------------------
    // 点击聊天页面的功能区 icon
    String EVENT_CHAT_FUNC_ICON_CLICK = "12329";
    // 点击聊天页面的功能区的item
    String EVENT_CHAT_FUNC_ITEM_CLICK = "12330";
    // 点击聊天页面的快捷的item
    String EVENT_CHAT_QUICK_FUNC_ITEM_CLICK = "16059";
    // 聊天详情页面顶部栏展现
    String EVENT_CHAT_TOP_BAR_APPEAR = "12147";
    // 聊天详情页面点击顶部item
    String EVENT_CHAT_TOP_BAR_CLICK = "12148";
    // 点击IM卡片的button;
    String EVENT_IM_CARD_BUTTON_CLICK = "19994";
    // 社区标题
    String EVENT_COMMUNITY_TITLE_CLICK = "17679";
    // 开始录制视频;
    String EVENT_ID_VIDEO_START_RECORD = "16617";
    // 用户离开聊天页面;
    String EVENT_USER_LEAVE_CONV_PAGE = "15269";
    // 语音消息传输耗时
    String EVENT_CHAT_VOICE_TRANSMIT_TIME_CONSUMING = "12331";
    // 语音消息传输失败
    String EVENT_CHAT_VOICE_TRANSMIT_FAILED = "12332";
    // 点击文本消息里面的tel;
    String EVENT_CHAT_TEXT_MSG_TEL_CLICK = "13676";
    // 富文本链接点击;
    String EVENT_CHAT_RICH_TEXT_LINK_CLICK = "20294";
    // 系统会话富文本链接点击;
    String EVENT_SYSTEM_RICH_TEXT_CLICK = "17353";
    // 点击表情tab
    String EVENT_CHAT_EMOTION_TAB_CLICK = "16612";
    // 聊天页面无IM权限
    String EVENT_CHAT_WITHOUT_OPEN_IM_ERROR = "20050";
    // 点击聊天页面的通知消息
    String EVENT_ID_SMART_ASSISTANT_NOTICE_CLICK = "11665";
    // 发送后统计
    String EVENT_ID_SMART_ASSISTANT_NOTICE_SEND = "13945";
    // 点击聊天页面的消息条;
    String EVENT_ID_MSG_ITEM_CLICK = "12135";
    // 点击聊天页面的二次确认卡片的发送按钮;
    String EVENT_CHAT_SECOND_CONFIRM_FAKE_MSG_SEND_CLICK = "20908";

    // "点击聊天页面卡片八的外链" 埋点事件id
    String EVENT_CARD_EIGHT_EXTERNAL_LABEL_CLICK = "22012";

    // 点击会话列表"折叠账号会话消息item" 埋点事件id
    String EVENT_ID_FOLDED_ACCOUNT_CONV_ITEM_CLICK = "22971";

    // 点击快速定位未读会话按钮 埋点事件id
    String EVENT_FAST_POSITION_UNREAD_CONV_CLICK = "22503";
    // 点击清除所有未读通知消息小红点按钮 埋点事件id
    String EVENT_CLEAR_ALL_NOTIY_CONV_UNREAD_BTN_CLICK = "22504";
    // 点击清除所有未读通知消息小红点对话框确认按钮 埋点事件id
    String EVENT_CLEAR_ALL_NOTIY_CONV_UNREAD_DIAOG_CONIRM_CLICK = "22505";
    // 点击清除某个公众号的小红点按钮 埋点事件id
    String EVENT_CLEAR_ACCOUNT_CONV_UNREAD_BTN_CLICK = "23070";
    // 点击清除某个公众号的小红点对话框确认按钮 埋点事件id
    String EVENT_CLEAR_ACCOUNT_CONV_UNREAD_DIAOG_CONIRM_CLICK = "23073";

    // 点击聊天页面折叠消息收起消息 埋点事件id
    String EVENT_CHAT_MSG_COLLAPSED_CLICK = "21048";

    // VR已开通提示区域的展现事件
    String EVENT_VR_ONLINE_PROMPT_APPEAR = "22826";
    // VR已开通提示区域的点击事件
    String EVENT_VR_ONLINE_PROMPT_CLICK = "22827";

    /**
     * 点击聊天页面卡片八的外链的额外属性
     */
    interface CardEightExternalLabelClickAction extends IMBaseAction {
        /**
         * 卡片id
         */
        String ACTION_BUSINESS_ID = "business_id";
        /**
         * 消息id
         */
        String ACTION_MSG_ID = "msg_id";
        /**
         * 点击者 ucid
         */
        String ACTION_CLICK_UCID = "click_ucid";
    }

    /**
     * 点击IM卡片的button
     */
    interface IMCardButtonClickAction extends IMBaseAction {
        /**
         * 按钮名称
         */
        String ACTION_BUTTON_TITLE = "button_title";
    }

    /**
     * 点击聊天页面的功能区的icon和item 相关的额外属性
     */
    interface ChatFuncIconAndItemClickAction extends IMBaseAction {
        /**
         * 点击者 ucid
         */
        String ACTION_CLICK_UCID = "click_ucid";
        /**
         * 会话类型
         */
        String ACTION_CONV_TYPE = "conv_type";
        /**
         * 功能类型
         */
        String ACTION_FUNC_TYPE = "funcType";
        /**
         * HTML网页地址
         */
        String ACTION_URL = "url";
    }


    /**
     * 点击聊天消息条事件的额外属性
     */
    interface MsgItemClickAction extends IMBaseAction {
        /**
         * 点击者 ucid
         */
        String ACTION_CLICK_UCID = "click_ucid";
        /**
         * 点击的链接
         */
        String ACTION_CLICK_URL = "click_url";
        /**
         * 会话类型
         */
        String ACTION_CONV_TYPE = "conv_type";
        /**
         * biz
         */
        String ACTION_EN_NAME = "en_name";
        /**
         * 消息发送者 ucid
         */
        String ACTION_FROM_UCID = "from_ucid";
        /**
         * 消息附加属性
         */
        String ACTION_MAG_ATTR = "msg_attr";
        /**
         * 消息 ID
         */
        String ACTION_MSG_ID = "msg_id";

        /**
         * 消息本地 ID
         */
        String ACTION_MSG_LOCAL_ID = "msg_local_id";

        /**
         * 消息类型
         */
        String ACTION_MSG_TYPE = "msg_type";
        /**
         * 消息 payload
         */
        String ACTION_PAYLOAD = "payload";
    }


    /**
     * 点击卡片九列表项事件的额外属性
     */
    interface UniveralCardNineListItemCLickAction extends IMBaseAction {
        /**
         * 卡片 action 值
         */
        String ACTION_ACTION = "action";
        /**
         * 会话id
         */
        String ACTION_CONV_ID = "conv_id";
        /**
         * 卡片 id 值
         */
        String ACTION_ID = "id";
        /**
         * 消息附加属性
         */
        String ACTION_MSG_ATTR = "msg_attr";
        /**
         * 消息 ID
         */
        String ACTION_MSG_ID = "msg_id";
        /**
         * 消息负载数据
         */
        String ACTION_MSG_PAYLOAD = "msg_payload";
    }

    /**
     * 点击会话列表 item 的额外属性
     */
    interface ConvItemClickAction extends IMBaseAction {
        /**
         * Redeclaring ACTION_ACTION here hides the field inherited from IMBaseAction. Both hold
         * "action", so ConvItemClickAction.ACTION_ACTION and IMBaseAction.ACTION_ACTION give the
         * same key today. Other interfaces here do the same with ACTION_CONV_ID and ACTION_ACTION.
         * If one copy is edited and not the other, code that reaches the key through different
         * interfaces will send different attribute names for the same field.
         */
        String ACTION_ACTION = "action";
        /**
         * 点击者 ucid
         */
        String ACTION_CLICK_UCID = "click_ucid";
        /**
         * 会话类型
         */
        String ACTION_CONV_TYPE = "conv_type";
        /**
         * biz
         */
        String ACTION_EN_NAME = "en_name";

        /**
         * fold_key and fold_name are declared only in this interface, not in IMBaseAction, so they
         * are reachable only through ConvItemClickAction and not through any other event
         * interface.
         */
        String ACTION_FOLD_KEY = "fold_key";
        String ACTION_FOLD_NAME = "fold_name";
    }

    /**
     * 点击聊天内容的Tel文本
     */
    interface TextMsgTelClickAction extends IMBaseAction {
        /**
         * 点击者 ucid
         */
        String ACTION_CLICK_UCID = "click_ucid";
        /**
         * 会话类型
         */
        String ACTION_CONV_TYPE = "conv_type";
        /**
         * 消息ID
         */
        String ACTION_MSG_ID = "msg_id";
        /**
         * 消息类型
         */
        String ACTION_MSG_TYPE = "msg_type";
        /**
         * 消息发送者 ucid;
         */
        String ACTION_SEND_UCID = "send_ucid";
    }

    /**
     * 点击通知消息的额外属性
     */
    public interface SmartAssistantNoticeItemClickAction {
        /**
         * 视图类型
         */
        String ACTION_VIEW_TYPE = "view_type";
        /**
         * 问题类型
         */
        String ACTION_QUESTION_TYPE = "answer_type";
        /**
         * 答案项 id
         */
        String ACTION_ANSWER_ID = "answer_id";
        /**
         * 答案项内容
         */
        String ACTION_ANSWER_CONTENT = "answer_content";
        /**
         * 答案项所在的位置
         */
        String ACTION_ANSWER_POSITION = "answer_positon";
        /**
         * 消息类型
         */
        String ACTION_MSG_TYPE = "msg_type";
        /**
         * 消息附加属性
         */
        String ACTION_MSG_ATTR = "msg_attr";
        /**
         * 消息 ID
         */
        String ACTION_MSG_ID = "massage_id";
        /**
         * 卡片的id
         */
        String ACTION_BUSINESS_ID = "business_id";
        /**
         * biz
         */
        String ACTION_EN_NAME = "en_name";
    }

    /**
     * 发送聊天页面通知消息的额外属性
     */
    interface SmartAssistantNoticeSendAction {
        /**
         * 视图类型
         */
        String ACTION_VIEW_TYPE = "view_type";
        /**
         * 问题类型
         */
        String ACTION_QUESTION_TYPE = "answer_type";
        /**
         * 此答案项 id
         */
        String ACTION_ANSWER_ID = "answer_id";
        /**
         * 此答案项内容
         */
        String ACTION_ANSWER_CONTENT = "answer_content";
        /**
         * 答案项所在的位置
         */
        String ACTION_ANSWER_POSITION = "answer_positon";
        /**
         * 消息类型
         */
        String ACTION_MSG_TYPE = "msg_type";
        /**
         * 消息 ID
         */
        String ACTION_MSG_ID = "massage_id";
        /**
         * 消息附加属性
         */
        String ACTION_MSG_ATTR = "msg_attr";
        /**
         * 卡片的id
         */
        String ACTION_BUSINESS_ID = "business_id";
        /**
         * 是否修改后发送
         */
        String ACTION_IF_MODIFY = "if_modify";
        /**
         * 修改后发送内容
         */
        String ACTION_MODIFY_CONTENT = "modify_content";
    }

    /**
     * 事件的基础额外属性
     */
    interface IMBaseAction {

        /**
         * 会话id
         */
        String ACTION_CONV_ID = "conv_id";
        /**
         * action
         */
        String ACTION_ACTION = "action";
        /**
         * 会话bundleId
         */
        String ACTION_BUNDLEIDENTIFIER = "bundleIdentifier";
        /**
         * 会话bundleName
         */
        String ACTION_BUNDLENAME = "bundleName";
    }

    /**
     * 用户离开聊天页面的额外属性
     */
    interface UserLeaveConvPageAction extends IMBaseAction {
        /**
         * 会话类型
         */
        String ACTION_CONV_TYPE = "conv_type";
        /**
         * biz
         */
        String ACTION_EN_NAME = "en_name";
        /**
         * 发送者 ucid
         */
        String ACTION_SEND_UCID = "send_ucid";
        /**
         * 离开时间
         */
        String ACTION_LEAVE_TIME = "leave_time";

    }

    /**
     * 语音消息传输耗时事件的额外属性
     */
    interface ChatVoiceTransmitTimeConsumingAction extends IMBaseAction {
        /**
         * 会话类型
         */
        String ACTION_CONV_TYPE = "conv_type";
        /**
         * 语音url
         */
        String ACTION_AUDIO_URL = "audio_url";
        /**
         * 语音文件大小
         */
        String ACTION_FILE_SIZE = "file_size";
        /**
         * 耗时
         */
        String ACTION_TIME_CONSUMING = "time_consuming";
    }

    /**
     * 录制视频的额外属性
     */
    interface StartRecordVideoAction extends IMBaseAction {
        /**
         * 会话类型
         */
        String ACTION_CONV_TYPE = "conv_type";
        /**
         * 点击者 ucid
         */
        String ACTION_CLICK_UCID = "click_ucid";
    }


    /**
     * 聊天页面 顶部栏 展现事件 和 点击事件的额外属性
     */
    interface ChatTopBarClickAndAppearAction extends IMBaseAction {
        /**
         * 标题文本
         */
        String ACTION_DESC = "desc";
        /**
         * 跳转uri
         */
        String ACTION_SCHEME = "scheme";
        /**
         * 样式
         */
        String ACTION_STYLETYPE = "styleType";
        /**
         * 活动 id
         */
        String ACTION_BUSINESSID = "businessId";

        /**
         * 点击者 ucid
         */
        String ACTION_CLICK_UCID = "click_ucid";
    }


    /**
     * 点击社区名称的额外属性
     */
    interface ChatCommunityTitleClickAction extends IMBaseAction {
        /**
         * 会话类型
         */
        String ACTION_CONV_TYPE = "conv_type";
        /**
         * 社区名称
         */
        String ACTION_TITLE = "title";
        /**
         * 点击者 ucid
         */
        String ACTION_CLICK_UCID = "click_ucid";
    }


    /**
     * 语音消息传输失败事件的额外属性
     */
    interface ChatVoiceTransmitFailedAction extends IMBaseAction {
        /**
         * 会话类型
         */
        String ACTION_CONV_TYPE = "conv_type";
    }


    /**
     * 二次确认卡片发送按钮点击事件的额外属性
     */
    interface ChatSecondConfirmSendBtnClickAction extends IMBaseAction {
        /**
         * 点击者 ucid
         */
        String ACTION_CLICK_UCID = "click_ucid";

        /**
         * 会话id
         */
        String ACTION_CONV_ID = "conv_id";

        /**
         * 卡片的 issue
         */
        String ACTION_ISSUE = "issue";

        /**
         * 入口
         */
        String ACTION_PORT = "port";
    }

    /**
     * VR已开通提示区域的展现事件
     */
    interface VROnlinePromptAppearAction extends IMBaseAction{
        /**
         * 消息 id
         */
        String ACTION_MSG_ID = "msg_id";
        /**
         * 消息内容的 type
         */
        String ACTION_MSG_TYPE = "msg_type";
        /**
         * 会话 id
         */
        String ACTION_CONV_ID = "conv_id";
    }

    /**
     * VR已开通提示区域的点击事件
     */
    interface VROnlinePromptClickAction extends IMBaseAction{
        /**
         * 消息 id
         */
        String ACTION_MSG_ID = "msg_id";
        /**
         * 消息内容的 type
         */
        String ACTION_MSG_TYPE = "msg_type";
        /**
         * 会话 id
         */
        String ACTION_CONV_ID = "conv_id";

        /**
         * VR地址
         */
        String ACTION_CLICK_URL = "click_url";

        /**
         * 点击者 ucid
         */
        String ACTION_CLICK_UCID = "click_ucid";

        /**
         * 点击后的操作
         */
        String ACTION_ACTION = "action";
    }

}
