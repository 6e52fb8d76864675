/*
 * Builds Retrofit services over a shared OkHttp client that waits up to 300 seconds for reads and
 * writes. createRetrofitService keeps one cached Retrofit and rebuilds it from the shared builder
 * whenever the base URL from UrlConstant no longer matches the cached one, so services created
 * afterward target the new address. The Gson converter, call adapter and header interceptor are
 * configured once when the class loads.
 */
package com.cydevex.lib.core.net.factory;

import com.cydevex.lib.business.config.UrlConstant;
import com.cydevex.lib.core.net.adapter.request.LinkCallAdapterFactory;
import com.cydevex.lib.core.net.interceptor.HeaderInterceptor;
import com.cydetec.httpservice.converter.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class FileFactory {

    private static volatile Retrofit sRetrofit;
    private static OkHttpClient.Builder sHttpClientBuilder = createOkHttpBuilder();
    /**
     * Must stay after sHttpClientBuilder: static fields initialise in order, and
     * createRetrofitBuilder calls sHttpClientBuilder.build(), which would throw
     * NullPointerException if the client builder were still null.
     */
    private static Retrofit.Builder sRetrofitBuilder = createRetrofitBuilder();


    public static <S> S createRetrofitService(final Class<S> serviceClass) {
        // Services created before a URL change keep the old base URL; only services created
        // afterward use the new one.
        if (sRetrofit == null || !UrlConstant.getBaseUrl().equals(sRetrofit.baseUrl().toString())) { // 如果当前url发生变化，重新创建retrofit
            sRetrofit = sRetrofitBuilder.baseUrl(UrlConstant.getBaseUrl()).build();
        }
        return sRetrofit.create(serviceClass);
    }

    /**
     * 创建Retrofit.Builder
     */
    private static Retrofit.Builder createRetrofitBuilder() {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(LinkCallAdapterFactory.created())
                .client(sHttpClientBuilder.build());
    }

    /**
     * 创建 OkHttpClient.Builder
     */
    private static OkHttpClient.Builder createOkHttpBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connecting must finish within 15 seconds, but reading or writing may take up to 300
        // seconds.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(300, TimeUnit.SECONDS);
        builder.writeTimeout(300, TimeUnit.SECONDS);
        builder.addInterceptor(new HeaderInterceptor());
        return builder;
    }
}
