/*
 * Request body for getting a verification code: the mobile number, a type string, and a device id
 * made of "Android_" followed by DeviceUtil's id.
 */
package com.torneza.newlink.fjh.model;

import android.content.Context;

import com.cydetec.common.utils.device.DeviceUtil;

/**
 * 获取验证码
 */

public class AppGetAuthCode {
    public String mobile;
    public String type;
    public String device_id;

    public AppGetAuthCode(Context context, String mobile, String type) {
        this.mobile = mobile;
        this.type = type;
        this.device_id = "Android_" + DeviceUtil.getDeviceID(context);
    }
}
