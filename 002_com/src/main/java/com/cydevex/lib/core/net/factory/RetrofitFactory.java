/*
 * Builds Retrofit services over a shared OkHttp client with a 15-second limit for connecting,
 * reading and writing. createRetrofitService keeps one cached Retrofit and rebuilds it from the
 * shared builder whenever the base URL from UrlConstant differs from the cached one, so services
 * created afterward use the new address. Because the retrofit builder builds its client from
 * sHttpClientBuilder, the two static builders depend on their declaration order.
 */
package com.cydevex.lib.core.net.factory;

import com.cydevex.lib.business.config.UrlConstant;
import com.cydevex.lib.core.net.adapter.request.LinkCallAdapterFactory;
import com.cydevex.lib.core.net.interceptor.HeaderInterceptor;
import com.cydetec.httpservice.converter.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitFactory {

    private static volatile Retrofit sRetrofit;
    private static OkHttpClient.Builder sHttpClientBuilder = createOkHttpBuilder();
    /**
     * Must follow sHttpClientBuilder, since static fields initialise top to bottom and
     * createRetrofitBuilder reads it.
     */
    private static Retrofit.Builder sRetrofitBuilder = createRetrofitBuilder();


    public static <S> S createRetrofitService(final Class<S> serviceClass) {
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
        // Each limit is 15 * 1000 = 15000 milliseconds, i.e. 15 seconds.
        builder.connectTimeout(15 * 1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(15 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(15 * 1000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new HeaderInterceptor());
        return builder;
    }
}
