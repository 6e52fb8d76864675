/*
 * Declares the agent endpoints as Retrofit methods, each returning an HttpCall that wraps a Result
 * of the response model; nothing is sent until the caller runs that call. All six are GET requests
 * whose arguments become query parameters, so the methods share no state and need no call order.
 */
package com.torneza.newlink.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.agent.model.AgentAuthorityStatusBean;
import com.torneza.newlink.ui.agent.model.AgentCartInfo;
import com.torneza.newlink.ui.agent.model.AgentDispatchCheckBean;
import com.torneza.newlink.ui.agent.model.PerformanceCheckAgentInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/** Retrofit service of the agent endpoints: business card, dispatch authority, performance check. */
public interface AgentApi {

    @GET("newhouse/agent/mainpageinfo")
    HttpCall<Result<AgentCartInfo>> getAgentsMainPageInfo(@Query("agent_id") String agentId);

    @GET("newhouse/agent/dispatch/status")
    HttpCall<Result<AgentAuthorityStatusBean>> getAgentAuthorityStatus();

    @GET("newhouse/agent/dispatch/check")
    HttpCall<Result<AgentDispatchCheckBean>> checkAgentDispatch();

    /**
     * open is sent as an int query value, and the reply is a bare Result with no typed payload.
     */
    @GET("newhouse/agent/dispatch/switch")
    HttpCall<Result> switchAgentDispatch(@Query("open") int open);

    @GET("newhouse/agent/dispatch/history")
    HttpCall<Result<ListVo<AgentAuthorityStatusBean>>> getAgentAuthorityHistoryList(@Query("limit") int limit, @Query("offset") int offset);

    @GET("newhouse/agent/performance/checkagent")
    HttpCall<Result<PerformanceCheckAgentInfo>> checkPerformanceAgent(@Query("customer_id") String customerId);
}
