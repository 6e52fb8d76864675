/*
 * Declares the new-house project endpoints as Retrofit GET methods, each returning an HttpCall of
 * a Result; a request goes out only when the caller executes it. The list and search methods take
 * a free-form map of query parameters, while the filter, detail, follow, share and datum methods
 * take at most one project, residential block or file id plus paging. The interface holds no
 * state, so its methods can be called in any order.
 */
package com.torneza.newlink.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.house.model.NewHouseAreaSubwayVo;
import com.torneza.newlink.ui.house.model.NewHousePriceVo;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.torneza.newlink.ui.house.model.NewHouseResblockShareInfo;
import com.torneza.newlink.ui.house.model.NewhousesItem;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** Retrofit service of the new-house project endpoints: lists, filters, detail, follow, share. */
public interface HouseApi {

    /**
     * Each map entry becomes one query parameter, and the keys the server expects are chosen by
     * callers, not here. Retrofit rejects the request if a key or value in the map is null.
     */
    @GET("newhouse/resblock/list")
    HttpCall<Result<ListVo<NewhousesItem>>> getNewHousesList(@QueryMap Map<String, String> params);

    @GET("newhouse/resblock/search")
    HttpCall<Result<ListVo<NewhousesItem>>> getSearchHousesList(@QueryMap Map<String, String> params);

    @GET("newhouse/resblock/filter/price")
    HttpCall<Result<ListVo<NewHousePriceVo>>> getHousePriceFilter(@Query("city_id") String cityId);

    @GET("newhouse/resblock/filter/area")
    HttpCall<Result<ListVo<NewHouseAreaSubwayVo>>> getNewHouseFilter();

    @GET("newhouse/resblock/detail")
    HttpCall<Result<NewHouseResBlockDetailBean>> getHousesDetailResult(@Query("project_id") String projectId);

    @GET("newhouse/resblock/follow")
    HttpCall<Result> followProject(@Query("project_id") String projectId);

    @GET("newhouse/resblock/unfollow")
    HttpCall<Result> unFollowProject(@Query("project_id") String projectId);

    /**
     * Here the follow int selects the action within one endpoint, unlike the project pair above,
     * which uses two separate paths.
     */
    @GET("newhouse/resblock/followresblock")
    HttpCall<Result> followResblock(@Query("resblock_id") String resblockId, @Query("follow") int follow);

    /**
     * limit and offset page through the followed blocks, and the reply uses the same ListVo of
     * NewhousesItem as the list and search methods.
     */
    @GET("newhouse/resblock/followed")
    HttpCall<Result<ListVo<NewhousesItem>>> getFollowedResblockResponse(@Query("limit") int limit, @Query("offset") int offset);

    @GET("newhouse/resblock/share")
    HttpCall<Result<NewHouseResblockShareInfo>> getNewHouseResblockShareResponse(@Query("project_id") String projectId);

    /*
     * A project's datum files, liking them and the permission to open one: the first commit names
     * none of these endpoints; the paths are this build's choice.
     */
    @GET("newhouse/datum/list")
    HttpCall<Result<com.torneza.newlink.ui.house.model.ProjectFileInfo>> getProjectFiles(@Query("project_id") String projectId, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Like, unlike and permission each return a FileState for the one file id, so a caller can
     * refresh that file's state from the reply.
     */
    @GET("newhouse/datum/like")
    HttpCall<Result<com.torneza.newlink.ui.house.model.ProjectFileInfo.FileState>> likeFile(@Query("id") String fileId);

    @GET("newhouse/datum/unlike")
    HttpCall<Result<com.torneza.newlink.ui.house.model.ProjectFileInfo.FileState>> unlikeFile(@Query("id") String fileId);

    @GET("newhouse/datum/permission")
    HttpCall<Result<com.torneza.newlink.ui.house.model.ProjectFileInfo.FileState>> getFilePermission(@Query("id") String fileId);

    /**
     * Returns a bare Result, so the caller learns only whether the request succeeded.
     */
    @GET("newhouse/datum/transfer/feedback")
    HttpCall<Result> getTranfeFeedback(@Query("id") String id);
}
