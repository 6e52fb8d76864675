/*
 * Declares the Retrofit endpoints for startup configuration, agent profile, district list and
 * new-house registration user lookup. Each is a GET whose inputs go out as query parameters and
 * whose body is wrapped in Result. The configuration and profile calls each come in two forms, an
 * HttpCall and an RxJava Observable, that hit the same path, so a caller can pick either style.
 */
package com.torneza.newlink.libcore;

import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.model.bean.CityCodeInfo;
import com.torneza.newlink.libcore.model.bean.NewhouseReportUserBean;
import com.torneza.newlink.libcore.model.response.ConfigInfoVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CoreApi {
    /**
     * 获取初始化配置
     */
    @GET("agent/common/indexconfig")
    HttpCall<Result<ConfigInfoVo>> getConfigInfo();

    /**
     * 获取初始化配置
     */
    @GET("agent/common/indexconfig")
    Observable<Result<ConfigInfoVo>> getConfigInfo2();

    /**
     * 获取用户资料
     */
    @GET("agent/agent/info")
    HttpCall<Result<AgentInfoVo>> getUserDetail(@Query("ucId") String ucId);


    /**
     * 获取用户资料
     */
    @GET("agent/agent/info")
    Observable<Result<AgentInfoVo>> getUserDetail2(@Query("ucId") String ucId);

    /**
     * 获取行政区列表数据
     */
    @GET("agent/common/cityinfo")
    HttpCall<Result<CityCodeInfo>> getCityData(@Query("code") String code);

    /**
     * 新盘报备查询用户
     */
    @GET("newhouse/register/user/property.json")
    HttpCall<Result<NewhouseReportUserBean>> getNewHouseUserInfo(@Query("phone") String phone);
}
