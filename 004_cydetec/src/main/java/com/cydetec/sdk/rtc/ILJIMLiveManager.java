package com.cydetec.sdk.rtc;

import android.content.Context;

import com.cydetec.link.bean.RtcIMParam;

/**
 * 音视频直播功能接口类
 */
public interface ILJIMLiveManager {
    /**
     * 初始化数据，注册 SDK
     *
     * @param application 注入 application
     */
    void initApp(Context application);

    /**
     * LjIMLiveManager forwards every init call, setRtcIMParam and setGlobalCallback to all
     * registered SdkInterfaces. So registerSdkInterface must come before them, or a
     * late-registered library misses them. In create and join, IMVersion picks the library: empty
     * or null selects one implementation and any other value the other. All later calls go to that
     * choice.
     */
    void initAppWithPluginContext(Context application);

    /**
     * @param application 注入 application
     */
    void initApp(Context application, int id, int appId);

    /**
     * 注册 SdkInterface
     */
    void registerSdkInterface(String type, SdkInterface sdkInterface);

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
    void createRoomWithIdentifier(String IMVersion, String identifier, int roomId, LiveErrorCallback callback);


    /**
     * 加入房间
     *
     * @param identifier 身份标识
     * @param roomId     房间ID
     * @param callback 回调接口函数
     */
    void joinRoomWithIdentifier(String IMVersion, String identifier, int roomId, LiveErrorCallback callback);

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
     * 当前音频播放是否是扬声器
     */
    boolean isSpeakerMode();
}
