/*
 * Retrofit GET of common/icon.json, returning an IconVo inside the network layer's Result wrapper.
 */
package com.cydetec.alliance.icon;

import com.cydetec.alliance.icon.model.IconVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import retrofit2.http.GET;

public interface IconApi {
    @GET("common/icon.json")
    HttpCall<Result<IconVo>> getIconName();
}
