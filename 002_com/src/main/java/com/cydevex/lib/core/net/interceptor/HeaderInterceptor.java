/*
 * Adds a fixed set of client headers and, when present, the stored access token to each outgoing
 * OkHttp request. For every request, intercept refreshes the shared header map through
 * initHeaders, then copies all entries onto a new request builder while holding the map's lock.
 * Entries added through addHeader stay in the map for later requests; only the token entry is ever
 * removed.
 */
package com.cydevex.lib.core.net.interceptor;

import android.text.TextUtils;

import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.Config;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UIConfig;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    // 用于在Request的Header付加参数
    private final HashMap<String, String> mHeaders = new HashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // initHeaders runs inside this lock; addHeader and the token removal take the same lock
        // again, which Java allows because monitors are reentrant.
        synchronized (mHeaders) {
            initHeaders();
            if (mHeaders.size() > 0) {
                for (Map.Entry<String, String> val : mHeaders.entrySet()) {
                    // Request.Builder.addHeader appends, keeping any same-named header the request
                    // already carries.
                    builder.addHeader(val.getKey(), val.getValue());
                }
            }
        }
        return chain.proceed(builder.build());
    }

    /**
     * add header to request; null values are ignored
     */
    public HeaderInterceptor addHeader(String key, String value) {
        if (value != null) {
            synchronized (mHeaders) {
                mHeaders.put(key, value);
            }
        }
        return this;

    }


    /**
     * 配置请求的各种参数
     */
    public void initHeaders() {
        // Runs for every request, so these values are re-read each time; a null result leaves the
        // earlier entry in place because addHeader skips nulls.
        addHeader("User-Agent", AppUtil.getUserAgent(LibConfig.getContext().getApplicationContext(), "FJH/"))
                .addHeader("Cydetec-Client-Info", Config.getClientInfo())
                .addHeader("package-channel", "fjh")
                .addHeader("Cydetec-App-Id", "APP_ID_PLACEHOLDER")
                .addHeader("Cydetec-Device-Id", DeviceUtil.getDeviceID(LibConfig.getContext().getApplicationContext()))
                .addHeader("im-version", UIConfig.getInstance().isGroupIM() ? "1" : "0");

        // An empty or missing token removes the header, so later requests stop sending an earlier
        // token.
        String token = BaseSharedPreferences.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            addHeader("Cydetec-access-token", token);
        } else {
            synchronized (mHeaders) {
                mHeaders.remove("Cydetec-access-token");
            }
        }

    }
}
