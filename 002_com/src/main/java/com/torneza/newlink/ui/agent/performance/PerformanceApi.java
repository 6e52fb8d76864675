/*
 * Declares the performance HTTP calls as Retrofit annotations. ApiClient.create turns the
 * interface into a working client, and each method returns an HttpCall of a Result for the caller
 * to enqueue. Settlement reads and the declaration info use GET queries, the declaration submit
 * posts a form, and the image upload posts a single multipart part.
 */
package com.torneza.newlink.ui.agent.performance;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libcore.model.UploadImgResultInfo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.agent.model.PerformanceInfo;
import com.torneza.newlink.ui.agent.model.PerformanceSettlementResult;
import com.torneza.newlink.ui.agent.model.SettlementPerformanceResult;

import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/** Retrofit service of the performance settlement endpoints. */
public interface PerformanceApi {

    /**
     * Year and month are passed as strings, unchanged, as query parameters.
     */
    @GET("newhouse/performance/settlement/manager")
    HttpCall<Result<SettlementPerformanceResult>> getManagerSettlement(@Query("year") String year, @Query("month") String month);

    /**
     * offset and limit page the detail list. Here id and type are strings, unlike the int type of
     * the declaration calls.
     */
    @GET("newhouse/performance/settlement/detail")
    HttpCall<Result<PerformanceSettlementResult>> getDetailSettlement(@Query("year") String year, @Query("month") String month,
                                                                     @Query("id") String id, @Query("type") String type,
                                                                     @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Pages the same way as the detail call, but without id or type.
     */
    @GET("newhouse/performance/settlement/seconddetail")
    HttpCall<Result<PerformanceSettlementResult>> getSecondDetailSettlement(@Query("year") String year, @Query("month") String month,
                                                                           @Query("offset") int offset, @Query("limit") int limit);

    // A deal's declaration (its roles and agents) and its submit: the first commit names no endpoint for them (this build's choice).
    @GET("newhouse/performance/declare/info")
    HttpCall<Result<PerformanceInfo>> getDeclareInfo(@Query("id") String id, @Query("type") int type);

    /**
     * roles carries the JSON of the role list and images the comma-joined picture ids, as
     * DeclarePerformanceActivity.submit builds them. The reply has no typed data.
     */
    @FormUrlEncoded
    @POST("newhouse/performance/declare/submit")
    HttpCall<Result> submitDeclare(@Field("id") String id, @Field("type") int type, @Field("roles") String roles,
                                   @Field("images") String images);

    /**
     * Sends one file part; the caller builds the part, including its field name.
     */
    @Multipart
    @POST("newhouse/performance/upload/image")
    HttpCall<Result<UploadImgResultInfo>> uploadImage(@Part MultipartBody.Part file);
}
