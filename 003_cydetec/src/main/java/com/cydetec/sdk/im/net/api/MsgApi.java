package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.TimeConfigInfo;

import retrofit2.http.GET;
import rx.Observable;

/** IM server: messages. */
public interface MsgApi {
    @GET("time/config")
    Observable<BaseResponse<TimeConfigInfo>> syncTimeConfig();
}
