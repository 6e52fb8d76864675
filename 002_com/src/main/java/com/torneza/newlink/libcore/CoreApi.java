/*
 * Declares the Retrofit endpoints this library calls. Three GET queries each return an HttpCall
 * wrapping a Result of city, agent or new-house user data. The fourth method is a streamed
 * download of a file from an absolute URL, returned as an Observable.
 */
package com.torneza.newlink.libcore;

import com.torneza.newlink.libcore.model.bean.AgentInfoVo;
import com.torneza.newlink.libcore.model.bean.CityCodeInfo;
import com.torneza.newlink.libcore.model.bean.NewhouseReportUserBean;
import com.torneza.newlink.libcore.model.response.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface CoreApi {
    @GET("newhouse/cityinfo/query.json")
    HttpCall<Result<CityCodeInfo>> getCityData(@Query("code") String code);

    /**
     * 获取用户信息
     */
    @GET("fjh/agent/agent/info")
    HttpCall<Result<AgentInfoVo>> getUserDetail(@Query("ucId") String userId);

    @GET("newhouse/register/user/property.json")
    HttpCall<Result<NewhouseReportUserBean>> getNewHouseUserInfo(@Query("phone") String phone);

    @GET
    @Streaming
    Observable<ResponseBody> downloadPic(@Url String url);
}
