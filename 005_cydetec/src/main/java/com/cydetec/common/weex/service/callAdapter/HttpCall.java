package com.cydetec.common.weex.service.callAdapter;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Response;

/**
 * A Retrofit call whose answer is sorted by HTTP status into the methods of {@link HttpCallback}.
 */
public interface HttpCall<T> {
    void enqueue(HttpCallback<T> callback);

    Response<T> execute() throws IOException;

    void cancel();

    boolean isCanceled();

    Request request();

    HttpCall<T> clone();
}
