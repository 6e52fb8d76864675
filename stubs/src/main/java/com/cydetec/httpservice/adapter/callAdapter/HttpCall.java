// Stand-in for the maker's network library (com.cydetec.httpservice.adapter.callAdapter.HttpCall):
// the call type that the project's Retrofit interfaces return. HttpCallAdapterFactory makes it
// from a retrofit2.Call; enqueue hands the outcome to an HttpCallback on the callback executor
// (the main thread unless the Retrofit builder names one). It is a retrofit2.Call too, so code
// that holds it as Call<T> and enqueues a retrofit2.Callback works (an HttpCallback passed that
// way is still served as an HttpCallback).
package com.cydetec.httpservice.adapter.callAdapter;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Response;

public interface HttpCall<T> extends Call<T> {

    /** Sends the request in the background; the outcome goes to one method of callback. */
    void enqueue(HttpCallback<T> callback);

    /** Sends the request on this thread. */
    @Override
    Response<T> execute() throws IOException;

    @Override
    void cancel();

    @Override
    boolean isCanceled();

    @Override
    boolean isExecuted();

    @Override
    Request request();

    /** A new, unsent call for the same request. */
    @Override
    HttpCall<T> clone();
}
