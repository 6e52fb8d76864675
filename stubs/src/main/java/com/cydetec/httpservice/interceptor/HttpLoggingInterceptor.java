// Stand-in for the maker's network library (com.cydetec.httpservice.interceptor.HttpLoggingInterceptor):
// logs through OkHttp's served logging interceptor while HttpService.loggable is on.
package com.cydetec.httpservice.interceptor;

import com.cydetec.httpservice.HttpService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final okhttp3.logging.HttpLoggingInterceptor delegate =
            new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    System.out.println("HttpService: " + message);
                }
            });
    private volatile Level level = Level.NONE;

    private HttpLoggingInterceptor() {
    }

    public static HttpLoggingInterceptor createLoggingInterceptor() {
        return new HttpLoggingInterceptor();
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) throw new NullPointerException("level == null");
        this.level = level;
        delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!HttpService.isLoggable() || level == Level.NONE) {
            return chain.proceed(chain.request());
        }
        return delegate.intercept(chain);
    }
}
