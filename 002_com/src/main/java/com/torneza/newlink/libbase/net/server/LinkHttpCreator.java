/*
 * Customizes the OkHttp client builder with a HeaderInterceptor whose initHeaders runs for every
 * request, so the headers follow current state. They are the user agent, client info, a fixed
 * channel and app id, the device id, and an im-version of 1 or 0 depending on group IM. The stored
 * access token is added as well.
 */
package com.torneza.newlink.libbase.net.server;

import android.text.TextUtils;

import com.com.homelink.newlink.libbase.net.core.BaseOkHttpCreator;
import com.torneza.newlink.libbase.net.interceptor.HeaderInterceptor;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.Config;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UIConfig;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;

import okhttp3.OkHttpClient;

public class LinkHttpCreator extends BaseOkHttpCreator {

    @Override
    public OkHttpClient.Builder customize(OkHttpClient.Builder builder) {
        builder.addInterceptor(new HeaderInterceptor() {
            @Override
            public void initHeaders() {
                // addHeader skips null values, so a null client info or device id leaves whatever
                // value that key held from an earlier request.
                addHeader("User-Agent", AppUtil.getUserAgent(LibConfig.getContext().getApplicationContext(), "FJH/"))
                        .addHeader("Cydetec-Client-Info", Config.getClientInfo())
                        .addHeader("package-channel", "fjh")
                        .addHeader("Cydetec-App-Id", "cydetec-im")
                        .addHeader("Cydetec-Device-Id", DeviceUtil.getDeviceID(LibConfig.getContext()
                                .getApplicationContext()))
                        .addHeader("im-version", UIConfig.getInstance().isGroupIM() ? "1" : "0");
                // The token header is sent only while a non-empty token is stored.
                String token = BaseSharedPreferences.getInstance().getToken();
                if (!TextUtils.isEmpty(token)) {
                    addHeader("Cydetec-access-token", token);
                } else {
                    // Removal is needed because the interceptor's map persists across requests, so
                    // once the stored token is cleared an earlier token would otherwise keep being
                    // sent.
                    removeHeader("Cydetec-access-token");
                }
            }
        });

        return builder;
    }
}
