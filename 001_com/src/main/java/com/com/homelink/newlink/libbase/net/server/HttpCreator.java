/*
 * Supplies the app's OkHttpClient: the base one-minute timeouts plus a fresh AppHeaderInterceptor,
 * so each client gets its own header map.
 */
package com.com.homelink.newlink.libbase.net.server;

import com.com.homelink.newlink.libbase.net.core.BaseOkHttpCreator;
import com.com.homelink.newlink.libbase.net.interceptor.AppHeaderInterceptor;

import okhttp3.OkHttpClient;

public class HttpCreator extends BaseOkHttpCreator {

    @Override
    public OkHttpClient.Builder customize(OkHttpClient.Builder builder) {
        builder.addInterceptor(new AppHeaderInterceptor());
        return builder;
    }
}
