package com.torneza.newlink.operation.global.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.operation.model.response.DealNewsAllLikeResult;
import com.torneza.newlink.operation.model.response.DealNewsListResult;
import com.torneza.newlink.operation.model.response.ExhibitionResult;
import com.torneza.newlink.operation.model.response.IncreasedLikeResult;
import com.torneza.newlink.operation.model.response.IntegralRankResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

/** Retrofit service of the operation screens' endpoints: deal news, likes, exhibitions, integral rank. */
public interface Api {

    @GET("newhouse/operation/dealnews/list")
    HttpCall<Result<DealNewsListResult>> getDealNewsListResponse(@Query("limit") int limit, @Query("offset") int offset, @Query("type") int type);

    @GET("newhouse/operation/dealnews/likes")
    HttpCall<Result<DealNewsAllLikeResult>> getDealNesAllLikesResponse(@Query("deal_id") String dealId);

    /**
     * Likes (like 1) or unlikes (like 0) a deal news. The first commit names no endpoint for this;
     * the path follows the other dealnews endpoints.
     */
    @GET("newhouse/operation/dealnews/like")
    HttpCall<Result> likeDealNews(@Query("deal_id") int dealId, @Query("like") int like);

    @GET("newhouse/operation/dealnews/increasedlikes")
    HttpCall<Result<IncreasedLikeResult>> getIncreasedLikesResponse();

    @GET("newhouse/operation/exhibition/list")
    HttpCall<Result<ExhibitionResult>> getExhibitionList(@Query("type") String type, @Query("offset") int offset, @Query("limit") int limit);

    @GET("newhouse/operation/integral/rank")
    HttpCall<Result<IntegralRankResult>> getIntegralRankData(@Query("agent_id") String agentId);
}
