package com.cydetec.sdk.chatui.dependency;

import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.conv.bean.CardModelNine;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.Map;

/**
 * Statistics sink implemented by the host. The generic onEvent overloads take ids from
 * ChatStatisticalAnalysisEvent and keys from its nested Action interfaces. The attribute map is
 * non-null and String-valued, so numbers must be converted before they are put in. The typed
 * methods do no conversion, and their parameter types differ. bizSrcId is a long in some methods
 * and a String in others. onTransmitVoiceTimeConsumingEvent takes both a long bizSrcId and a
 * String bizSrcId1. msgType is an int in onTextMsgTelClickEvent but a String in the
 * smart-assistant methods. Callers must pass the declared type. onUserLeaveConvPageEvent receives
 * the page start time, not a duration, so any time on page is computed inside the implementation.
 * For example, a start of 1000 and a leave at 6000 in the same unit give 5000. The four
 * clear-unread methods and onFastPositionUnreadConvClickEvent take no arguments, so each call only
 * marks that the button or dialog confirm was pressed.
 */
public interface IChatStatisticalAnalysisDependency {

    /**
     * 上报统计事件
     * @param eventId
     * @param attributes
     */
    void onEvent(String eventId, @NonNull Map<String, String> attributes);

    /**
     * 上报统计事件
     * @param eventId
     * @param itemKey
     * @param attributes
     */
    void onEvent(String eventId, String itemKey, @NonNull Map<String, String> attributes);

    /**
     * 点击聊天页面的功能区 icon
     * @param convType
     * @param bizSrcId
     */
    void onChatFuncIconClickEvent(int convType, long bizSrcId);

    /**
     * 点击聊天页面的功能区的item
     * @param convType
     * @param bizSrcId
     * @param funcType
     * @param url
     */
    void onChatFuncItemClickEvent(int convType, long bizSrcId, int funcType, String url);

    /**
     * 点击聊天页面的快捷item
     * @param convType
     * @param bizSrcId
     * @param funcType
     * @param url
     */
    void onChatQuickFuncItemClickEvent(int convType, long bizSrcId, int funcType, String url);


    /**
     * 聊天详情页面顶部栏展现的时候调用
     * @param businessId
     * @param styleType
     * @param scheme
     * @param desc
     * @param bizSrcId
     */
    void onChatTopBarAppearEvent(long businessId, int styleType, String scheme, String desc, String bizSrcId);

    /**
     * 点击聊天详情页面顶部栏
     * @param businessId
     * @param styleType
     * @param scheme
     * @param desc
     * @param bizSrcId
     */
    void onChatTopBarClickEvent(long businessId, int styleType, String scheme, String desc, String bizSrcId);

    /**
     * 点击 Card类型的消息上的 button
     * @param msg
     * @param conv
     * @param buttonTitle
     * @param btnType
     */
    void onIMCardButtonClickEvent(Msg msg, ConvBean conv, String buttonTitle, String btnType);

    /**
     * 点击富文本链接
     * @param conv
     * @param url
     */
    void onRichTextLinkClickEvent(ConvBean conv, String url);

    /**
     * 点击系统会话里面的富文本链接
     * @param conv
     * @param url
     */
    void onSystemRichTextClickEvent(ConvBean conv, String url);

    /**
     * 点击聊天页面的社区标题
     * @param convType
     * @param bizSrcId
     * @param url
     */
    void onCommunityTitleClickEvent(int convType, long bizSrcId, String url);

    /**
     * 点击某条IM消息
     * @param currentStaticsMsg
     * @param conv
     */
    void onMsgItemClickEvent(Msg currentStaticsMsg, ConvBean conv);

    /**
     * 某条消息的折叠消息条目点击的时候调用
     * @param currentStaticsMsg
     * @param conv
     * @param bizSrcId
     */
    void onMsgCollapsedItemClickEvent(Msg currentStaticsMsg, ConvBean conv, String bizSrcId);

    /**
     * 开始录制视频
     * @param convType
     * @param bizSrcId
     */
    void onVideoStartRecord(int convType, long bizSrcId);

    /**
     * 用户离开聊天页面时调用
     * @param currConv
     * @param activityStartTime
     */
    void onUserLeaveConvPageEvent(ConvBean currConv, long activityStartTime);

    /**
     * 语音消息传输耗时
     * @param convType
     * @param fileSize
     * @param clipS3Url
     * @param cost
     * @param bizSrcId
     * @param bizSrcId1
     */
    void onTransmitVoiceTimeConsumingEvent(int convType, long fileSize, String clipS3Url, int cost, long bizSrcId, String bizSrcId1);

    /**
     * 语音消息传输失败
     * @param convType
     * @param bizSrcId
     * @param failReason
     */
    void onVoiceTransmitFailedEvent(int convType, long bizSrcId, String failReason);

    /**
     * 卡片八的外链被点击
     *
     * @param bizId
     * @param msgId
     * @param url
     */
    void onCardEightExternalLabelClickEvent(long bizId, long msgId, String url);

    /***
     * 点击会话列表的快速定位未读会话按钮
     */
    void onFastPositionUnreadConvClickEvent();

    /**
     * 当点击聊天界面的 表情tab 切换按钮
     * @param conv
     */
    void onEmoticonTabClickEvent(ConvBean conv);

    /**
     * 点击文本消息中的电话
     * @param conv_type
     * @param msgId
     * @param msgType
     * @param srcType
     * @param bizId
     */
    void onTextMsgTelClickEvent(int conv_type, long msgId, int msgType, long srcType, String bizId);


    /**
     * 当点击了通知消息
     * @param convId
     * @param viewType
     * @param questionType
     * @param answerId
     * @param msgId
     * @param answerContent
     * @param answerPosition
     * @param bizSrcId
     * @param msgAttr
     * @param msgType
     */
    void onSmartAssistantNoticeItemClickEvent(String convId, int viewType, String questionType, String answerId,
                                              long msgId, String answerContent, int answerPosition, String bizSrcId, int msgAttr, String msgType);

    /**
     * 点击聊天页面通知消息中的发送按钮
     * @param convId
     * @param viewType
     * @param questionType
     * @param answerId
     * @param modifyContent
     * @param msgId
     * @param answerContent
     * @param answerPosition
     * @param bizSrcId
     * @param msgAttr
     * @param msgType
     */
    void onSmartAssistantNoticeSendEvent(String convId, int viewType, String questionType, String answerId, String modifyContent,
                                         long msgId, String answerContent, int answerPosition, String bizSrcId, int msgAttr, String msgType);

    /**
     * 点击会话列表中的会话
     * @param conv
     * @param pushBizId
     */
    void onConvItemClickEvent(ConvBean conv, String pushBizId);

    /**
     * 点击折叠的公众号会话
     * @param bizId
     * @param biz
     */
    void onFoldAccountConvItemClick(String bizId, String biz);

    /**
     * 点击卡片九的列表项
     * @param action
     * @param position
     * @param item
     * @param msgId
     * @param convId
     */
    void onUniversalCardNineListItemCLickEvent(String action, int position, CardModelNine.Item item, long msgId, long convId);

    /**
     * 清除未读消息的事件
     * 清除全部未读通知按钮点击事件
     */
    void onClearUnreadAllNotifyConvBtnClickEvent();

    /**
     * 清除全部未读通知按钮 对话框确认点击事件
     */
    void onClearUnreadAllNotifyConvDialogConfirmClickEvent();

    /**
     * 清除账号会话未读消息按钮点击事件
     */
    void onClearUnreadAccountConvBtnClickEvent();

    /**
     * 清除账号会话未读消息按钮 对话框确认点击事件
     */
    void onClearUnreadAccountConvDialogConfirmClickEvent();

    /**
     * 点击二次确认卡片的发送按钮
     * @param msgId
     * @param businessId
     * @param issue
     */
    void onSecondConfirmFakeMsgCardSendBtnClickEvent(long msgId, String businessId, String issue);

    /**
     * VR已开通提示区域的消息出现展现事件
     * @param message
     * @param conv
     */
    void onVrOnlinePromptAppearEvent(Msg message, ConvBean conv);

    /**
     * VR已开通提示区域的消息点击事件
     * @param message
     * @param conv
     */
    void onVrOnlinePromptClickEvent(Msg message, ConvBean conv);
}
