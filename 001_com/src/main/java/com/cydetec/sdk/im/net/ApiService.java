/*
 * Builds a Retrofit proxy for any service interface, with Gson conversion, an optional caller
 * interceptor, full body logging when debugging, and two call adapters: one for RxJava return
 * types and one for the SDK's own HTTP call type.
 */
package com.cydetec.sdk.im.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;
import com.cydetec.httpservice.interceptor.HttpLoggingInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiService {

    /**
     * Each call builds a new OkHttpClient and Retrofit instance, so every proxy has its own client
     * and connection pool; reusing the returned proxy avoids building them again.
     */
    public static <S> S createApi(String baseUri, boolean isDebug,
                                         Interceptor networkInterceptor, HttpCallAdapterFactory.Callback httpCallBack,
                                         RxJavaCallAdapterFactory.Callback rxJavaCallBack, Class<S> clazz) {
        // Complex map key serialization writes maps with non-primitive keys as arrays of key-value
        // pairs, and serializeNulls keeps null fields as explicit JSON nulls instead of dropping
        // them.
        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .create();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        if (networkInterceptor != null) {
            httpClient.addInterceptor(networkInterceptor);
        }

        // The logger is added after the caller's interceptor, and OkHttp runs application
        // interceptors in the order added, so the logged request already carries whatever that
        // interceptor changed.
        if (isDebug) {
            HttpLoggingInterceptor logInterceptor = HttpLoggingInterceptor.createLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(logInterceptor);
        }

        // Retrofit rejects a base URL whose path does not end in "/", and it asks call adapter
        // factories in the order added, so the RxJava adapter gets the first chance at each return
        // type.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUri)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create(rxJavaCallBack))
                .addCallAdapterFactory(HttpCallAdapterFactory.create(httpCallBack))
                .client(httpClient.build());

        Retrofit retrofit = builder.build();
        return retrofit.create(clazz);
    }
}
