package com.cydetec.sdk.push.net;

import android.support.annotation.NonNull;

import com.cydetec.sdk.push.param.PushParam;
import com.torneza.newlink.libcore.config.UriConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the push server's API for the current PushParam. The server is reached through the app's
 * own domain setting (UriConfig.getLinkUriBase()); the user agent of the param is sent with every
 * request.
 */
public class PushNetManager {
    private static final PushNetManager INSTANCE = new PushNetManager();

    private PushApi mPushApi;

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
        String base = UriConfig.getLinkUriBase();
        if (!base.endsWith("/")) {
            base = base + "/";
        }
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
