/*
 * Declares the Retrofit endpoints behind the house-viewing ("book show") screens: listing and
 * detail, starting, finishing and cancelling a viewing, creating and editing schedules and drafts,
 * house positions and valid visit times, nearby and recommended houses, sign-in, and an older
 * order pool with grab and accept calls. Every method returns an HttpCall wrapping a Result, and
 * callers build an implementation with ServiceGenerator.createService and then enqueue it, as
 * BookShowSignDialog does. GET methods send their arguments as @Query parameters, and POST methods
 * are @FormUrlEncoded and send @Field form fields. Several calls pass a whole schedule as one
 * string field, "scheduleInfo", and pass several houses as one "houseIds" string.
 */
package com.cydetec.link.customer.bookshow.config;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.customer.bookshow.model.AreaLocationVo;
import com.cydetec.link.customer.bookshow.model.BookShowCheckInfo;
import com.cydetec.link.customer.bookshow.model.BookShowDataVo;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowInputForm;
import com.cydetec.link.customer.bookshow.model.BookShowListVo;
import com.cydetec.link.customer.bookshow.model.BookShowPreviewVo;
import com.cydetec.link.customer.bookshow.model.BookShowVo;
import com.cydetec.link.customer.bookshow.model.HouseVisitCard;
import com.cydetec.link.customer.bookshow.model.HouseVoteSelectListVo;
import com.cydetec.link.customer.bookshow.model.NearbyHouseVo;
import com.cydetec.link.customer.bookshow.model.RecommendReasonVo;
import com.cydetec.link.customer.bookshow.model.SigninCardVo;
import com.cydetec.link.customer.bookshow.model.SigninCreateVo;
import com.cydetec.link.customer.bookshow.model.old.BookShowOpRtnVo;
import com.cydetec.link.customer.bookshow.model.old.OldBookShowVo;
import com.cydetec.link.customer.common.model.ID;
import com.cydetec.link.customer.common.model.MobileNumberInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BookShowApi {

    /**
     * Paged list: offset and limit select the window. The Java parameter names differ from the
     * wire names: state is sent as actionStatus, bookShowType as orderType and dateType as
     * scheduleStatus.
     */
    @GET("bookshow/search.json")
    HttpCall<Result<ListVo<BookShowListVo>>> getBookShowList(
            @Query("actionStatus") int state,
            @Query("orderType") String bookShowType,
            @Query("scheduleStatus") int dateType,
            @Query("orderBy") String orderBy,
            @Query("offset") int offset,
            @Query("limit") int limit);

    @GET("bookshow/detail.json")
    HttpCall<Result<BookShowDetailVo>> getBookShowDetail(
            @Query("id") String id
    );

    /**
     * Start, finish and cancel all take only the schedule id and return an untyped Result, so
     * callers learn only whether the call succeeded.
     */
    @FormUrlEncoded
    @POST("bookshow/schedule/start.json")
    HttpCall<Result> startLookHouse(@Field("id") String id);

    @FormUrlEncoded
    @POST("bookshow/schedule/finish.json")
    HttpCall<Result> finishLookHouse(@Field("id") String id);

    @FormUrlEncoded
    @POST("bookshow/schedule/cancel.json")
    HttpCall<Result> cancelBookShowSchedule(@Field("id") String id);

    /**
     * 添加预约看房的房源
     */
    @FormUrlEncoded
    @POST("secondhand/bookshow/house/create.json")
    HttpCall<Result> addBookShowHouse(
            @Field("dkId") String dkId,
            @Field("houseIds") String houseIds);

    /**
     * Creates a schedule from the serialized "scheduleInfo" string and returns the new schedule's
     * ID.
     */
    @FormUrlEncoded
    @POST("bookshow/schedule/create.json")
    HttpCall<Result<ID>> addBookShow(@Field("scheduleInfo") String data);

    /**
     * 获取预约看房需要的房源位置信息
     */
    @GET("bookshow/house/position/search.json")
    HttpCall<Result<ListVo<AreaLocationVo>>> getHousePosition(@Query("houseIds") String houseIds);

    @FormUrlEncoded
    @POST("customer/customer/showing/create")
    HttpCall<Result<BookShowDataVo>> createBookShowSchedule(
            @Field("showInfo")BookShowInputForm bookShowInputForm);
    /**
     * 获取看房列表/预约看房中为特定客源添加的房源
     */
    @GET("secondhand/bookshow/house/schedules.json")
    HttpCall<Result<ListVo<BookShowVo>>> getHouseBookInfo(
            @Query("customerId") String mDkId,
            @Query("houseId") String mHouseId,
            @Query("type") int type
    );

    /**
     * 获取电话信息
     */
    @GET("bookshow/mobile.json")
    HttpCall<Result<MobileNumberInfo>> getMobileNumber(@Query("id") String id);

    /**
     * Preview, draft modify, schedule modify and draft create share the same "scheduleInfo" field.
     * They differ only in the path, and so in whether a draft or a live schedule is touched.
     */
    @FormUrlEncoded
    @POST("bookshow/draft/preview.json")
    HttpCall<Result<BookShowPreviewVo>> bookShowPreview(@Field("scheduleInfo") String mData);

    @FormUrlEncoded
    @POST("bookshow/draft/modify.json")
    HttpCall<Result> modifyBookShowDraft(@Field("scheduleInfo") String mData);

    @FormUrlEncoded
    @POST("bookshow/schedule/modify.json")
    HttpCall<Result> modifyBookShow(@Field("scheduleInfo") String mData);

    /**
     * Like addBookShow, but the returned ID is that of the new draft.
     */
    @FormUrlEncoded
    @POST("bookshow/draft/create.json")
    HttpCall<Result<ID>> addBookShowDraft(@Field("scheduleInfo") String mData);

    @FormUrlEncoded
    @POST("bookshow/draft/remove.json")
    HttpCall<Result> removeBookShowDraft(@Field("id") String mId);

    /**
     * Despite its name, mData carries the schedule id sent as "id".
     */
    @FormUrlEncoded
    @POST("bookshow/schedule/remove.json")
    HttpCall<Result> deleteBookShowSchedule(@Field("id") String mData);

    /**
     * 获取房源有效看房时间
     */
    @GET("bookshow/house/validate/visit.json")
    HttpCall<Result<ListVo<HouseVisitCard>>> getHouseVisitTime(
            @Query("houseIds") String houseIds,
            @Query("scheduleStartTime") String startTimes,
            @Query("scheduleEndTime") String endTimes);

    @GET("bookshow/house/neighbouring/search.json")
    HttpCall<Result<ListVo<NearbyHouseVo>>> getNearbyHouses(
            @Query("id") String id,
            @Query("longitude") Double longitude,
            @Query("latitude") Double latitude
    );

    /**
     * Recommendations are keyed by the customer id passed in mDkId.
     */
    @GET("bookshow/house/recommendation/search.json")
    HttpCall<Result<ListVo<HouseVoteSelectListVo>>> getRecommendHouseList(@Query("customerId") String mDkId);

    @GET("bookshow/house/recommendation/label/search.json")
    HttpCall<Result<ListVo<RecommendReasonVo>>> getRecommendLabels();

    /**
     * Checks status for the given ucid before a viewing is created.
     */
    @GET("customer/customer/showing/checkBrokerStatus")
    HttpCall<Result<BookShowCheckInfo>> bookShowCheck(@Query("ucid") String ucid);

    @FormUrlEncoded
    @POST("bookshow/signin/create.json")
    HttpCall<Result<SigninCreateVo>> createSign(
            @Field("id") String id,
            @Field("houseId") String houseId,
            @Field("longitude") Double longitude,
            @Field("latitude") Double latitude,
            @Field("houseType") int houseType,
            @Field("isShow") int atDialog,
            @Field("forceSign") int forceSign);

    /**
     * Returns the sign-in cards for a schedule and house. BookShowSignDialog polls this to show
     * who has signed in.
     */
    @GET("bookshow/signin/search.json")
    HttpCall<Result<ListVo<SigninCardVo>>> getSignInfo(
            @Query("id") String id,
            @Query("houseId") String houseId);

    //-------------------------------------以下为旧的二手房抢单类看房接口------------------------------------

    /**
     * 获取抢单池没有领取的单子
     */
    @GET("secondhand/bookshow/list/pool.json")
    HttpCall<Result<ListVo<OldBookShowVo>>> getBookPool(@Query("offset") int offset,
                                                        @Query("limit") int limit);

    /**
     * Grab and accept identify the order by a long bookShowId, while getOldBookShowDetail takes
     * the same field as a String.
     */
    @FormUrlEncoded
    @POST("secondhand/bookshow/grab.json")
    HttpCall<Result<BookShowOpRtnVo>> postBookShowGrab(@Field("bookShowId") long bookShowId);

    @FormUrlEncoded
    @POST("secondhand/bookshow/accept.json")
    HttpCall<Result<BookShowOpRtnVo>> postBookShowAccept(@Field("bookShowId") long bookShowId);

    @Deprecated
    @GET("secondhand/bookshow/detail.json")
    HttpCall<Result<OldBookShowVo>> getOldBookShowDetail(@Query("bookShowId") String bookShowId);

    /**
     * 删除已经预约看房的房源
     */
    @GET("secondhand/bookshow/house/delete.json")
    HttpCall<Result> deleteBookShow(@Query("dkId") String dkId,
                                    @Query("houseIds") String houseIds);

}
