/*
 * Declares Retrofit endpoints for the room flow, each returning an RxJava type so callers pick
 * threading and subscription. GET calls mostly take a roomId query and POST calls take a
 * caller-built RequestBody. Most responses are wrapped in Result, except the note edit with
 * DGResult and the raw streamed download.
 */
package com.ke.live.mr.guide.repository.api

import com.ke.live.controller.network.Result
import com.ke.live.mr.guide.model.DGResult
import com.ke.live.mr.guide.model.DigitalGuideReportInfo
import com.ke.live.mr.guide.model.MRShareInfo
import com.ke.live.mr.guide.model.MrBizStatus
import com.ke.live.mr.guide.model.MrExpoundResult
import com.ke.live.mr.guide.model.MrLiveConfig
import com.ke.live.mr.guide.model.MrRoomInit
import com.ke.live.mr.guide.model.MrUpdateExpoundResult

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface MrLiveWorkApi {

    /**
     * Retrofit appends roomId as a query string, so roomId "12" yields
     * client/room/keliveToken?roomId=12 resolved against the base URL; the other roomId calls work
     * the same way.
     */
    @GET("client/room/keliveToken")
    fun getMrLiveConfig(@Query("roomId") roomId: String): Single<Result<MrLiveConfig>>

    @GET("client/room/init")
    fun getMrRoomInit(@Query("roomId") roomId: String): Single<Result<MrRoomInit>>

    @GET("client/room/bizStatus")
    fun getMrBizStatus(@Query("roomId") roomId: String): Single<Result<MrBizStatus>>

    @GET("client/share/getShareInfo")
    fun getShareInfo(@Query("roomId") roomId: String): Single<Result<MRShareInfo>>

    @POST("client/share/agentShareReport")
    fun agentShareReport(@Body info: RequestBody): Single<Result<Boolean>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, while the relative paths here keep it.
     */
    @POST("/api/v2/client/showing/report/toc/comparison/edit")
    fun editNoteComparison(@Body info: RequestBody): Single<DGResult<Int>>

    /**
     * 查询随心看工作台小结信息
     */
    @GET("api/v1/client/showing/report/info")
    fun getDigitalGuideReportInfo(
        @Query("digitalShowingId") digitalShowingId: Long?,
        @Query("showingId") showingId: Long?
    ): Single<Result<DigitalGuideReportInfo>>

    @GET("client/room/getExpoundList")
    fun getMrHouseList(@Query("roomId") roomId: String): Single<Result<MrExpoundResult>>

    /**
     * 设置禁言状态
     */
    @POST("client/user/setMuteNotice")
    fun setMuteNotice(@Body info: RequestBody): Single<Result<Boolean>>

    /**
     * 更新讲解房源列表
     */
    @POST("client/room/updateExpound")
    fun updateExpound(@Body info: RequestBody): Single<Result<MrUpdateExpoundResult>>

    /**
     * Typed Any, so no model shape is imposed on the payload.
     */
    @POST("client/room/updateTripodDevice")
    fun updateTripodDevice(@Body info: RequestBody): Single<Result<Any>>

    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Observable<ResponseBody>
}
