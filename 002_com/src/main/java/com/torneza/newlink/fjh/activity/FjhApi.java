/*
 * Retrofit interface for customer lookup, new report submission and agent search. Each call
 * returns an HttpCall wrapping a Result envelope, and the interface is created through the shared
 * API client in the same way as Api.
 */
package com.torneza.newlink.fjh.activity;

import com.torneza.newlink.fjh.model.bean.AgentCustomerBean;
import com.torneza.newlink.fjh.model.bean.AgentSearchBean;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.work.model.NewReportBean;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FjhApi {
    /**
     * All phone numbers travel in the single phones query value, so the caller joins them into one
     * string before calling.
     */
    @GET("fjh/customer/getAgentCustomerByPhone")
    HttpCall<Result<ListVo<AgentCustomerBean>>> getAgentCustomer(
            @Query("agent_id") String agentId,
            @Query("phones") String phones
    );

    @FormUrlEncoded
    @POST("fjh/agent/register/save")
    HttpCall<Result<NewReportBean>> newReportSubmit(@FieldMap Map<String, String> params);

    /**
     * Sends one phone value as a form field named phone.
     */
    @FormUrlEncoded
    @POST("fjh/agent/agent/searchByPhone")
    HttpCall<Result<AgentSearchBean>> searchAgent(@Field("phone") String phone);
}
