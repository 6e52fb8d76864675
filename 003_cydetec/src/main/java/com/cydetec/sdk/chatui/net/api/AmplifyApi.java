package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.net.response.ChatDataInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.POST;
import rx.Observable;

/** IM server: withdraws an "amplified" (highlighted) message of a conversation. */
public interface AmplifyApi {
    @FormUrlEncoded
    @POST("msg/amplify/cancel")
    Observable<BaseResponse<ChatDataInfo>> concelAmplify(@Field("conv_id") long convId);
}
