// Stand-in for the maker's network library (com.cydetec.httpservice.adapter.callAdapter.HttpCallback):
// the outcome of an HttpCall, split by kind. Callers implement the success form they need: the
// three success methods chain into each other, so overriding any one of them receives the body.
package com.cydetec.httpservice.adapter.callAdapter;

import java.io.IOException;

import retrofit2.Response;

public interface HttpCallback<T> {

    /** HTTP 2xx with a body (204/205 go to noContent). Called first; passes on to success(Response, call). */
    default void success(T data, Response<T> response, HttpCall<T> call) {
        success(response, call);
    }

    default void success(Response<T> response, HttpCall<T> call) {
        success(response.body(), call);
    }

    default void success(T data, HttpCall<T> call) {
    }

    /** HTTP 204 or 205. */
    default void noContent(Response<T> response, HttpCall<T> call) {
    }

    /** HTTP 304. */
    default void noModified(Response<T> response, HttpCall<T> call) {
    }

    /** HTTP 401. */
    default void unauthenticated(Response<T> response, HttpCall<T> call) {
    }

    /** HTTP 4xx other than 401 (and 3xx other than 304). */
    default void clientError(Response<T> response, HttpCall<T> call) {
    }

    /** HTTP 5xx. */
    default void serverError(Response<T> response, HttpCall<T> call) {
    }

    /** The request did not get an answer (connection refused, timeout, canceled, unreadable body). */
    default void networkError(IOException e, HttpCall<T> call) {
    }

    /** Anything else that went wrong. */
    default void unexpectedError(Throwable t, HttpCall<T> call) {
    }
}
