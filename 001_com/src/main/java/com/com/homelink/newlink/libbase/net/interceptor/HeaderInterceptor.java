/*
 * OkHttp interceptor that, on each request, lets the subclass refresh a name-to-value map through
 * initHeaders and then appends every entry to a copy of the outgoing request.
 */
package com.com.homelink.newlink.libbase.net.interceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HeaderInterceptor implements Interceptor {

    /**
     * The map outlives requests, so an entry set on an earlier pass stays until a later
     * initHeaders overwrites or removes it.
     */
    private final HashMap<String, String> mHeaders = new HashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder newBuilder = chain.request().newBuilder();
        // The lock covers both initHeaders and the copy loop, and it is reentrant, so the
        // addHeader and removeHeader calls made inside initHeaders do not block.
        synchronized (mHeaders) {
            initHeaders();
            if (mHeaders.size() > 0) {
                for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                    newBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = newBuilder.build();
        return chain.proceed(request);
    }

    public abstract void initHeaders();

    public HeaderInterceptor addHeader(String name, String value) {
        if (value != null) {
            synchronized (mHeaders) {
                mHeaders.put(name, value);
            }
        }
        return this;
    }

    public HeaderInterceptor removeHeader(String name) {
        synchronized (mHeaders) {
            mHeaders.remove(name);
        }
        return this;
    }
}
