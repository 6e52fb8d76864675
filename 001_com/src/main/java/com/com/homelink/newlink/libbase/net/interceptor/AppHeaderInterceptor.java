/*
 * Fills the inherited header map before each request with a user agent, fixed app and device
 * identifiers, an IM version, and the stored access token when one exists.
 */
package com.com.homelink.newlink.libbase.net.interceptor;

import android.text.TextUtils;

import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;

/**
 * 拦截器：添加一些基本信息
 */

public class AppHeaderInterceptor extends HeaderInterceptor {
    @Override
    public void initHeaders() {
        //添加公共的header信息
        this.addHeader("User-Agent", AppUtil.getUserAgent(LibConfig.getContext().getApplicationContext(), "sampleapp/"))
                .addHeader("Cydetec-App-Id", "YOUR_APP_ID")
                .addHeader("Cydetec-Device-Id", DeviceUtil.getDeviceID(LibConfig.getContext().getApplicationContext()))
                .addHeader("im-version", "1");

        // The token is read again on every request, so a login or logout takes effect on the next
        // call without rebuilding the client.
        String token = BaseSharedPreferences.getInstance().getToken();
        // Without a token, the access-token entry of an earlier pass is taken out.
        if (!TextUtils.isEmpty(token)) {
            this.addHeader("Cydetec-access-token", token);
        } else {
            this.removeHeader("Cydetec-access-token");
        }
    }
}
