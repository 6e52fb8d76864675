/*
 * Retrofit interface, returning RxJava Observables, for a user's saved phrases: listing them for a
 * conversation and port, then creating, updating and removing them.
 */
package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.conv.chat.UsefulExpressionInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ChatCommonLanguageInfoApi {
    /**
     * The leading slash resolves the path from the host root, not from the base URL's path.
     */
    @GET("/user/phrase/list")
    Observable<BaseResponse<UsefulExpressionInfo>> checkUsefulExpression(@Query("conv_id") String oppositeUcid,
                                                                         @Query("port") String port);

    /**
     * This is a form-encoded POST, so the flag parameter is sent as the form field "phrase".
     */
    @FormUrlEncoded
    @POST("/user/phrase/create")
    Observable<BaseResponseInfo> addUsefulExpression(@Field("phrase") String flag);

    @FormUrlEncoded
    @POST("/user/phrase/update")
    Observable<BaseResponseInfo> setUsefulExpression(@Field("phrase") String flag, @Field("id") String id);

    @FormUrlEncoded
    @POST("/user/phrase/remove")
    Observable<BaseResponseInfo> delUsefulExpression(@Field("ids") String ids);

}
