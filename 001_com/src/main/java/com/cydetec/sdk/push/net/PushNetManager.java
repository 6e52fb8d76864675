package com.cydetec.sdk.push.net;

import android.support.annotation.NonNull;

import com.cydetec.sdk.push.param.PushParam;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the push server's API for the current PushParam; the user agent of the param is sent with
 * every request. The server's base URL is, first found wins: setBaseUrl; the system property
 * "cydetec.server.url"; the app's own domain setting, UriConfig.getLinkUriBase() of
 * com.torneza.newlink.libcore.config.
 */
public class PushNetManager {
    private static final PushNetManager INSTANCE = new PushNetManager();

    private static volatile String sBaseUrl;

    private PushApi mPushApi;

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    static String resolveBaseUrl() {
        String base = sBaseUrl;
        if (base == null || base.isEmpty()) {
            base = System.getProperty("cydetec.server.url");
        }
        if (base == null || base.isEmpty()) {
            base = com.torneza.newlink.libcore.config.UriConfig.getLinkUriBase();
        }
        return base.endsWith("/") ? base : base + "/";
    }

    public static PushNetManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(@NonNull final PushParam pushParam) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder b = chain.request().newBuilder();
                    if (pushParam.userAgent != null) {
                        b.header("User-Agent", pushParam.userAgent);
                    }
                    return chain.proceed(b.build());
                })
                .build();
        String base = resolveBaseUrl();
        mPushApi = new Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(PushApi.class);
    }

    /**
     * Only valid after init; throws IllegalStateException before.
     */
    public synchronized PushApi getPushApi() {
        if (mPushApi == null) {
            throw new IllegalStateException("PushNetManager not initialized");
        }
        return mPushApi;
    }
}
