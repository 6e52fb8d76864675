/*
 * A fixed table of request outcomes, each pairing a numeric result code with the message shown for
 * it. getCode and getMessage only read the values the constructor stores.
 */
package com.cydetec.link.shanghai.common.service.http;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * http网络访问异常枚举
 *
 */
public enum HttpEnum {

    /**
     * 返回数据异常
     */
    HTTP_RESPONSE_ERROR_NULL_DATA(20000, "返回数据异常"),
    /**
     * 网络异常,请确认后重试
     */
    HTTP_ERROR_CONNECT(20002, "网络异常,请确认后重试"),
    /**
     * 请求出错
     */
    HTTP_ERROR_REQUEST(20003, "请求出错"),
    /**
     * 链接超时
     */
    HTTP_ERROR_TIMEOUT(20004, "链接超时"),
    /**
     * 请求的异常
     */
    HTTP_ERROR_EXCEPTION(20005, "请求的异常"),
    /**
     * 未知错误
     */
    HTTP_ERROR_DEFAULT(10001, "未知错误"),
    /**
     * token失效，需要重新登录
     */
    HTTP_ERROR_INVALID_TOKEN(402, "token失效，需要重新登录"),
    /**
     * 请求正常返回
     */
    HTTP_SUCCESS(0, "请求正常返回"),
    /**
     * 用户登录状态异常,重新登录
     */
    HTTP_TOKEN_EXPIRED(910000, "用户登录状态异常,重新登录"),
    /**
     * 用户登录状态异常,重新登录
     */
    HTTP_UTOKEN_EXPIRED(910001, "用户登录状态异常,重新登录"),
    /**
     * 密码错误
     */
    HTTP_MEMBER_UNCORRECT_PWD(10001, "密码错误"),
    /**
     * 员工已离职
     */
    HTTP_MEMBER_DIMISSION(10006, "员工已离职"),
    /**
     * 账号未注册
     */
    HTTP_MEMBER_NOT_REGISTER(10003, "账号未注册"),
    /**
     * 短信获取验证码需要输入图形验证码的code
     */
    HTTP_MESSAGE_IMAGE_VERIFYCODE(2007, ""),
    /**
     * 登录获取验证码需要输入图形验证码的code
     */
    HTTP_LOGIN_IMAGE_VERIFYCODE(2001, ""),

    /**
     * 取消请求的标识
     */
    HTTP_REQUEST_CANCEL(20010, "取消请求"),
    /**
     * 解析失败
     */
    ERROR_JSON(3000, "Json解析失败");

    /**
     * Hot-fix hook field that no method in this enum reads.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in the constructor, and there is no setter, so each constant's code and message
     * stay fixed after class loading.
     */
    private int code;
    private String message;

    /**
     * Runs once for each constant, when the enum class loads.
     */
    HttpEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }


    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
