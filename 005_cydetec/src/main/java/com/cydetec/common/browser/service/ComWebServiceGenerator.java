/*
 * Builds Retrofit service proxies for the web bridge gateway and caches them. A static initializer
 * sets up one OkHttp client, with connect, read and write timeouts and a logging interceptor at
 * body level, and a shared Retrofit builder with the project's call adapter and Gson converter.
 * createService builds the Retrofit instance on its first call with the release base URL and
 * reuses it after that. getHost returns the upper-cased release host that createService stores, so
 * it returns null until createService has run at least once.
 */
package com.cydetec.common.browser.service;

import com.cydetec.httpservice.HttpService;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 描述: 通用Web桥 服务管理类
 */
public class ComWebServiceGenerator {

    /**
     * All three timeouts are in seconds, as applied with TimeUnit.SECONDS below.
     */
    private static final int TIMEOUT_CONNECT = 10;
    private static final int TIMEOUT_READ = 20;
    private static final int TIMEOUT_WRITE = 10;

    /**
     * 通用Web桥 线上环境URL
     */
    private static final String COM_WEB_BASE_URL_RELEASE = "https://gateway.example/";

    /**
     * 通用Web桥 线上测试环境URL
     */
    private static final String COM_WEB_BASE_URL_DEBUG = "http://gateway-test.example/";

    private static final String HOST_RELEASE = "gateway.example";
    private static final String HOST_DEBUG = "gateway-test.example";
    /**
     * 当前使用的Host（大写）
     */
    private static String mHost;

    private static Retrofit mRetrofit;
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    private static final Retrofit.Builder mRetrofitBuilder;

    static {
        // Called before the client is built so that logging is enabled when the interceptor is
        // created.
        HttpService.loggable();
        httpClientBuilder
                .connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS)
                // 日志拦截器
                .addInterceptor(HttpLoggingInterceptor.createLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        mRetrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientBuilder.build());
    }

    /**
     * Throwing here also blocks creating an instance through reflection.
     */
    private ComWebServiceGenerator() {
        throw new AssertionError("No instance");
    }

    public static <S> S createService(Class<S> api) {
        mHost = HOST_RELEASE.toUpperCase();
        // The instance is rebuilt only when none exists or its base URL differs. Because only the
        // release URL is ever set, every call after the first reuses the cached instance.
        if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(COM_WEB_BASE_URL_RELEASE)) {
            mRetrofit = mRetrofitBuilder.baseUrl(COM_WEB_BASE_URL_RELEASE).build();
        }
        return mRetrofit.create(api);
    }

    public static String getHost() {
        return mHost;
    }

}
