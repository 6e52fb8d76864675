package com.torneza.newlink.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.shangji.model.TrueOrFalse;

import retrofit2.http.GET;
import retrofit2.http.Query;

/** Retrofit services of the work endpoints. */
public interface WorkApi {

    /** Visit records. */
    interface RecordVisitationApi {
        @GET("newhouse/visit/record/check")
        HttpCall<Result<TrueOrFalse>> checkRecordState(@Query("customer_id") String customerId);

        /** The channels a visit is recorded under (id, name): the path is this build's choice. */
        @GET("newhouse/visit/record/channels")
        HttpCall<Result<java.util.List<com.torneza.newlink.ui.agent.model.NewHouseAgentItem>>> getChannelList();

        /** The projects a customer can be recorded as visiting: the path is this build's choice. */
        @GET("newhouse/visit/record/projects")
        HttpCall<Result<java.util.List<com.torneza.newlink.ui.work.model.RecordVisitationProjectBean>>> getVisitProjects(@Query("customer_id") String customerId);

        /** Agents to pick for a visit (from 1001 went along, 1002 cooperated): the path is this build's choice. */
        @GET("newhouse/visit/record/agents")
        HttpCall<Result<java.util.List<com.torneza.newlink.ui.agent.model.NewHouseAgentItem>>> getPartnerAgents(@Query("from") int from);

        /** Posts the recorded projects (data: their upload infos as JSON): the path is this build's choice. */
        @retrofit2.http.FormUrlEncoded
        @retrofit2.http.POST("newhouse/visit/record/submit")
        HttpCall<Result> submitVisit(@retrofit2.http.Field("customer_id") String customerId, @retrofit2.http.Field("data") String data);
    }

    /**
     * Report history (the first commit names no endpoint for this list; this path follows the
     * plug-in's newhouse/... naming). type: null for all reports, "0" cooperating, "1" other.
     */
    interface ReportHistoryApi {
        @GET("newhouse/report/history")
        HttpCall<Result<com.torneza.newlink.libcore.model.response.ListVo<com.torneza.newlink.ui.work.model.ReportHistoryItem>>> getReportHistory(
                @Query("type") String type, @Query("limit") int limit, @Query("offset") int offset);
    }
}
