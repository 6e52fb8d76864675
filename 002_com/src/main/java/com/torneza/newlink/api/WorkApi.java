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
    }
}
