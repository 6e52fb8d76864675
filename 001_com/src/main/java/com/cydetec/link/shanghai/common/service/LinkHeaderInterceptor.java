/*
 * Adds headers to every outgoing request: the stored token and the device id only when they are
 * available, the session id always, and then sends the rebuilt request on down the chain.
 */
package com.cydetec.link.shanghai.common.service;

import com.cydetec.common.utils.device.DeviceUtil;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.LibConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Headers of the HR screens' requests: the signed-in user's token, the device id and the session
 * id of this app run.
 */
public class LinkHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() on this builder replaces a header of the same name rather than adding a second
        // one.
        Request.Builder b = chain.request().newBuilder();
        String token = BaseSharedPreferences.getInstance().getToken();
        if (token != null) {
            b.header("Lianjia-Access-Token", token);
        }
        // Without an application context, no device id is looked up and that header is left out.
        if (LibConfig.getContext() != null) {
            String deviceId = DeviceUtil.getDeviceID(LibConfig.getContext());
            if (deviceId != null) {
                b.header("Lianjia-Device-Id", deviceId);
            }
        }
        b.header("Lianjia-Session-Id", SessionLifeCallback.INSTANCE.getSSID());
        return chain.proceed(b.build());
    }
}
