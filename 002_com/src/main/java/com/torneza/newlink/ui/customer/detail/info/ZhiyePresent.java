/*
 * Sends two requests to the server, one to make a customer's consulting report and one to send
 * that report by SMS, and passes each answer to the bound view. Each call builds a ZhiyeApi
 * client, sends the request through the presenter's enqueue and reports from the callback only
 * while a view is attached.
 */
package com.torneza.newlink.ui.customer.detail.info;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libbase.base.HttpPresenter;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.customer.model.ZhiyeShareResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

/** Asks the server for the customer's consulting report and to send it by SMS. */
public class ZhiyePresent extends HttpPresenter<ZhiyeContract.View> implements ZhiyeContract.Present {

    /** The first commit names no endpoint for this; the paths follow the plug-in's newhouse/customer/... naming. */
    public interface ZhiyeApi {
        @GET("newhouse/customer/zhiye/report")
        HttpCall<Result<ZhiyeShareResponse>> createReport(@Query("customer_id") String customerId);

        @GET("newhouse/customer/zhiye/sms")
        HttpCall<Result> sendSms(@Query("customer_id") String customerId);
    }

    @Override
    public void createReport(String customerId, final int requestCode) {
        enqueue(ApiClient.create(ZhiyeApi.class).createReport(customerId), new SimpleCallback<Result<ZhiyeShareResponse>>() {
            @Override
            public void onResponse(HttpCall<Result<ZhiyeShareResponse>> call, Result<ZhiyeShareResponse> response) {
                // When no view is attached, the response is dropped and nothing is reported.
                if (mView != null) {
                    // The view gets null whenever the callback's hasData() is false, so it cannot
                    // tell an empty report apart from a failed one.
                    mView.onCreateReportResult(hasData() ? response.data : null, requestCode);
                }
            }
        }, true);
    }

    @Override
    public void sendSms(String customerId) {
        enqueue(ApiClient.create(ZhiyeApi.class).sendSms(customerId), new SimpleCallback<Result>() {
            @Override
            public void onResponse(HttpCall<Result> call, Result response) {
                if (mView != null) {
                    // Success is reported as a null error. On failure the view gets the server's
                    // message, or the fixed fallback text when the response has none.
                    mView.onSendSmsResult(isSuccess() ? null : Result.getErrorMsg(response, "发送失败"));
                }
            }
        }, true);
    }
}
