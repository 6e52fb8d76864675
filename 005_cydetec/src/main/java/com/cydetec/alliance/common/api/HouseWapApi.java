/*
 * Declares two Retrofit GET calls returning HttpCall-wrapped Results. One fetches a second-hand
 * house card by houseCode; the other fetches a new-house card with its query built from a free
 * parameter map.
 */
package com.cydetec.alliance.common.api;

import com.torneza.newlink.libcore.model.bean.NewHouseCardBean;
import com.cydetec.alliance.common.newim.HouseCardBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Cards of houses shared as mobile pages, to send in a chat.
 */
public interface HouseWapApi {
    @GET("house/card/info")
    HttpCall<Result<HouseCardBean>> getHouseCard(@Query("houseCode") String houseCode);

    @GET("newhouse/card/info")
    HttpCall<Result<NewHouseCardBean>> getNewHouseCardInfo(@QueryMap Map<String, String> params);
}
