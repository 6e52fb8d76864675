/*
 * Retrofit interface for two GET queries of top bar data: one for a single conversation, one for
 * the conversation list.
 */
package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.net.response.ChatConvTopBarInfo;
import com.cydetec.sdk.chatui.net.response.ConvListTopBarInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ChatConvTopBarApi {
    /**
     * There is no leading slash, so the path is appended to the base URL's path.
     */
    @GET("user/status/fetch")
    Observable<BaseResponse<ChatConvTopBarInfo>> queryTopbarInfo(@Query("conv_id") long chatUserId);

    @GET("config/topbar")
    Observable<BaseResponse<ConvListTopBarInfo>> queryConvListTopBarInfo();
}
