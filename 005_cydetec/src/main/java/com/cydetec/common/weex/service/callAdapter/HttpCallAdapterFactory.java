/*
 * Retrofit asks this factory about each service method's return type. It answers only for
 * HttpCall, building an adapter that delivers on the main thread, and returns null otherwise so
 * that Retrofit tries other factories.
 */
package com.cydetec.common.weex.service.callAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets Retrofit service methods return {@link HttpCall}.
 */
public class HttpCallAdapterFactory extends CallAdapter.Factory {

    public static HttpCallAdapterFactory create() {
        return new HttpCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != HttpCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            // A raw HttpCall carries no response type, so it is rejected.
            throw new IllegalStateException("HttpCall must have generic type (e.g., HttpCall<ResponseBody>)");
        }
        // E.g. HttpCall<User> gives User as the type Retrofit converts the body into.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new HttpCallAdapter<>(responseType, HttpCallAdapter.mainThreadExecutor());
    }
}
