/*
 * Declares the two form-encoded POSTs as Retrofit methods returning RxJava 1 Observables; their
 * paths resolve against the base URL of whichever Retrofit instance creates the service. Bind and
 * unbind send the same identifying fields in the same order, and only bind adds brand.
 */
package com.cydetec.sdk.push.net;

import com.cydetec.sdk.push.bean.BaseResponseInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The push server's bind and unbind of a platform register id to a user and device.
 */
public interface PushApi {

    @FormUrlEncoded
    @POST("push/device/bind")
    Observable<BaseResponseInfo> bindPush(@Field("app_id") String appId,
                                          @Field("app_key") String appKey,
                                          @Field("ucid") String ucid,
                                          @Field("token") String token,
                                          @Field("device_id") String deviceId,
                                          @Field("push_method") String pushMethod,
                                          @Field("register_id") String registerId,
                                          @Field("channel") String channel,
                                          @Field("os") int os,
                                          @Field("is_test") boolean isTest,
                                          @Field("brand") String brand);

    /**
     * os goes out as a decimal number and is_test as the text true or false.
     */
    @FormUrlEncoded
    @POST("push/device/unbind")
    Observable<BaseResponseInfo> unBindPush(@Field("app_id") String appId,
                                            @Field("app_key") String appKey,
                                            @Field("ucid") String ucid,
                                            @Field("token") String token,
                                            @Field("device_id") String deviceId,
                                            @Field("push_method") String pushMethod,
                                            @Field("register_id") String registerId,
                                            @Field("channel") String channel,
                                            @Field("os") int os,
                                            @Field("is_test") boolean isTest);
}
