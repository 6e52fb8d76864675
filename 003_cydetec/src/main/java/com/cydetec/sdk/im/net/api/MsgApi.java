/*
 * Retrofit declarations for the time config and universal card endpoints, each returning an RxJava
 * Observable.
 */
package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.TimeConfigInfo;

import retrofit2.http.GET;
import rx.Observable;

/** IM server: messages. */
public interface MsgApi {
    @GET("time/config")
    Observable<BaseResponse<TimeConfigInfo>> syncTimeConfig();

    /**
     * Sends msg_id, house_code and type as query parameters; Retrofit leaves out a null type.
     */
    @GET("card/universal")
    Observable<BaseResponse<com.cydetec.sdk.im.bean.UniversalCardBean>> fetchUniversalCard(@retrofit2.http.Query("msg_id") long msgId,
                                                                                         @retrofit2.http.Query("house_code") long houseCode,
                                                                                         @retrofit2.http.Query("type") String type);
}
