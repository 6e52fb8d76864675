/*
 * Retrofit asks get() for each service method, and only a LinkCall<T> return type is accepted. The
 * adapter wraps Retrofit's Call in a LinkCallImpl that shares one executor. enqueue hands each
 * OkHttp result to that executor, and deliver picks the callback method from the status code.
 * cancel, request and clone pass through to the wrapped Call.
 */
package com.cydevex.lib.core.net.adapter.request;

import android.os.Handler;
import android.os.Looper;

import com.cydevex.lib.core.net.adapter.response.LinkCallback;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets Retrofit services return LinkCall. Every outcome first goes to onResponse, then to the one
 * method naming it: success (2xx with a body), noContent (204/205), unauthenticated (401),
 * clientError (other 4xx), serverError (5xx), failure (any other code), networkError (an
 * IOException) or unexpectedError (any other throwable). Outcomes are delivered on the main thread.
 */
public class LinkCallAdapterFactory extends CallAdapter.Factory {

    /**
     * The factory holds no state, so one instance can serve any number of Retrofit instances.
     */
    public static LinkCallAdapterFactory created() {
        return new LinkCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null makes Retrofit try its next factory for this method.
        if (getRawType(returnType) != LinkCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("LinkCall must have a type parameter");
        }
        // LinkCall<User> and LinkCall<? extends User> both make Retrofit convert the body to User.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        // Uses the Retrofit instance's callback executor when it has one. Otherwise each outcome
        // is posted to the main looper, or run on the calling thread when there is no main looper.
        final Executor executor = retrofit.callbackExecutor() != null ? retrofit.callbackExecutor() : new Executor() {
            @Override
            public void execute(Runnable command) {
                Looper main = Looper.getMainLooper();
                if (main == null) {
                    command.run();
                } else {
                    new Handler(main).post(command);
                }
            }
        };
        return new CallAdapter<Object, LinkCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public LinkCall<?> adapt(Call<Object> call) {
                return new LinkCallImpl<>(call, executor);
            }
        };
    }

    static final class LinkCallImpl<T> implements LinkCall<T> {
        private final Call<T> mCall;
        private final Executor mExecutor;

        LinkCallImpl(Call<T> call, Executor executor) {
            mCall = call;
            mExecutor = executor;
        }

        @Override
        public void enqueue(final LinkCallback<T> callback) {
            mCall.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, final Response<T> response) {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            deliver(callback, response);
                        }
                    });
                }

                @Override
                public void onFailure(Call<T> call, final Throwable t) {
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // onResponse comes first with no body or response, so a callback can
                            // handle every outcome in one place before the specific method.
                            callback.onResponse(null, null, t);
                            if (t instanceof IOException) {
                                callback.networkError((IOException) t, LinkCallImpl.this);
                            } else {
                                callback.unexpectedError(t, LinkCallImpl.this);
                            }
                        }
                    });
                }
            });
        }

        /**
         * The order of checks matters: 204 and 205 are tested before the 2xx range, so they reach
         * noContent and not success. So 200 gives success, 401 unauthenticated, 404 clientError,
         * 503 serverError, and 302 failure. For non-2xx codes Retrofit's body() is null, so
         * onResponse gets null there.
         */
        private void deliver(LinkCallback<T> callback, Response<T> response) {
            int code = response.code();
            callback.onResponse(response.body(), response, null);
            if (code == 204 || code == 205) {
                callback.noContent(response, this);
            } else if (code >= 200 && code < 300) {
                callback.success(response.body(), this);
            } else if (code == 401) {
                callback.unauthenticated(response, this);
            } else if (code >= 400 && code < 500) {
                callback.clientError(response, this);
            } else if (code >= 500 && code < 600) {
                callback.serverError(response, this);
            } else {
                callback.failure(response, this);
            }
        }

        @Override
        public void cancel() {
            // An enqueued call that is cancelled ends in onFailure with an IOException, which is
            // reported here as networkError.
            mCall.cancel();
        }

        @Override
        public boolean isCanceled() {
            return mCall.isCanceled();
        }

        @Override
        public boolean isExecuted() {
            return mCall.isExecuted();
        }

        @Override
        public Request request() {
            return mCall.request();
        }

        @Override
        public LinkCall<T> clone() {
            // A Retrofit Call can be run only once, so a retry needs this fresh copy of the same
            // request, which keeps the same executor.
            return new LinkCallImpl<>(mCall.clone(), mExecutor);
        }
    }
}
