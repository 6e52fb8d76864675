package com.cydetec.sdk.rtc;

import android.content.Context;

import com.cydetec.link.bean.RtcIMParam;

/**
 * One implementation per audio/video library, registered with LjIMLiveManager under its type key.
 * Create and join take no IMVersion here because the manager has already used it to pick this
 * implementation.
 */
public interface SdkInterface {


    /**
     * 初始化数据，注册 SDK
     *
     * @param application 注入 application
     */
    void initApp(Context application);

    /**
     * Called on every registered implementation, not only the one later chosen for a room, so each
     * must accept it before any room exists.
     */
    void initAppWithPluginContext(Context context);
    /**
     * @param application 注入 application
     */
    void initApp(Context application, int id, int appId);

    /**
     * 设置 App 的基础信息
     */
    void setRtcIMParam(final RtcIMParam param);

    /**
     * 设置全局回调; 用于异常场景, 回调给上层
     */
    void setGlobalCallback(LiveErrorCallback callback);

    /**
     * 创建房间
     *
     * @param identifier 身份标识
     * @param roomId     房间ID
     * @param callback 回调接口函数
     */
    void createRoomWithIdentifier(String identifier, int roomId, LiveErrorCallback callback);


    /**
     * 加入房间
     *
     * @param identifier 身份标识
     * @param roomId     房间ID
     * @param callback 回调接口函数
     */
    void joinRoomWithIdentifier(String identifier, int roomId, LiveErrorCallback callback);

    /**
     * 退出房间
     *
     * @param callback 回调接口函数
     */
    void quitRoom(LiveErrorCallback callback);

    /**
     * 更新麦克风状态
     *
     * @param isOpen   麦克风是否可用
     * @param callback 回调接口函数
     */
    void enableMic(boolean isOpen, LiveErrorCallback callback);

    /**
     * 获取当前麦克风状态
     *
     * @param callback 当前麦克风状态
     */
    void getMicState(LiveErrorCallback callback);

    /**
     * 更新扬声器
     *
     * @param isOpen   扬声器是否开启
     * @param callback 回调接口函数
     */
    void enableSpeaker(boolean isOpen, LiveErrorCallback callback);

    /**
     * 在 Activity onPause 中调用
     */
    void onPause();

    /**
     * 在 Activity onResume 中调用
     */
    void onResume();

    /**
     * 在 Application onDestroyed 中调用
     */
    void onDestory();

    /**
     * 错误码
     * @param errorCode errorCode
     */
    String makeErrorMsg(int errorCode);

    /**
     * 当前是否是空闲状态
     */
    boolean isIdleState();

    /**
     * The manager reports false without calling this when no implementation is selected.
     */
    boolean isSpeakerMode();
}
