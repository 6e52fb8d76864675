/*
 * Declares the Retrofit endpoints behind the platform home page: the card feed, each card's data,
 * the function-box configuration, protocols, pop-up confirmation and a login ping. Most methods
 * return an HttpCall wrapping a Result, which callers get from a service built with
 * ServiceGenerator.createService(MainApi.class) and then enqueue; NewTreasureBoxPresenter uses
 * getAllFunction, saveSelectedResource and pressNew this way. Methods with an @Url parameter have
 * no fixed path, so the caller supplies the whole address and any @Query values are appended to
 * it. Methods marked @FormUrlEncoded send their @Field values as a url-encoded body rather than in
 * the query string.
 */
package com.cydetec.link.platform.main;

import com.cydetec.alliance.common.model.AdListVo;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.platform.BannerCardBean;
import com.cydetec.alliance.common.model.platform.HomeAdInfo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.contract.model.PayResultVo;
import com.cydetec.link.platform.contract.model.SaleReportListVo;
import com.cydetec.link.platform.exam.model.ExamStatusVo;
import com.cydetec.link.platform.identity.model.IdentityStateVo;
import com.cydetec.link.platform.main.model.AllFunctionConfigVo;
import com.cydetec.link.platform.main.model.BookShowNoticeVo;
import com.cydetec.link.platform.main.model.BookshowCardBean;
import com.cydetec.link.platform.main.model.BroadcastCardBean;
import com.cydetec.link.platform.main.model.ContentCardBean;
import com.cydetec.link.platform.main.model.ContentCardListVo;
import com.cydetec.link.platform.main.model.FocusHouseCard;
import com.cydetec.link.platform.main.model.MainCardItem;
import com.cydetec.link.platform.main.model.MobileNumberInfo;
import com.cydetec.link.platform.main.model.NewhouseFocusResblockCardBean;
import com.cydetec.link.platform.main.model.ProtocalVo;
import com.cydetec.link.platform.main.model.RecentCallCardBean;
import com.cydetec.link.platform.main.model.RecommendCardBean;
import com.cydetec.link.platform.main.model.TenantDemandCardBean;
import com.cydetec.link.platform.main.model.TodoCardBean;
import com.cydetec.link.platform.main.model.TuringWeeklyCardBean;
import com.cydetec.link.platform.main.model.WeekDataCardBean;
import com.cydetec.link.platform.self.model.MiniCodeBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface MainApi {

    /**
     * No parameters are sent, so the card list depends only on the server and the session the HTTP
     * client carries.
     */
    @GET("feed/search.json")
    HttpCall<Result<ListVo<MainCardItem>>> getMainCardList();

    @GET
    HttpCall<Result<TodoCardBean>> getTodoList(@Url String url);

    @GET
    HttpCall<Result<WeekDataCardBean>> getWeekData(@Url String url);

    /**
     * Unlike the other POSTs, the ids go in the query string rather than a form body; the order
     * string is sent exactly as the caller joined it.
     */
    @POST("common/boxes/order.json")
    HttpCall<Result> saveBoxesOrder(@Query("ids") String codeOrder);

    @GET
    HttpCall<Result<BookshowCardBean>> getBookshowCard(@Url String url);

    @GET
    HttpCall<Result<ListVo<AdListVo<BannerCardBean>>>> getBanner(@Url String url, @Query("adId") String adId,
            @Query("mediaId") String mediaId, @Query("device.cityCode") String cityCode,
            @Query("user.ucid") String ucid);

    @GET
    HttpCall<Result<BroadcastCardBean>> getDealNews(@Url String url);

    @GET
    HttpCall<Result<BroadcastCardBean>> getBattleReport(@Url String url);

    @GET
    HttpCall<Result<RecommendCardBean>> getRecommend(@Url String url);

    /**
     * Fixed-path call; unlike most card methods, it takes no url from the caller.
     */
    @GET("secondhand/broadcast/list.json")
    HttpCall<Result<SaleReportListVo>> getSaleReportList();

    @GET
    HttpCall<Result<TuringWeeklyCardBean>> getTuringWeekly(@Url String url);

    /**
     * The argument is named ucId but is sent under the query key empId.
     */
    @GET("renshi/api/certification/queryIdentifyState")
    HttpCall<Result<IdentityStateVo>> getIdentityState(@Query("empId") String ucId);

    @GET
    HttpCall<Result<FocusHouseCard>> getFocusHouse(@Url String url);

    @GET("secondhand/bookshow/mobile.json")
    HttpCall<Result<MobileNumberInfo>> getMobileNumber(@Query("bookShowId") String bookShowId);

    @GET
    HttpCall<Result<NewhouseFocusResblockCardBean>> getNewResblockFocus(@Url String url);

    @GET
    HttpCall<Result<TenantDemandCardBean>> getTenantDemands(@Url String url);

    @GET
    HttpCall<Result<RecentCallCardBean>> getRecentCall(@Url String url);

    /**
     * xcx_type is an int and goes into the form body as its decimal text, next to the params and
     * page strings.
     */
    @FormUrlEncoded
    @POST("condense/miniprogram/createqrcodeurl")
    HttpCall<Result<MiniCodeBean>> getMiniCode(@Field("params") String params,
            @Field("page") String page,
            @Field("xcx_type") int xcx_type);

    @GET("pay/appQueryScany/queryScanyStatus")
    HttpCall<Result<PayResultVo>> queryScanyStatus(@Query("orderId") String orderId);

    /**
     * First of two getContentList overloads with the same result type: this one reads a
     * caller-given url, the next one a fixed path; both send city_code and first_page.
     */
    @GET

    HttpCall<Result<ContentCardListVo<ContentCardBean>>> getContentList(@Url String url, @Query("city_code") String cityCode, @Query("first_page") int firstPage);

    @GET("feed/api/link/search.json")
    HttpCall<Result<ContentCardListVo<ContentCardBean>>> getContentList(@Query("city_code") String cityCode, @Query("first_page") int firstPage);

    @GET("sa/saas/exam/detail.json")
    HttpCall<Result<ExamStatusVo>> getExamStatus();

    @GET("sa/saas/agreement/result.json")
    HttpCall<Result<ProtocalVo>> getPlatformRuleProtocal();

    /**
     * The presenter clears the item's new flag once this call returns, whatever its outcome, so a
     * failed post is not retried.
     */
    @FormUrlEncoded
    @POST("saasframework/api/record/pressNew.json")
    HttpCall<Result> pressNew(@Field("resourceCode") String code);

    @GET("saasframework/api/resource/manage/search.json")
    HttpCall<Result<AllFunctionConfigVo>> getAllFunction();

    /**
     * Saves the chosen functions as one form field; the separator and order inside the string are
     * set by the caller, not here.
     */
    @FormUrlEncoded
    @POST("saasframework/api/record/custom/resource.json")
    HttpCall<Result> saveSelectedResource(@Field("customResources") String resourceCodes);

    @GET("saasframework/api/index/resource/search.json")
    HttpCall<Result<MainpageConfigVo>> getMainPageResourceConfig();

    @GET("common/protocol.json")
    HttpCall<Result<ProtocalVo>> getMoralProtocal();

    /**
     * Form post carrying only the pop-up's code; the untyped Result means only its status is read.
     */
    @FormUrlEncoded
    @POST("saasframework/api/popUp/confirm.json")
    HttpCall<Result> confirmPopUp(@Field("code") String code);

    @GET("secondhand/bookshow/queryshowing.json")
    HttpCall<Result<BookShowNoticeVo>> requestBookshowNotify();

    /**
     * The only method that returns an rx Observable instead of an HttpCall, so callers subscribe
     * to it instead of enqueueing it.
     */
    @GET("user/detail.json")
    Observable<Result<AgentInfoVo>> getDetail(@Query("ucId") String ucId);

    @GET("haofang/app/activity/window")
    HttpCall<Result<HomeAdInfo>> getHomeAdInfo(@Query("ucId") String ucId, @Query("cityCode") String cityCode, @Query("workCityCode") String workCityCode);

    /**
     * No data type is declared, so only the Result status tells the caller whether the request
     * succeeded.
     */
    @GET("common/ping.json")
    HttpCall<Result> checkLoginStatus();

    // Cards of the home card page (link.platform.main.card): each reads the url its card
    // description names.
    @GET
    HttpCall<Result<ListVo<BannerCardBean>>> getBanner(@Url String url);

    @GET
    HttpCall<Result<com.cydetec.link.platform.main.model.DataBoardCardBean>> getDataBoardCardList(@Url String url);

    /**
     * taskDate is passed through as a ready-made string, so the caller sets its format.
     */
    @GET
    HttpCall<Result<com.cydetec.link.platform.main.model.DailyTaskCardBean>> getDailyTask(@Url String url, @Query("taskDate") String taskDate);

    @GET
    HttpCall<Result<com.cydetec.link.platform.main.model.EarlyFlightCardBean>> getEarlyFight(@Url String url);

    /**
     * Seven query values go with the caller's url; the paging ones (last_id, first_page, page,
     * offset) are passed through unchanged, so the caller must keep their state between pages.
     */
    @GET
    HttpCall<Result<com.cydetec.link.platform.main.model.GuestsContent>> getGuestsContent(@Url String url, @Query("city_code") String cityCode, @Query("tab_id") String tabId,
            @Query("last_id") String lastId, @Query("first_page") int firstPage, @Query("page") int page, @Query("offset") int offset);

    @GET
    HttpCall<Result<com.cydetec.link.platform.main.model.HouseInfoBean>> getHouseInfo(@Url String url);

    /**
     * Same paging pattern as getGuestsContent without a tab or last id; the result nests tabs,
     * each holding content entries.
     */
    @GET
    HttpCall<Result<com.cydetec.link.platform.main.model.ContentCardTabListVo<com.cydetec.link.platform.main.model.ContentCardTabVo<com.cydetec.link.platform.main.model.ContentCardVo>>>> getNewContentList(
            @Url String url, @Query("city_code") String cityCode, @Query("first_page") int firstPage, @Query("page") int page, @Query("offset") int offset);

    @GET
    HttpCall<Result<com.cydetec.link.platform.main.model.NewNoticeCardBean>> getNewNotice(@Url String url);

    /**
     * limit is sent as a plain query integer; the same pattern is used by getRankList below.
     */
    @GET
    HttpCall<Result<com.cydetec.link.platform.main.model.NoticeFeedCardBean>> getNotice(@Url String url, @Query("limit") int limit);

    @GET
    HttpCall<Result<com.cydetec.link.platform.main.model.RankListCardBean>> getRankList(@Url String url, @Query("limit") int limit);

    @GET
    HttpCall<Result<com.cydetec.link.platform.main.model.ReadingCardBean>> getReadingCardList(@Url String url);

    @GET
    HttpCall<Result<com.cydetec.link.platform.main.model.ShopQuanYiCardBean>> getShopQuanYi(@Url String url);

    /** The tenant demand card again, for its operation prompts. */
    @GET("fjh/tenant/demand/card.json")
    HttpCall<Result<TenantDemandCardBean>> updateTenantCard();
}
