/*
 * Builds Retrofit service proxies for the Weex bundle API from one shared static configuration. A
 * static initializer sets up an OkHttp client with fixed timeouts and a Retrofit builder that uses
 * HttpCallAdapterFactory and a Gson converter. createService reuses or rebuilds the Retrofit
 * instance before creating the proxy.
 */
package com.cydetec.common.weex.service;

import com.cydetec.common.weex.service.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.converter.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class CommonWeexServiceGenerator {

    private static final String BASE_URL = "http://www.weexhost.example/";
    private static OkHttpClient.Builder httpClientBuilder;
    private static final Retrofit.Builder mRetrofitBuilder;
    private static Retrofit mRetrofit;
    private static final int TIMEOUT_CONNECT = 10; // seconds
    private static final int TIMEOUT_READ = 20; // seconds
    private static final int TIMEOUT_WRITE = 10; // seconds

    static {
        httpClientBuilder = new OkHttpClient.Builder();
        HttpService.loggable();
        // The timeouts must be set before client(httpClientBuilder.build()) below, because the
        // built client takes the builder's settings at that moment; later changes to
        // httpClientBuilder would not reach it.
        setTimeout(TIMEOUT_CONNECT, TIMEOUT_READ, TIMEOUT_WRITE);
        mRetrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).client(httpClientBuilder.build());
    }

    private static void setTimeout(int connectTimeoutSeconds, int readTimeoutSeconds, int writeTimeoutSeconds) {
        httpClientBuilder.connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS);
    }

    private CommonWeexServiceGenerator() {
        // Throwing also blocks creating an instance through reflection.
        throw new AssertionError("No instance");
    }

    public static <S> S createService(Class<S> serviceClass) {
        // Rebuilds from the shared builder when no instance exists or when baseUrl() does not
        // equal BASE_URL; every rebuilt Retrofit uses the same client.
        if (mRetrofit == null || !mRetrofit.baseUrl().equals(BASE_URL)) {
            mRetrofit = mRetrofitBuilder.baseUrl(BASE_URL).build();
        }
        return mRetrofit.create(serviceClass);
    }
}
