/*
 * Declares the Retrofit endpoints the login module calls for home and index configuration, box
 * read state, template and open-screen ad downloads, service account configuration and a token
 * request. Each call returns an HttpCall, mostly wrapping a Result that carries the typed payload.
 */
package com.cydetec.link.login;

import com.cydetec.alliance.common.model.AdvertisementVo;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.login.model.OfficialAccountConfigVo;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HomeApi {
    @GET("common/index/configv2.json")
    HttpCall<Result<ConfigInfoV2>> getConfigInfo();//获取首页架构配置

    @GET("saasframework/api/index/resource/search.json")
    HttpCall<Result<MainpageConfigVo>> getMainPageResourceConfig();//首页资源配置

    @GET("saasframework/api/index/config/search.json")
    HttpCall<Result<IndexConfigVo>> getIndexConfigInfo(@Query("sign") String sign);//无线化架构首页配置

    /**
     * Result is left raw here, so no payload type is bound to the response body.
     */
    @POST("common/boxes/read.json")
    HttpCall<Result> newBoxClick(@Query("ids") String ids);//更新盒子已读

    @GET
    HttpCall<ResponseBody> getTemplateZip(@Url String zip);//下载模板

    @GET("broadcast/app/open-screen/search")
    HttpCall<Result<ListVo<AdvertisementVo>>> downloadOpenAdvertisement();//下载开屏广告
    
    @GET("im/account/config.json")
    HttpCall<Result<OfficialAccountConfigVo>> getAccountConfig();//伴你服务号Web URL配置

    @GET("saas/token/apply.json")
    HttpCall<Result> applySaasToken();
}
