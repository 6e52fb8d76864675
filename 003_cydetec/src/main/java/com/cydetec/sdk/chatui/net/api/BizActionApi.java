package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.POST;
import rx.Observable;

/** IM server: a card button that asks the server to act. */
public interface BizActionApi {
    @FormUrlEncoded
    @POST("biz/action")
    Observable<BaseResponseInfo> sendAction(@Field("conv_id") long convId, @Field("url") String url);
}
