/*
 * Login request with the mobile number, the SMS code and an "Android_"-prefixed device id, and
 * optionally a city id.
 */
package com.torneza.newlink.fjh.model;

import android.content.Context;

import com.cydetec.common.utils.device.DeviceUtil;

/**
 * app登录
 */

public class AppLoginRequest {
    public String mobile;
    public String sms_code;
    public String device_id;
    /**
     * Stays 0 when the three-argument constructor is used.
     */
    public long city_id;

    public AppLoginRequest(Context context, String mobile, String sms_code) {
        this.mobile = mobile;
        this.sms_code = sms_code;
        this.device_id = "Android_" + DeviceUtil.getDeviceID(context);
    }

    public AppLoginRequest(Context context, String mobile, String sms_code, long city_id) {
        // Reuses the shorter constructor so the device id is built in one place.
        this(context, mobile, sms_code);
        this.city_id = city_id;
    }
}
