/*
 * Sends the invalid-marking requests through InvalidApi and turns each answer into one view call.
 * The reason request feeds setInvalidReasonData. The four markings share send, which runs the
 * success step the caller gives it or shows the server's message. Every callback returns early
 * once mView is null, so a view that has gone receives nothing.
 */
package com.torneza.newlink.ui.customer.invalid;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libbase.base.HttpPresenter;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.customer.model.InvalidReasonBean;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Loads the invalid reasons of the screen's type and sends the marking; each kind of marking
 * reports its own success, a failure shows the server's message.
 */
public class MarkInvalidationPresenter extends HttpPresenter<MarkInvalidationContract.View>
        implements MarkInvalidationContract.Present {

    /**
     * The endpoints. The first commit names none for this screen; the paths follow the plug-in's
     * newhouse/customer/... naming.
     */
    public interface InvalidApi {
        @GET("newhouse/customer/invalid/reasons")
        HttpCall<Result<ListVo<InvalidReasonBean>>> getInvalidReasons(@Query("type") int type);

        @FormUrlEncoded
        @POST("newhouse/customer/invalid")
        HttpCall<Result> markCustomerInvalid(@Field("customer_id") String customerId, @Field("reason") String reason,
                                             @Field("remark") String remark);

        @FormUrlEncoded
        @POST("newhouse/opportunity/invalid")
        HttpCall<Result> markCydetecCustomerInvalid(@Field("allocation_id") String allocationId, @Field("chance_type") String chanceType,
                                                    @Field("invalid_reason") String reasonIds, @Field("remark") String remark);

        @FormUrlEncoded
        @POST("newhouse/manager/business/invalid")
        HttpCall<Result> markBusinessInvalid(@Field("phone") String phone, @Field("reason") String reason,
                                             @Field("remark") String remark);

        @FormUrlEncoded
        @POST("newhouse/panning/invalid")
        HttpCall<Result> markTaojinInvalid(@Field("chance_type") String chanceType, @Field("chance_id") String chanceId,
                                           @Field("invalid_reason") String reasonIds, @Field("remark") String remark);
    }

    /**
     * Builds a new InvalidApi from ApiClient.create on every request; the presenter holds no
     * instance of it.
     */
    private InvalidApi api() {
        return ApiClient.create(InvalidApi.class);
    }

    @Override
    public void requestInvalidReasonData(int fromType) {
        // fromType goes unchanged into the "type" query of the reasons request.
        enqueue(api().getInvalidReasons(fromType), new SimpleCallback<Result<ListVo<InvalidReasonBean>>>() {
            @Override
            public void onResponse(HttpCall<Result<ListVo<InvalidReasonBean>>> call, Result<ListVo<InvalidReasonBean>> response) {
                // The answer can arrive after the view has left, and this check keeps the calls
                // below off a null view.
                if (mView == null) {
                    return;
                }
                // hasData() is checked first, so response.data is read only after it passes. For
                // example, data with a null voList still takes the else branch.
                if (hasData() && response.data.voList != null) {
                    mView.setInvalidReasonData(response.data.voList);
                } else {
                    // On failure the view still gets a list, an empty one, before the message is
                    // shown.
                    mView.setInvalidReasonData(new ArrayList<InvalidReasonBean>());
                    mView.showErrorTaost(Result.getErrorMsg(response, null));
                }
            }
        });
    }

    /** Sends a marking; success runs the view's success step, anything else shows the message. */
    private void send(HttpCall<Result> call, final Runnable onSuccess) {
        // Markings are enqueued with the third argument true; the reasons request is enqueued
        // without it.
        enqueue(call, new SimpleCallback<Result>() {
            @Override
            public void onResponse(HttpCall<Result> call, Result response) {
                if (mView == null) {
                    return;
                }
                // onSuccess runs only after the null check above, so its mView call always sees a
                // live view.
                if (isSuccess()) {
                    onSuccess.run();
                } else {
                    mView.showErrorTaost(Result.getErrorMsg(response, null));
                }
            }
        }, true);
    }

    @Override
    public void requestMarkCustomerInvalid(String customerId, String reason, String remark) {
        send(api().markCustomerInvalid(customerId, reason, remark), new Runnable() {
            @Override
            public void run() {
                mView.markCustomerInvalidSuccess();
            }
        });
    }

    @Override
    public void requestMarkCydetecCustomerInvalid(String allocationId, String chanceType, String reasonIds, String remark) {
        send(api().markCydetecCustomerInvalid(allocationId, chanceType, reasonIds, remark), new Runnable() {
            @Override
            public void run() {
                mView.markCydetecCustomerInvalidSuccess();
            }
        });
    }

    @Override
    public void requestMarkBusinessCustomerInvalid(String phone, String reason, String remark) {
        send(api().markBusinessInvalid(phone, reason, remark), new Runnable() {
            @Override
            public void run() {
                mView.markBusinessInvalidSuccess();
            }
        });
    }

    @Override
    public void requestMarkTaojinInvalid(String chanceType, String chanceId, String reasonIds, String remark) {
        send(api().markTaojinInvalid(chanceType, chanceId, reasonIds, remark), new Runnable() {
            @Override
            public void run() {
                // This marking reuses the business success call, so the view cannot tell it from a
                // business marking by the callback alone.
                mView.markBusinessInvalidSuccess();
            }
        });
    }
}
