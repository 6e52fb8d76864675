package com.cydetec.sdk.push.bean;

/**
 * One platform's register id as the push server takes it: registerId is the register parameter
 * (see PushUtil.getRegisterParam), pushMethod the platform ("getui", "huawei", "mipush", "oppo",
 * "vivo", or "*" for all).
 */
public class PushRegisterBean {
    public String registerId;
    public String pushMethod;

    public PushRegisterBean(String registerId, String pushMethod) {
        this.registerId = registerId;
        this.pushMethod = pushMethod;
    }
}
