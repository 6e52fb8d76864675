/*
 * Declares the message operations of the SDK: fetching and local querying, sending, resending,
 * forwarding and local updates, read marking, unread-count syncing, withdrawal, audio upload, card
 * queries and keyword search in chat records. Each method is asynchronous in the same way. It
 * returns an rx Subscription, which the caller can keep to unsubscribe, and delivers its typed
 * result through a CallBackListener. The type parameter of the listener fixes what comes back: a
 * Msg list, a single Msg, a BaseResponseInfo status, an Integer count, a ConvBean list or a search
 * bean. Conversations are addressed by a long convId and messages by a long msgId.
 */
package com.cydetec.sdk.im.itf;

import android.support.annotation.NonNull;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.AudioUploadResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import java.io.File;
import java.util.List;

import rx.Subscription;

/**
 * 消息接口
 */
public interface IMsg {

    /**
     * 消息拉取
     * 如果本地已经拉取了消息, 则优先返回本地查询的结果, 并异步请求服务端, 构建未读消息
     * 如果本地没有消息, 则将服务器的消息插入到本地库, 并返回服务器的消息.
     */
    Subscription fetchConvMsgList(final long convId, final int direction, final long leader, final CallBackListener<List<Msg>> callBackListener);
    /**
     * Takes a count in place of the direction and leader pair of the longer fetch overload. The
     * result still arrives as a List of Msg through the callback.
     */
    Subscription queryLocalConvMsgs(final long convId, final int count, final CallBackListener<List<Msg>> callBackListener);
    /**
     * Shorter overload of fetchConvMsgList with no direction or leader arguments; only the
     * conversation id and the list callback are passed.
     */
    Subscription fetchConvMsgList(final long convId, final CallBackListener<List<Msg>> callBackListener);

    /**
     * 发送消息
     * 必须先本地保存, 更新会话表, 并通知给页面, 然后走发送到服务器流程, 最后更新本地库消息状态, 通知给页面
     */
    Subscription sendMsg(final long convId, @NonNull final Msg msg, final CallBackListener<Msg> callBackListener);

    /**
     * 重发消息, 在消息发送失败时使用
     */
    Subscription resendMsg(final long convId, @NonNull final Msg failureMsg, final CallBackListener<Msg> callBackListener);

    /**
     * 转发消息
     * 在转发前, 先本地保存
     */
    Subscription forwardMsg(final long newConvId, @NonNull final Msg msg, final CallBackListener<Msg> callBackListener);

    /**
     * 更新本地消息库中的消息; 在需要变更本地库消息属性时使用.
     */
    Subscription updateLocalMsg(@NonNull final Msg msg, final CallBackListener<Msg> callBackListener);

    /**
     * 消息未读标记.
     * 用户打开聊天界面, 或者其他事件, 需要将该会话的消息全部标记已读.
     */
    Subscription markRead(final long convId, final CallBackListener<BaseResponseInfo> callBackListener);

    /**
     * 批量会话消息未读标记
     */
    Subscription batchMarkRead(final List<ConvBean> convBeanList, final CallBackListener<BaseResponseInfo> callBackListener);

    /**
     * 消息未读数同步.
     * 启动完成后, 需要进行本地与服务器的消息未读数同步.
     */
    Subscription syncMsgUnreadCount(final CallBackListener<Integer> callBackListener);

    /**
     * Variant of syncMsgUnreadCount that takes a list of conversation types as its filter and
     * reports an Integer count through the callback.
     */
    Subscription syncMsgUnreadCountByConvTypes(final List<Integer> convTypes, final CallBackListener<Integer> callBackListener);

    /**
     * 获取未读会话列表
     */
    Subscription syncMsgUnreadConvBeanList(final CallBackListener<List<ConvBean>> callBackListener);

    /**
     * 某个会话的消息未读数同步
     */
    Subscription syncConvMsgUnreadCount(final long convId, final CallBackListener<Integer> callBackListener);

    /**
     * 消息撤回
     */
    Subscription withdrawMsg(final long convId, final long msgId, final CallBackListener<BaseResponseInfo> callBackListener);

    /**
     * 发送音频
     */
    Subscription uploadAudio(final long receiveId, final File audioFile, final CallBackListener<BaseResponse<AudioUploadResult>> callBackListener);

    /**
     * 查询二手房卡片消息（start_time, end_time时间范围内）
     */
    Subscription querySecondHandHouseCardMsg(final long convId, final String houseCode, final long startTime,
                                             final long endTime, final CallBackListener<List<Msg>> callBackListener);

    /**
     * 在会话中查询关键字消息，聊天记录内搜索
     *
     * @param keyword 关键字
     * @param callBackListener 回调函数
     */
    Subscription searchConvMsgRecord(final long convId, final String keyword, final CallBackListener<MsgRecordSearchBean> callBackListener);

    /**
     * 所有消息中搜索关键字，聊天记录内搜索
     *
     * @param keyword 关键字
     * @param callBackListener 回调函数
     */
    Subscription searchMsgRecord(final String keyword,final CallBackListener<List<MsgRecordSearchBean>> callBackListener);

    /**
     * 获取消息透传卡片
     *
     * @param convId 会话ID
     * @param msgId 消息ID
     * @param houseCode 加密的房源码
     * @param callBackListener
     */
    Subscription fetchUniversalCard(final long convId,final long msgId,final String houseCode,
                                    final CallBackListener<UniversalCardBean> callBackListener);
}
