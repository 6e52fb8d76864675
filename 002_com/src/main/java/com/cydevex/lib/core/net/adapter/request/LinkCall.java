package com.cydevex.lib.core.net.adapter.request;

import com.cydevex.lib.core.net.adapter.response.LinkCallback;

import okhttp3.Request;

/**
 * A request of a Retrofit service of this library: enqueue hands the outcome to a LinkCallback.
 */
public interface LinkCall<T> extends Cloneable {

    void enqueue(LinkCallback<T> callback);

    void cancel();

    boolean isCanceled();

    boolean isExecuted();

    Request request();

    LinkCall<T> clone();
}
