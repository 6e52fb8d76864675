/*
 * Wraps each Retrofit Call in an HttpCallImpl. On enqueue, every response and failure is posted
 * through the callback executor, and dispatch then sorts it by status into one HttpCallback
 * method. execute, cancel, isCanceled and request pass straight to the wrapped Call, and clone
 * copies it.
 */
package com.cydetec.common.weex.service.callAdapter;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps Retrofit's Call in an {@link HttpCall}; answers are delivered on the main thread.
 */
public class HttpCallAdapter<R> implements CallAdapter<R, HttpCall<R>> {
    /**
     * Statuses that dispatch handles apart from their general range.
     */
    public static final int CODE_204 = 204;
    public static final int CODE_205 = 205;
    public static final int CODE_304 = 304;
    public static final int CODE_401 = 401;

    private final Type responseType;
    /**
     * Runs every callback; the factory passes the main-thread executor.
     */
    private final Executor callbackExecutor;

    HttpCallAdapter(Type responseType, Executor callbackExecutor) {
        this.responseType = responseType;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public HttpCall<R> adapt(Call<R> call) {
        // Each adapted call shares this adapter's executor.
        return new HttpCallImpl<>(call, callbackExecutor);
    }

    static Executor mainThreadExecutor() {
        // Each command is posted to the main looper, so it runs later on the main thread, even
        // when execute is called from that thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    static class HttpCallImpl<T> implements HttpCall<T> {
        private final Call<T> call;
        private final Executor callbackExecutor;

        HttpCallImpl(Call<T> call, Executor callbackExecutor) {
            this.call = call;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public void enqueue(final HttpCallback<T> callback) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> c, final Response<T> response) {
                    // Retrofit calls this off the main thread; posting through the executor moves
                    // dispatch onto it.
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            dispatch(response, callback);
                        }
                    });
                }

                @Override
                public void onFailure(Call<T> c, final Throwable t) {
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // I/O failures count as network errors; any other Throwable is an
                            // unexpected error.
                            if (t instanceof IOException) {
                                callback.networkError((IOException) t, HttpCallImpl.this);
                            } else {
                                callback.unexpectedError(t, HttpCallImpl.this);
                            }
                        }
                    });
                }
            });
        }

        private void dispatch(Response<T> response, HttpCallback<T> callback) {
            int code = response.code();
            // E.g. 200 with a body calls success; 204 or 205 calls noContent even with a body; and
            // 200 with a null body also calls noContent.
            if (code >= 200 && code < 300) {
                if (code == CODE_204 || code == CODE_205 || response.body() == null) {
                    callback.noContent(response, this);
                } else {
                    callback.success(response.body(), response, this);
                }
            } else if (code == CODE_304) {
                callback.noModified(response, this);
            } else if (code == CODE_401) {
                callback.unauthenticated(response, this);
            } else if (code >= 300 && code < 500) {
                callback.clientError(response, this);
            } else if (code >= 500 && code < 600) {
                // 5xx calls serverError; any other code, e.g. 100 or 600, calls unexpectedError
                // with a RuntimeException.
                callback.serverError(response, this);
            } else {
                callback.unexpectedError(new RuntimeException("Unexpected response " + response), this);
            }
        }

        @Override
        public Response<T> execute() throws IOException {
            return call.execute();
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }

        @Override
        public Request request() {
            return call.request();
        }

        @SuppressWarnings("CloneDoesntCallSuperClone")
        @Override
        public HttpCall<T> clone() {
            // Wraps a fresh copy of the Call, so the same request can be enqueued again with the
            // same executor.
            return new HttpCallImpl<>(call.clone(), callbackExecutor);
        }
    }
}
