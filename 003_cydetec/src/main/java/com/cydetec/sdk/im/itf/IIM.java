/*
 * Declares the IM SDK's entry surface. Callers initialize it with an IMParam, then register and
 * unregister listener pairs for conversation, message, notice, push, unread-count and transfer
 * events. Multi-process setups also create a core process through initCoreProcess. Business code
 * can listen to mars push data, shut the SDK down with closeIM, and run an aggregated keyword
 * search. The search returns an rx Subscription and delivers its IMSearchBean through a
 * CallBackListener.
 */
package com.cydetec.sdk.im.itf;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.mars.MarsPushDataListener;

import rx.Subscription;

/**
 * IM sdk入口
 */
public interface IIM {

    /**
     * im sdk 初始化, 初始化im操作
     */
    void initIM(Context appCtx, IMParam imParam);

    /**
     * im sdk 根据配置类设置 初始化im操作
     *
     * @param baseContext
     * @param appContext
     * @param imParam 配置类
     */
    void initIM(Context baseContext, Context appContext, IMParam imParam);

    /*************************注册/反注册方法集合*****************************************************************/
    void registerConvListener(ConvListener convListener);

    /**
     * Counterpart of registerConvListener; it takes the same ConvListener type so a caller can
     * pass back the instance it registered.
     */
    void unregisterConvListener(ConvListener convListener);

    /**
     * Registers a MsgListener; unregisterMsgListener below is its matching removal call.
     */
    void registerMsgListener(MsgListener msgListener);

    /**
     * Counterpart of registerMsgListener, taking the same MsgListener type.
     */
    void unregisterMsgListener(MsgListener msgListener);

    /**
     * Registers a NoticeListener; the next method is its matching removal call.
     */
    void registerNoticeListener(NoticeListener noticeListener);

    /**
     * Counterpart of registerNoticeListener, taking the same NoticeListener type.
     */
    void unregisterNoticeListener(NoticeListener noticeListener);

    /**
     * Registers an IMPushListener for IM push events; unregisterIMPushListener is its pair.
     */
    void registerIMPushListener(IMPushListener imPushListener);

    /**
     * Counterpart of registerIMPushListener, taking the same IMPushListener type.
     */
    void unregisterIMPushListener(IMPushListener imPushListener);

    /**
     * 当需要对消息内容做自定义解析时, 如果配置类中的msgCustomParser为null, 则可以在此设置
     */
    void setMsgCustomProcessor(MsgCustomProcessor msgCustomProcessor);

    /**
     * 会话刷新用户资料监听器
     * 用于会话刷新用户资料信息时的回调
     *
     * @param updateConvUserInfoListener
     */
    void registerUpdateConvUserInfoListener(UpdateConvUserInfoListener updateConvUserInfoListener);

    /**
     * 会话刷新用户资料监听器移除
     *
     * @param updateConvUserInfoListener
     */
    void unregisterUpdateConvUserInfoListener(UpdateConvUserInfoListener updateConvUserInfoListener);

    /**
     * sdk未读消息回调
     *
     * @param convMsgUnreadListener
     */
    void registerConvMsgUnreadListener(ConvMsgUnreadListener convMsgUnreadListener);

    /**
     * 解绑会话消息未读回调接口
     */
    void unregisterConvMsgUnreadListener(ConvMsgUnreadListener convMsgUnreadListener);

    /**
     * 会话消息未读数过滤回调
     */
    void setConvMsgUnreadFilter(ConvMsgUnreadFilter convMsgUnreadFilter);

    /**
     * sdk未读消息回调
     *
     * @param msgUnreadListener
     */
    void registerMsgUnreadListener(MsgUnreadListener msgUnreadListener);

    /**
     * 解绑消息未读回调接口
     */
    void unregisterMsgUnreadListener(MsgUnreadListener msgUnreadListener);

    /**
     * 注册转人工通知监听
     */
    void registerTransferToPlatformNoticeListener(TransferToPlatformNoticeListener listener);

    /**
     * Counterpart of registerTransferToPlatformNoticeListener; it accepts the same listener type,
     * so a caller can pass back the instance it registered.
     */
    void unregisterTransferToPlatformNoticeListener(TransferToPlatformNoticeListener listener);

    /*************************核心进程相关*****************************************************************/

    /**
     * 初始化核心进程
     * 若使用多进程, 则需要调用该方法来生成一个核心进程
     *
     * @param appCtx  应用上下文
     * @param CoreProcessName 核心进程名
     */
    void initCoreProcess(@NonNull Context appCtx, @NonNull String CoreProcessName);

    /*************************MARS业务监听方法*****************************************************************/
    /**
     * 业务线监听mars推送通知
     * @param marsPushDataListener 监听
     */
    void registerMarsPushDataListener(MarsPushDataListener marsPushDataListener);

    /**
     * 业务线取消监听mars推送通知
     * @param marsPushDataListener 取消监听
     */
    void unregisterMarsPushDataListener(MarsPushDataListener marsPushDataListener);

    /**
     * 关闭IM
     */
    void closeIM();

    /**
     * 聚合搜索
     * @param key  关键字
     * @param callBackListener 回调函数
     */
    Subscription search(String key, final CallBackListener<IMSearchBean> callBackListener);


}
