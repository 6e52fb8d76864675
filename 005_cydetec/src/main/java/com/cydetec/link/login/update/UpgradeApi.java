/*
 * Retrofit service for version checks, with two GET calls that each return a Result-wrapped
 * version object. One calls common/grayversion.json with client_info and os_version query
 * parameters, and the other calls fjh/agent/common/appversion with no parameters.
 */
package com.cydetec.link.login.update;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.login.fjh.FjhVersionInfoVo;
import com.cydetec.link.login.model.VersionInfoVo;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpgradeApi {
    @GET("common/grayversion.json")
    HttpCall<Result<VersionInfoVo>> getAppUpdateResult(
            @Query("client_info") String client_info,
            @Query("os_version") String os_version
    );

    @GET("fjh/agent/common/appversion")
    HttpCall<Result<FjhVersionInfoVo>> getFjhAppUpdate();
}
