/*
 * Retrofit form POSTs for reporting or blocking a user. Each returns an Observable of a
 * BaseResponse, and op_type is passed through unchanged.
 */
package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.net.response.ChatFunctionInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Des：举报与拉黑的接口
 */
public interface ReportAndBlockApi {
    /**
     * Sends the ucid, the report type and op_type. The reply payload is parsed as
     * ChatFunctionInfo.
     */
    @FormUrlEncoded
    @POST("/guangsha/report")
    Observable<BaseResponse<ChatFunctionInfo>> reportUser(@Field("ucid") String selfUserId, @Field("type") String reportType, @Field("op_type") int opType);


    /**
     * Unlike reportUser, the reply payload here is parsed as a ChatFunctionItem.
     */
    @FormUrlEncoded
    @POST("/guangsha/block")
    Observable<BaseResponse<ChatFunctionItem>> blockUser(@Field("ucid") String userId, @Field("op_type") int opType);
}
