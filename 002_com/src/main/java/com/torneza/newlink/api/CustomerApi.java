package com.torneza.newlink.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.customer.model.CustomDetailRemarkListVo;
import com.torneza.newlink.ui.customer.model.CustomerFeedBean;
import com.torneza.newlink.ui.customer.model.CustomerListVo;
import com.torneza.newlink.ui.customer.model.EnterSaveInfo;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerDetailVo;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerInfoForm;
import com.torneza.newlink.ui.customer.model.NewHouseManagerDistributionSubmitBean;
import com.torneza.newlink.ui.customer.model.RecommendCustomerAgentBean;

import com.torneza.newlink.ui.customer.model.DelegateVo;
import com.torneza.newlink.ui.customer.model.DistrictInfoVo;
import com.torneza.newlink.ui.customer.model.NewHouseCustomerTagsVo;

import com.torneza.newlink.ui.house.model.NewHousesSugItem;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** Retrofit services of the new-house customer endpoints. */
public interface CustomerApi {

    @GET("newhouse/customer/dynamic/column")
    HttpCall<Result<ListVo<CustomerFeedBean>>> getCustomerDynamicColumn();

    /**
     * The agent's own customers, a page at a time; with a query only those whose name or phone
     * matches it (the customer choice and the customer search): the first commit names no endpoint
     * for them (this build's choice).
     */
    @GET("newhouse/customer/list")
    HttpCall<Result<CustomerListVo>> getCustomerList(@Query("query") String query, @Query("offset") int offset,
                                                     @Query("limit") int limit);

    /** Customer detail: the customer, remarks. */
    interface DetailApi {
        /** The customer's detail: the first commit names no endpoint for it (this build's choice). */
        @GET("newhouse/customer/detail")
        HttpCall<Result<NewHouseCustomerDetailVo>> getCustomerDetail(@Query("customer_id") String customerId);

        @GET("newhouse/customer/remark/list")
        HttpCall<Result<CustomDetailRemarkListVo>> getCustomerRemarkList(@Query("customer_id") String customerId,
                                                                        @Query("limit") int limit, @Query("offset") int offset);

        /** Saves a remark on the customer: the first commit names no endpoint for it (this build's choice). */
        @FormUrlEncoded
        @POST("newhouse/customer/remark/add")
        HttpCall<Result> addCustomerRemark(@Field("customer_id") String customerId, @Field("remark") String remark);
    }

    /** Manager's dispatch of customers to agents. */
    interface DispatchApi {
        @GET("newhouse/manager/business/config")
        HttpCall<Result<ListVo<CustomerListFilterVo>>> getManagerBusinessListConfig(@Query("agent_ids") String agentIds);

        @GET("newhouse/manager/business/list")
        HttpCall<Result<CustomerListVo>> getManagerbusinesslist(@QueryMap Map<String, String> params);

        /** The agents a manager dispatches customers to: the first commit names no endpoint for them (this build's choice). */
        @GET("newhouse/manager/business/agents")
        HttpCall<Result<List<NewHouseAgentItem>>> getDispatchAgents();

        @FormUrlEncoded
        @POST("newhouse/manager/business/alloc")
        HttpCall<Result<NewHouseManagerDistributionSubmitBean>> uploadAllocCustomer(@Field("customer_ids") String customerIds,
                                                                                   @Field("agent_ucid") String agentUcid,
                                                                                   @Field("remark") String remark);
    }

    /** Handing a Link customer to a new-house agent: the first commit names no endpoint for it (this build's choice). */
    interface TransferApi {
        @GET("newhouse/customer/transfer/agents")
        HttpCall<Result<List<RecommendCustomerAgentBean>>> getTransferAgents(@Query("customer_id") String customerId);

        @FormUrlEncoded
        @POST("newhouse/customer/transfer")
        HttpCall<Result> transferCustomer(@Field("customer_id") String customerId, @Field("customer_name") String customerName,
                                          @Field("phone") String phone, @Field("source") int source,
                                          @Field("agent_ucid") String agentUcid);
    }

    /** Entering and editing a customer. */
    interface EnterCustomerApi {
        @GET("newhouse/customer/edit")
        HttpCall<Result<NewHouseCustomerInfoForm>> doNewHouseCustomerEdit(@Query("customer_id") String customerId);

        @FormUrlEncoded
        @POST("newhouse/customer/submit")
        HttpCall<Result<EnterSaveInfo>> getNewHouseCustomerSubmitData(@Field("data") String data);

        @FormUrlEncoded
        @POST("newhouse/customer/edittags")
        HttpCall<Result> doNewHouseCustomerEditTags(@Field("tags") String tags);

        @FormUrlEncoded
        @POST("newhouse/customer/editphone")
        HttpCall<Result<Object>> editCustomerPhone(@Field("customer_id") String customerId, @Field("data") String data);

        // The option lists and project suggestions below: the first commit names no endpoint for them (this build's choice).
        @GET("newhouse/customer/district/list")
        HttpCall<Result<List<DistrictInfoVo>>> getDistrictList();

        @GET("newhouse/customer/delegate/list")
        HttpCall<Result<List<DelegateVo>>> getDelegateSource();

        @GET("newhouse/customer/tags")
        HttpCall<Result<NewHouseCustomerTagsVo>> getCustomerTags();

        @GET("newhouse/resblock/sug")
        HttpCall<Result<List<NewHousesSugItem>>> getProjectSug(@Query("keyword") String keyword, @Query("city_id") String cityId);

        @GET("newhouse/customer/owncreateschema")
        HttpCall<Result<Map<String, String>>> getOwnCreateSchema(@Query("chance_id") String chanceId, @Query("type") int type);
    }
}
