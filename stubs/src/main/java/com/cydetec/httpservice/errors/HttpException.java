// Stand-in for the maker's network library (com.cydetec.httpservice.errors.HttpException).
// Raised for a non-2xx HTTP answer on the Rx path (RxJavaCallAdapterFactory maps Retrofit's own
// HttpException to this one).
package com.cydetec.httpservice.errors;

import retrofit2.Response;

public class HttpException extends RuntimeException {
    private final int code;
    private final String message;
    private final transient Response<?> response;

    public HttpException(Response<?> response) {
        super("HTTP " + response.code() + " " + response.message());
        this.code = response.code();
        this.message = response.message();
        this.response = response;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Response<?> response() {
        return response;
    }
}
