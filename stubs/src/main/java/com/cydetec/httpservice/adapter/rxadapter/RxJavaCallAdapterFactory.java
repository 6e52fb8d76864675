// Stand-in for the maker's network library
// (com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory): the served Retrofit
// RxJava 1 adapter, plus the maker's hook that sees each HTTP answer, and the maker's HttpException
// for non-2xx answers.
package com.cydetec.httpservice.adapter.rxadapter;

import com.cydetec.httpservice.errors.HttpException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Observable;
import rx.functions.Func1;

public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    /** Sees every HTTP answer of the calls made here. */
    public interface Callback {
        void onResponse(Response response);
    }

    private final retrofit2.adapter.rxjava.RxJavaCallAdapterFactory delegate =
            retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create();
    private final Callback callback;

    private RxJavaCallAdapterFactory(Callback callback) {
        this.callback = callback;
    }

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory(null);
    }

    public static RxJavaCallAdapterFactory create(Callback callback) {
        return new RxJavaCallAdapterFactory(callback);
    }

    @SuppressWarnings("unchecked")
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        final CallAdapter<Object, Object> inner = (CallAdapter<Object, Object>) delegate.get(returnType, annotations, retrofit);
        if (inner == null) {
            return null;
        }
        final Callback hook = callback;
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return inner.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                Object adapted = inner.adapt(hook == null ? call : new HookedCall<>(call, hook));
                if (adapted instanceof Observable) {
                    return ((Observable<Object>) adapted).onErrorResumeNext(new Func1<Throwable, Observable<Object>>() {
                        @Override
                        public Observable<Object> call(Throwable t) {
                            if (t instanceof retrofit2.HttpException) {
                                return Observable.error(new HttpException(((retrofit2.HttpException) t).response()));
                            }
                            return Observable.error(t);
                        }
                    });
                }
                return adapted;
            }
        };
    }

    /** Passes every answer to the hook before Rx sees it. */
    static final class HookedCall<T> implements Call<T> {
        private final Call<T> delegate;
        private final Callback hook;

        HookedCall(Call<T> delegate, Callback hook) {
            this.delegate = delegate;
            this.hook = hook;
        }

        @Override
        public Response<T> execute() throws IOException {
            Response<T> response = delegate.execute();
            hook.onResponse(response);
            return response;
        }

        @Override
        public void enqueue(final retrofit2.Callback<T> callback) {
            delegate.enqueue(new retrofit2.Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    hook.onResponse(response);
                    callback.onResponse(HookedCall.this, response);
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    callback.onFailure(HookedCall.this, t);
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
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
        public Call<T> clone() {
            return new HookedCall<>(delegate.clone(), hook);
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public Timeout timeout() {
            return delegate.timeout();
        }
    }
}
