package com.cydetec.common.weex.service.callAdapter;

import java.io.IOException;

import retrofit2.Response;

/**
 * Answer of an {@link HttpCall}, one method per kind of outcome.
 */
public interface HttpCallback<T> {
    /** 2xx with a body. */
    void success(T data, Response<T> response, HttpCall<T> call);

    /** 204, 205 or a 2xx without body. */
    void noContent(Response<T> response, HttpCall<T> call);

    /** 304. */
    void noModified(Response<T> response, HttpCall<T> call);

    /** 401. */
    void unauthenticated(Response<T> response, HttpCall<T> call);

    /** Other 4xx (and 3xx other than 304). */
    void clientError(Response<T> response, HttpCall<T> call);

    /** 5xx. */
    void serverError(Response<T> response, HttpCall<T> call);

    void networkError(IOException e, HttpCall<T> call);

    void unexpectedError(Throwable t, HttpCall<T> call);
}
