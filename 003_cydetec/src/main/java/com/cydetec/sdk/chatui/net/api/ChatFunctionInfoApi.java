package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.net.response.ChatFunctionInfo;
import com.cydetec.sdk.chatui.net.response.ChatFunctionTimelyConfig;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** IM server: the chat functions a conversation offers (its list, and its policies right now). */
public interface ChatFunctionInfoApi {
    @GET("chat/function/timely")
    Observable<BaseResponse<ChatFunctionTimelyConfig>> queryChatFunctionimelyConfig(@Query("conv_id") long convId);

    @GET("chat/function/list")
    Observable<BaseResponse<ChatFunctionInfo>> queryChatFunctionInfo(@Query("conv_id") long convId, @Query("msg_attr") String msgAttr);
}
