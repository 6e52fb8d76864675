package com.torneza.newlink.libbase.net.core;

import com.cydetec.httpservice.adapter.callAdapter.HttpCallAdapterFactory;
import com.cydetec.httpservice.adapter.rxadapter.RxJavaCallAdapterFactory;
import com.cydetec.httpservice.converter.GsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public abstract class BaseRetrofitCreator {

    public Retrofit create() {
        return createBuilder().build();
    }

    /**
     * getBaseUri, getHttpClient and getConverterFactory are called each time a builder is created.
     */
    public Retrofit.Builder createBuilder() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUri())
                .client(getHttpClient())
                .addCallAdapterFactory(HttpCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(getConverterFactory());
    }

    public abstract String getBaseUri();

    public abstract OkHttpClient getHttpClient();

    public Converter.Factory getConverterFactory() {
        return GsonConverterFactory.create();
    }

}
