/*
 * Retrofit service for the requests made around the home screen: configuration lookups, marking
 * boxes as read, account and resource settings, a token request, the splash advertisement and a
 * template download. Paths are relative to the base URL of the Retrofit instance that creates it.
 * Every method except getTemplateZip returns an HttpCall wrapping a Result.
 */
package com.cydetec.link.login;

import com.cydetec.alliance.common.model.AdListVo;
import com.cydetec.alliance.common.model.AdvertisementVo;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.login.ConfigInfoVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.login.model.OfficialAccountConfigVo;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HomeApi {

    /**
     * 获取全局配置
     */
    @GET("common/index/config.json")
    HttpCall<Result<ConfigInfoVo>> getConfigInfo(@Query("sign") String ver);

    /**
     * 获取首页配置
     */
    @GET("saasframework/api/index/config/search.json")
    HttpCall<Result<IndexConfigVo>> getIndexConfigInfo(@Query("sign") String ver);


    /**
     * Sends ids as a query parameter even though this is a POST, and the raw Result type declares
     * no payload.
     */
    @POST("common/boxes/read.json")
    HttpCall<Result> newBoxClick(
            @Query("ids") String ids
    );

    /**
     * 获取默认账号配置
     */
    @GET("im/account/config.json")
    HttpCall<Result<OfficialAccountConfigVo>> getAccountConfig();

    /**
     * 申请saas token
     */
    @GET("saas/token/apply.json")
    HttpCall<Result> applySaasToken();

    /**
     * 资源位配置
     */
    @GET("saasframework/api/index/resource/search.json")
    HttpCall<Result<MainpageConfigVo>> getMainPageResourceConfig();

    /**
     * 开屏广告
     */
    @GET("ad/publish/creative")
    HttpCall<Result<ListVo<AdListVo<AdvertisementVo>>>> requestOpenAd(@Query("adId") String adId, @Query("mediaId") String mediaId, @Query("device.cityCode") String city, @Query("user.ucid") String ucid);

    @GET
    HttpCall<ResponseBody> getTemplateZip(@Url String url);

}
