/*
 * An OkHttp interceptor that adds a subclass-defined header set to each request. Before each
 * request, intercept calls initHeaders, which fills or prunes the shared map through addHeader and
 * removeHeader. It then copies every entry onto the outgoing request and proceeds.
 */
package com.torneza.newlink.libbase.net.interceptor;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @desc header拦截器
 */
public abstract class HeaderInterceptor implements Interceptor {

    private final HashMap<String, String> mHeaders = new HashMap<>();

    public abstract void initHeaders();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Holding the lock across initHeaders and the copy keeps concurrent requests from seeing a
        // half-updated map. The lock is reentrant, so initHeaders may call addHeader inside it.
        synchronized (mHeaders) {
            initHeaders();
            if (mHeaders.size() > 0) {
                Set<Entry<String, String>> entrySet = mHeaders.entrySet();
                for (Entry<String, String> header : entrySet) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        return chain.proceed(builder.build());
    }

    /**
     * A null value is ignored and leaves any earlier value for the key in place, so removeHeader
     * is needed to drop a header.
     */
    public HeaderInterceptor addHeader(String key, @Nullable String value) {
        if (value != null) {
            synchronized (mHeaders) {
                mHeaders.put(key, value);
            }
        }
        return this;
    }

    public HeaderInterceptor removeHeader(String key) {
        synchronized (mHeaders) {
            mHeaders.remove(key);
        }
        return this;
    }
}
