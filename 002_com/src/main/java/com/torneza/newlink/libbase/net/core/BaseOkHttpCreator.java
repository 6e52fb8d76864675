package com.torneza.newlink.libbase.net.core;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class BaseOkHttpCreator {

    /**
     * The value is used in minutes, so the connect, read and write timeouts are each one minute.
     */
    private static final long TIMEOUT_CONNECT = 1;

    public OkHttpClient create() {
        return createBuilder().build();
    }

    public OkHttpClient.Builder createBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.MINUTES);
        builder.readTimeout(TIMEOUT_CONNECT, TimeUnit.MINUTES);
        builder.writeTimeout(TIMEOUT_CONNECT, TimeUnit.MINUTES);
        // customize runs last, so subclasses can override these timeouts.
        return customize(builder);
    }

    public abstract OkHttpClient.Builder customize(OkHttpClient.Builder builder);
}
