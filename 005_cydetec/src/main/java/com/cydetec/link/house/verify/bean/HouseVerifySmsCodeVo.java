package com.cydetec.link.house.verify.bean;

/**
 * 实名认证发送验证码Vo
 */
public class HouseVerifySmsCodeVo {

    //状态信息
    public int status;

    //响应详细信息
    public String detail;
}
