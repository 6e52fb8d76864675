/*
 * Two GET calls keyed by conversation id, returned as Rx Observables: the delegation status, and
 * the delegation types with their schemes.
 */
package com.cydetec.sdk.chatui.net.api;

import com.cydetec.sdk.chatui.net.response.DelegationStatusBean;
import com.cydetec.sdk.chatui.net.response.DelegationTypeBean;
import com.cydetec.sdk.im.net.response.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** IM server: house delegations offered in a conversation. */
public interface DelegationApi {
    @GET("delegation/status")
    Observable<BaseResponse<DelegationStatusBean>> fetchDelegationStatus(@Query("conv_id") long convId);

    /**
     * This response also carries a status and a jump scheme beside the scheme list.
     */
    @GET("delegation/type")
    Observable<BaseResponse<DelegationTypeBean>> fetchDelegationType(@Query("conv_id") long convId);
}
