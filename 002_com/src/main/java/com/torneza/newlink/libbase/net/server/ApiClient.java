/*
 * Builds Retrofit service proxies against the link base URI. A shared Retrofit with a
 * LinkHttpCreator client is built at class load, after the logging flag is applied. create
 * rebuilds it whenever the configured base URI has changed. The upload variant builds a fresh
 * Retrofit on each call, and its client also carries a network interceptor that reports to the
 * given ProgressListener.
 */
package com.torneza.newlink.libbase.net.server;

import com.com.homelink.newlink.libbase.net.core.BaseRetrofitCreator;
import com.com.homelink.newlink.libbase.net.interceptor.UploadInterceptor;
import com.com.homelink.newlink.libbase.net.upload.ProgressListener;
import com.torneza.newlink.libcore.config.Config;
import com.torneza.newlink.libcore.config.UriConfig;
import com.cydetec.httpservice.HttpService;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiClient {

    static {
        // This static block runs before the one that builds sRetrofit, because static initializers
        // run in textual order.
        HttpService.loggable(Config.IS_LOG_ENABLE);
    }

    private static Retrofit sRetrofit;

    static {
        sRetrofit = createRetrofit();
    }

    private static Retrofit createRetrofit() {
        return new BaseRetrofitCreator() {

            @Override
            public OkHttpClient getHttpClient() {
                return new LinkHttpCreator().create();
            }

            @Override
            public String getBaseUri() {
                return UriConfig.getLinkUriBase();
            }

        }.create();
    }

    public static <S> S create(Class<S> serviceClass) {
        // Comparing parsed HttpUrls lets a base URI changed in UriConfig take effect on the next
        // create call.
        if (!sRetrofit.baseUrl().equals(HttpUrl.parse(UriConfig.getLinkUriBase()))) {
            sRetrofit = createRetrofit();
        }
        return sRetrofit.create(serviceClass);
    }

    public static <S> S create(Class<S> serviceClass, final ProgressListener listener) {
        final UploadInterceptor interceptor = new UploadInterceptor(listener);
        Retrofit retrofit = new BaseRetrofitCreator() {
            @Override
            public OkHttpClient getHttpClient() {
                return new LinkHttpCreator() {
                    @Override
                    public OkHttpClient.Builder customize(OkHttpClient.Builder builder) {
                        return super.customize(builder)
                                .addNetworkInterceptor(interceptor);
                    }
                }.create();
            }

            @Override
            public String getBaseUri() {
                return UriConfig.getLinkUriBase();
            }
        }.create();

        return retrofit.create(serviceClass);
    }
}
