/*
 * Declares two Retrofit GET endpoints for agent account data: one looks up agent details by ucId,
 * the other loads index configuration with no parameters, and each returns an HttpCall wrapping a
 * Result.
 */
package com.cydetec.alliance;

import com.cydetec.alliance.model.FjhAgentInfoVo;
import com.cydetec.alliance.model.FjhConfigInfoVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FjhApi {

    /**
     * 获取加盟店用户信息
     *
     */
    @GET("fjh/agent/agent/info")
    HttpCall<Result<FjhAgentInfoVo>> getUserDetail(@Query("ucId") String ucId);


    /**
     * 获取加盟店配置相关信息
     *
     * @return
     */
    @GET("fjh/agent/common/indexconfig")
    HttpCall<Result<FjhConfigInfoVo>> getConfigInfo();

}
