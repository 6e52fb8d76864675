/*
 * Retrofit interface for the agent account endpoints used by this module. Password reset, SMS code
 * sending and registration post form-encoded field maps and return rx Observables. Avatar upload
 * sends a single multipart part, and the city list and verified salesman lookups are GETs
 * returning HttpCall. Implementations come from ApiClient.create, as the business manager screen
 * does.
 */
package com.torneza.newlink.fjh.activity;

import com.torneza.newlink.fjh.model.AvatarURL;
import com.torneza.newlink.fjh.model.CityList;
import com.torneza.newlink.fjh.model.LoginResultInfo;
import com.torneza.newlink.fjh.model.VerifiedSalemanInfo;
import com.torneza.newlink.libcore.model.bean.StatusInfo;
import com.torneza.newlink.libcore.model.response.Result;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface Api {
    /**
     * The request fields come entirely from the caller's map, so each caller must supply the
     * parameter names the server expects.
     */
    @FormUrlEncoded
    @POST("fjh/agent/account/modifyPwd")
    Observable<Result<StatusInfo>> resetPassword(
            @FieldMap Map<String, String> params
    );


    @FormUrlEncoded
    @POST("fjh/agent/account/sendSmsCode")
    Observable<Result<StatusInfo>> getAuthCode(
            @FieldMap Map<String, String> params
    );


    @FormUrlEncoded
    @POST("fjh/agent/account/register")
    Observable<Result<LoginResultInfo>> register(
            @FieldMap Map<String, String> params
    );

    /**
     * Only one multipart part is sent; the caller builds it, including its form name and media
     * type.
     */
    @Multipart
    @POST("fjh/agent/account/modifyavatar")
    HttpCall<Result<AvatarURL>> changeAvatat(
            @Part MultipartBody.Part file
    );


    /**
     * Takes no parameters, so any city scoping has to come from request state outside this
     * interface.
     */
    @GET("fjh/agent/structure/citylist")
    HttpCall<Result<CityList>> getCityList(

    );

    @GET("fjh/agent/agent/verifiedsalemaninfo")
    HttpCall<Result<VerifiedSalemanInfo>> getVerifiedSalemanInfo();
}
