package com.cydetec.sdk.rtc;

/**
 * Create, join, mic and quit results use 1 to 12. Global callback codes reuse 1 to 3, so a number
 * only has meaning together with the callback that delivers it. Cydetec_OK is 0, and the K* codes
 * fill 50 to 55.
 */
public class ErrorCode {

    /**
     * 创建房间成功
     */
    public static final int Cydetec_Errno_Create_Success = 1;
    /**
     * 创建失败，房间ID已存在
     */
    public static final int Cydetec_Errno_Create_Roomid_Has_Existed = 2;
    /**
     * 创建失败, 未知错误，具体原因可以参考错误码
     */
    public static final int Cydetec_Errno_Create_Failed_Unknown = 3;
    /**
     * 进入房间成功
     */
    public static final int Cydetec_Errno_Join_Success = 4;
    /**
     * 进房失败，房间ID不存在
     */
    public static final int Cydetec_Errno_Join_Roomid_Not_Existed = 5;
    /**
     * 进房失败, 未知错误，具体原因可以参考错误码
     */
    public static final int Cydetec_Errno_Join_Failed_Unknown = 6;
    /**
     * 变更成功
     */
    public static final int Cydetec_Errno_Change_Mic_Success = 7;
    /**
     * 变更失败，变更出错
     */
    public static final int Cydetec_Errno_Change_Mic_Failed = 8;
    /**
     * 退房成功
     */
    public static final int Cydetec_Errno_Quit_Success = 9;
    /**
     * 退房失败
     */
    public static final int Cydetec_Errno_Quit_Failed = 10;
    /**
     * 麦克风已开启
     */
    public static final int Cydetec_Errno_Mic_State_Open = 11;
    /**
     * 麦克风已关闭
     */
    public static final int Cydetec_Errno_Mic_State_Closed = 12;
    /**
     * 全局回调： 因其他用户使用相同帐号登录时引起的停止所有操作
     */
    public static final int Cydetec_Errno_Global_Kick = 2;
    /**
     * 全局回调： 网络断开，停止连接
     */
    public static final int Cydetec_Errno_Global_Disconnect = 1;
    /**
     * 全局回调： 没有音频通话权限将强制进入空闲状态
     */
    public static final int Cydetec_Errno_Global_No_Audio_Permission = 3;
    /**
     * 正常
     */
    public static final int Cydetec_OK = 0;
    /**
     * 请求失败,网络原因
     */
    public static final int KNEWUSERSIGFAILUREERRCODE=53;
    /**
     * 55 is what LjIMLiveManager reports, inside errorJson, when no SdkInterface is registered for
     * the audio/video library chosen by IMVersion.
     */
    public static final int KNEWENTERERRCODE=54;
    public static final int KNOTSUPPORTAVVERSION = 55;
    /**
     * 用户规划成功
     */
    public static final int KNEWUSERSIGSUCCESSERRCODE=50;
    /**
     * 用户规划成功，但用户名为空
     */
    public static final int KNEWUSERSIGSUCCESSUSERIDNULLERRCODE=51;
    /**
     * 用户规划成功,用户名不为空，但未拿到用户签名
     */
    public static final int KNEWUSERSIGSUCCESSUSERSIGNULLERRCODE=52;

}
