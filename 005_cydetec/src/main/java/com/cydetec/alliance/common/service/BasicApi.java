package com.cydetec.alliance.common.service;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Requests every plug-in page may make.
 */
public interface BasicApi {
    /**
     * Reports the agent's position (the fields of an AppLoginRequest bound to a location fix).
     */
    @FormUrlEncoded
    @POST("agent/common/gps/log")
    HttpCall<Result<Object>> logGPS(@FieldMap Map<String, String> params);
}
