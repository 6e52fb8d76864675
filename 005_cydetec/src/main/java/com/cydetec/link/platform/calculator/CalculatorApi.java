/*
 * Declares the Retrofit GET request that fetches the loan rate lists from data/loan/rate.json,
 * wrapped in Result.
 */
package com.cydetec.link.platform.calculator;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.calculator.model.LoanRateInfoList;

import retrofit2.http.GET;

public interface CalculatorApi {

    // 获取贷款利率
    @GET("data/loan/rate.json")
    HttpCall<Result<LoanRateInfoList>> getLoanRate();
}
