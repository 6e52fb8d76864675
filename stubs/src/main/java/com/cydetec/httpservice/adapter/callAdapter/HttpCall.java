// Stand-in for the maker's network library (com.cydetec.httpservice.adapter.callAdapter.HttpCall):
// the call type that the project's Retrofit interfaces return. HttpCallAdapterFactory makes it
// from a retrofit2.Call; enqueue hands the outcome to an HttpCallback on the callback executor
// (the main thread unless the Retrofit builder names one).
package com.cydetec.httpservice.adapter.callAdapter;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Response;

public interface HttpCall<T> extends Cloneable {

    /** Sends the request in the background; the outcome goes to one method of callback. */
    void enqueue(HttpCallback<T> callback);

    /** Sends the request on this thread. */
    Response<T> execute() throws IOException;

    void cancel();

    boolean isCanceled();

    boolean isExecuted();

    Request request();

    /** A new, unsent call for the same request. */
    HttpCall<T> clone();
}
