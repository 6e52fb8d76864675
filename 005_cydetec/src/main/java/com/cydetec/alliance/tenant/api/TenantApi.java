/*
 * Declares the Retrofit endpoints of the tenant screens; every method returns an HttpCall wrapping
 * a Result, which the caller enqueues and may cancel. Paged lists take offset and limit plus a
 * QueryMap of the filter choices that SelectionTabHelper collects. Each config endpoint returns a
 * TenantSearchConfigVo, whose groups the fragments turn into selection tabs. The two POSTs are
 * form-encoded: they send fixed fields plus a FieldMap, and each map entry goes as a field of its
 * own. Retrofit leaves out a @Query or @Field whose value is null, but it rejects a null key or
 * value inside a @QueryMap or @FieldMap.
 */
package com.cydetec.alliance.tenant.api;

import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.tenant.model.CustomerDemandDetailVo;
import com.cydetec.alliance.tenant.model.CustomerDemandListItem;
import com.cydetec.alliance.tenant.model.DemandCardListVo;
import com.cydetec.alliance.tenant.model.DemandHouseInfo;
import com.cydetec.alliance.tenant.model.DemandInfoVo;
import com.cydetec.alliance.tenant.model.HouseDemendDetail;
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo;
import com.cydetec.alliance.tenant.model.HouseRecommendSelectListVo;
import com.cydetec.alliance.tenant.model.LastRecReasonVo;
import com.cydetec.alliance.tenant.model.NumberInfoVo;
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The tenant (customer demand / house recommendation) requests. Lists page with offset and limit;
 * the filter choices of the selection tabs go as extra query parameters.
 */
public interface TenantApi {

    /** 需求广场: demand cards of the square (type 1) or of the rush list (type 2). */
    @GET("fjh/tenant/demand/square/list")
    HttpCall<Result<DemandCardListVo<DemandInfoVo>>> getTenantDemandSquareList(@Query("offset") int offset, @Query("limit") int limit,
                                                                         @Query("type") int type, @QueryMap Map<String, String> params);

    /**
     * Filter groups of the square; DemandSquareSourceFragment builds one tab for each group that
     * has options.
     */
    @GET("fjh/tenant/demand/square/config")
    HttpCall<Result<TenantSearchConfigVo>> getDemandSquareSearchConfig();

    /**
     * One square demand by its id; a null demandId drops the query parameter instead of sending it
     * empty.
     */
    @GET("fjh/tenant/demand/detail")
    HttpCall<Result<DemandInfoVo>> getSquareDemandDetail(@Query("demandId") String demandId);

    /** 我的需求 */
    @GET("fjh/tenant/demand/my/list")
    HttpCall<Result<ListVo<CustomerDemandListItem>>> getCustomerDemandList(@Query("offset") int offset, @Query("limit") int limit,
                                                                       @QueryMap Map<String, String> params);

    /**
     * Filter groups of my demands, read by CustomerDemandTabFragment.
     */
    @GET("fjh/tenant/demand/my/config")
    HttpCall<Result<TenantSearchConfigVo>> getCustomerDemandSearchConfig();

    /**
     * The detail of one of my own demands, typed as CustomerDemandDetailVo instead of the square's
     * DemandInfoVo.
     */
    @GET("fjh/tenant/demand/my/detail")
    HttpCall<Result<CustomerDemandDetailVo>> getCustomerDemandDetail(@Query("demandId") String demandId);

    /** Houses recommended to one of my demands, filtered by relationStatus. */
    @GET("fjh/tenant/demand/my/recommend/list")
    HttpCall<Result<ListVo<DemandHouseInfo>>> getCustomerRecommendHouseList(@Query("offset") int offset, @Query("limit") int limit,
                                                                      @QueryMap Map<String, String> params);

    /** Accepts (type 1) or refuses (type 2) a recommended house, with the reason tags and a remark. */
    @FormUrlEncoded
    @POST("fjh/tenant/demand/my/recommend/deal")
    HttpCall<Result<NumberInfoVo>> dealRecommend(@Field("demandId") String demandId, @Field("houseDelCode") String houseDelCode,
                                                 @Field("type") String type, @Field("remark") String remark,
                                                 @FieldMap Map<String, String> tags);

    /** 我的推荐 */
    @GET("fjh/tenant/recommend/house/list")
    HttpCall<Result<ListVo<HouseItemCardViewVo>>> getRecommendHouseList(@Query("offset") int offset, @Query("limit") int limit,
                                                                    @QueryMap Map<String, String> params);

    @GET("fjh/tenant/recommend/house/config")
    HttpCall<Result<TenantSearchConfigVo>> getRecommendHouseSearchConfig();

    /**
     * One recommended house as a HouseItemCardViewVo, the type that BigHouseItemCardView.setData
     * renders.
     */
    @GET("fjh/tenant/recommend/house/detail")
    HttpCall<Result<HouseItemCardViewVo>> getRecommendHouseDetail(@Query("houseDelCode") String houseDelCode);

    /** The demands one of my houses was recommended to, by state (0 all, 1 passed, 2 refused, 3 pending). */
    @GET("fjh/tenant/recommend/house/demand/list")
    HttpCall<Result<ListVo<HouseDemendDetail>>> getHouseRecommendDemandList(@Query("offset") int offset, @Query("limit") int limit,
                                                                        @Query("houseDelCode") String houseDelCode, @Query("type") String type);

    /** Choosing one of my houses to recommend to a demand. */
    @GET("fjh/tenant/recommend/select/list")
    HttpCall<Result<ListVo<HouseRecommendSelectListVo>>> getRecommendSelectList(@Query("offset") int offset, @Query("limit") int limit,
                                                                            @QueryMap Map<String, String> params);

    /**
     * Filter groups shown while picking a house to recommend.
     */
    @GET("fjh/tenant/recommend/select/config")
    HttpCall<Result<TenantSearchConfigVo>> getRecommendSelectConfig();

    /**
     * Reason tags offered when recommending, in the same TenantSearchConfigVo shape as the filter
     * configs.
     */
    @GET("fjh/tenant/recommend/tag/config")
    HttpCall<Result<TenantSearchConfigVo>> getRecommendTagConfig();

    /**
     * Reason tags offered when refusing a recommended house, also as a TenantSearchConfigVo.
     */
    @GET("fjh/tenant/recommend/refuse/config")
    HttpCall<Result<TenantSearchConfigVo>> getRefuseTagConfig();

    /**
     * The reason last given for recommending this house, looked up by houseDelCode.
     */
    @GET("fjh/tenant/recommend/last/reason")
    HttpCall<Result<LastRecReasonVo>> getLastRecommendReason(@Query("houseDelCode") String houseDelCode);

    /**
     * Sends demandId, houseDelCode and remark as form fields, each left out when null, plus one
     * field for each tags entry. The Result data is typed only as Object.
     */
    @FormUrlEncoded
    @POST("fjh/tenant/recommend/submit")
    HttpCall<Result<Object>> toRecommendSelectHouse(@Field("demandId") String demandId, @Field("houseDelCode") String houseDelCode,
                                                    @Field("remark") String remark, @FieldMap Map<String, String> tags);
}
