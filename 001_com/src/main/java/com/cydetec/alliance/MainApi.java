/*
 * Retrofit interface for a GET to a full URL chosen at call time, returning a Result.
 */
package com.cydetec.alliance;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 主工程接口
 */
public interface MainApi {
    @GET
    HttpCall<Result> requestUrl(@Url String url);
}
