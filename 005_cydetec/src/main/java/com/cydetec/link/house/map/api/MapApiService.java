/*
 * Declares the Retrofit GET endpoints for the house map screen, all under one base path. The
 * bubble search, business-circle centre and filter endpoints return RxJava Observables, while the
 * listing panel and search suggestions return HttpCall, so callers handle two async styles.
 * Several methods take a QueryMap, which SecdNetHelper fills with the city, user, viewport and
 * extra keys before the call.
 */
package com.cydetec.link.house.map.api;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.map.bean.HouseMapFilterBean;
import com.cydetec.link.house.map.bean.MapSearchResult;
import com.cydetec.link.house.map.bean.map.MapSearchSugResultVo;
import com.cydetec.link.house.map.bean.map.MapSecondHouseListVo;
import com.cydetec.link.house.map.bean.map.MapSecondHouseVo;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface MapApiService {
    /**
     * This is a relative path with no leading slash, so Retrofit resolves it against the base URL
     * configured on the Retrofit instance.
     */
    String MAP_BASE_PATH = "alliancehouse/api/web/fang/app/map";

    /**
     * 地图房源面板数据
     */
    @GET(MAP_BASE_PATH + "/listSearch")
    HttpCall<Result<MapSecondHouseVo<MapSecondHouseListVo>>> getMapSecondHouseList(@Query("cityId") int cityId,
                                                                                   @Query("resblockId") long resId,
                                                                                   @Query("userId") String userId,
                                                                                   @Query("offset") int offset,
                                                                                   @Query("limit") int limit,
                                                                                   @QueryMap Map<String, String> params);

    /**
     * Every query key comes from the map. SecdNetHelper.getMapReqParams builds such a map with the
     * city, group type, bubble type, the four viewport corners and the user id.
     */
    @GET(MAP_BASE_PATH + "/bubbleSearch")
    Observable<Result<MapSearchResult>> getSecdSearch(@QueryMap Map<String, String> params);

    /**
     * 商圈查询
     * typeAreaId 商圈和行政区ID
     */
    @GET(MAP_BASE_PATH + "/bizcircleSearch")
    Observable<Result<Coordinate>> getSecdBizCircleCenter(@Query("cityId") String cityId,
                                                          @Query("bizcircleId") String typeAreaId,
                                                          @Query("userId") String userId);

    /**
     * This overload uses the same path as the one above, but all keys come from the map.
     * SecdBizCircleCenterReqParams sends type_id, width and height instead of bizcircleId and
     * userId.
     */
    @GET(MAP_BASE_PATH + "/bizcircleSearch")
    Observable<Result<Coordinate>> getSecdBizCircleCenter(@QueryMap Map<String, String> params);

    @GET(MAP_BASE_PATH + "/getFilter")
    Observable<Result<HouseMapFilterBean>> getSecdMapFilter(@Query("cityId") String cityId,
                                                            @Query("delType") int delType);

    /**
     * Results come back as a ListVo, and MapSearchSugResultVo equality compares only text and
     * coordinates, so callers can drop repeated suggestions.
     */
    @GET(MAP_BASE_PATH + "/suggest")
    HttpCall<Result<ListVo<MapSearchSugResultVo>>> getMapHouseSearchSug(@Query("cityId") String cityId,
                                                                        @Query("delType") int delType,
                                                                        @Query("query") String query);
}
