// Stand-in for the maker's network library
// (com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory): lets Retrofit interfaces
// return HttpCall<T>. Outcomes are delivered on the Retrofit builder's callback executor, or on
// the main thread (Android main looper) when it names none.
package com.cydetec.httpservice.adapter.callAdapter;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class HttpCallAdapterFactory extends CallAdapter.Factory {

    /** Sees every HTTP answer of the calls made here, before the HttpCallback does. */
    public interface Callback {
        void onResponse(Response response);
    }

    private final Callback callback;

    private HttpCallAdapterFactory(Callback callback) {
        this.callback = callback;
    }

    public static HttpCallAdapterFactory create() {
        return new HttpCallAdapterFactory(null);
    }

    public static HttpCallAdapterFactory create(Callback callback) {
        return new HttpCallAdapterFactory(callback);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != HttpCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("HttpCall must have a type parameter, e.g. HttpCall<Result<Foo>>");
        }
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Executor executor = retrofit.callbackExecutor();
        final Executor deliver = executor != null ? executor : mainThreadExecutor();
        final Callback hook = callback;
        return new CallAdapter<Object, HttpCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public HttpCall<?> adapt(Call<Object> call) {
                return new HttpCallImpl<>(call, deliver, hook);
            }
        };
    }

    /** Posts to Android's main looper, looked up at each post; runs inline where there is none (plain JVM). */
    public static Executor mainThreadExecutor() {
        return new Executor() {
            @Override
            public void execute(Runnable r) {
                Looper main = Looper.getMainLooper();
                if (main == null) {
                    r.run();
                } else {
                    new Handler(main).post(r);
                }
            }
        };
    }

    /** Hands an HTTP answer to the callback method for its status. */
    static <T> void dispatch(Response<T> response, HttpCallback<T> callback, HttpCall<T> call) {
        int code = response.code();
        if (code == 204 || code == 205) {
            callback.noContent(response, call);
        } else if (code >= 200 && code < 300) {
            callback.success(response.body(), response, call);
        } else if (code == 304) {
            callback.noModified(response, call);
        } else if (code == 401) {
            callback.unauthenticated(response, call);
        } else if (code >= 300 && code < 500) {
            callback.clientError(response, call);
        } else if (code >= 500 && code < 600) {
            callback.serverError(response, call);
        } else {
            callback.unexpectedError(new RuntimeException("Unexpected response " + response), call);
        }
    }

    /** Hands a failure without an answer to networkError (I/O) or unexpectedError. */
    static <T> void dispatchFailure(Throwable t, HttpCallback<T> callback, HttpCall<T> call) {
        if (t instanceof IOException) {
            callback.networkError((IOException) t, call);
        } else {
            callback.unexpectedError(t, call);
        }
    }

    static final class HttpCallImpl<T> implements HttpCall<T> {
        private final Call<T> delegate;
        private final Executor executor;
        private final Callback hook;

        HttpCallImpl(Call<T> delegate, Executor executor, Callback hook) {
            this.delegate = delegate;
            this.executor = executor;
            this.hook = hook;
        }

        @Override
        public void enqueue(final HttpCallback<T> callback) {
            delegate.enqueue(new retrofit2.Callback<T>() {
                @Override
                public void onResponse(Call<T> call, final Response<T> response) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (hook != null) {
                                hook.onResponse(response);
                            }
                            if (callback != null) {
                                dispatch(response, callback, HttpCallImpl.this);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call<T> call, final Throwable t) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                dispatchFailure(t, callback, HttpCallImpl.this);
                            }
                        }
                    });
                }
            });
        }

        /** The retrofit2 form; an HttpCallback given this way is served as one. */
        @Override
        public void enqueue(final retrofit2.Callback<T> callback) {
            if (callback == null || callback instanceof HttpCallback) {
                enqueue((HttpCallback<T>) callback);
                return;
            }
            delegate.enqueue(new retrofit2.Callback<T>() {
                @Override
                public void onResponse(Call<T> call, final Response<T> response) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (hook != null) {
                                hook.onResponse(response);
                            }
                            callback.onResponse(HttpCallImpl.this, response);
                        }
                    });
                }

                @Override
                public void onFailure(Call<T> call, final Throwable t) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(HttpCallImpl.this, t);
                        }
                    });
                }
            });
        }

        @Override
        public Response<T> execute() throws IOException {
            Response<T> response = delegate.execute();
            if (hook != null) {
                hook.onResponse(response);
            }
            return response;
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public Timeout timeout() {
            return delegate.timeout();
        }

        @Override
        public HttpCall<T> clone() {
            return new HttpCallImpl<>(delegate.clone(), executor, hook);
        }
    }
}
