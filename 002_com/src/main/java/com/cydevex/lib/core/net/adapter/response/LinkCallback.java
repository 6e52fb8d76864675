/*
 * Defines the outcomes a network call reports: onResponse gets parsed data, raw Retrofit response
 * and any error together, while the other methods each name one result, such as success, no
 * content, client, server, authentication or network errors.
 */
package com.cydevex.lib.core.net.adapter.response;

import com.cydevex.lib.core.net.adapter.request.LinkCall;

import java.io.IOException;

import retrofit2.Response;

public interface LinkCallback<T> {

    void onResponse(T data, Response<?> response, Throwable t);

    void exception(Throwable t, LinkCall call);

    void noContent(Response<?> response, LinkCall call);

    void success(T data, LinkCall call);

    void serverError(Response<?> response, LinkCall call);

    void networkError(IOException e, LinkCall call);

    void unexpectedError(Throwable t, LinkCall call);

    void unauthenticated(Response<?> response, LinkCall call);

    void clientError(Response<?> response, LinkCall call);

    void failure(Response<?> response, LinkCall call);

}
