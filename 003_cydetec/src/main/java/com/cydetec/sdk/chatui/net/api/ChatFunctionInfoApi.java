package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.net.response.ChatFunctionTimelyConfig;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** IM server: the chat functions a conversation offers right now. */
public interface ChatFunctionInfoApi {
    @GET("chat/function/timely")
    Observable<BaseResponse<ChatFunctionTimelyConfig>> queryChatFunctionimelyConfig(@Query("conv_id") long convId);
}
