/*
 * Hands out Retrofit service proxies for the base URL given by UriConfig.getLinkUriBase. A shared
 * Retrofit is built when the class loads, with logging switched by Config, and is rebuilt whenever
 * that URL no longer matches it. Services created after a base URL change therefore target the new
 * host. The upload variant instead builds a private client on every call, carrying the standard
 * header interceptor plus an UploadInterceptor that reports to the given listener.
 */
package com.com.homelink.newlink.libbase.net.server;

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

    private static Retrofit sRetrofit;

    static {
        HttpService.loggable(Config.IS_LOG_ENABLE);
        sRetrofit = createRetrofit();
    }

    private static Retrofit createRetrofit() {
        return new BaseRetrofitCreator() {
            @Override
            public OkHttpClient getHttpClient() {
                return new HttpCreator().create();
            }

            @Override
            public String getBaseUri() {
                return UriConfig.getLinkUriBase();
            }
        }.create();
    }

    public static <S> S create(Class<S> serviceClass) {
        // Services created before a rebuild keep the old Retrofit and host; only later create
        // calls pick up the change.
        if (!sRetrofit.baseUrl().equals(HttpUrl.parse(UriConfig.getLinkUriBase()))) {
            sRetrofit = createRetrofit();
        }
        return sRetrofit.create(serviceClass);
    }

    public static <S> S create(Class<S> serviceClass, final ProgressListener progressListener) {
        final UploadInterceptor uploadInterceptor = new UploadInterceptor(progressListener);
        Retrofit retrofit = new BaseRetrofitCreator() {
            @Override
            public OkHttpClient getHttpClient() {
                return new HttpCreator() {
                    @Override
                    public OkHttpClient.Builder customize(OkHttpClient.Builder builder) {
                        // super.customize runs first, so the app header interceptor is kept and
                        // the upload interceptor is added as a network interceptor alongside it.
                        return super.customize(builder)
                                .addNetworkInterceptor(uploadInterceptor);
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
