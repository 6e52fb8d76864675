/*
 * Shows one share-pool customer's details and offers a bottom button that transfers the customer
 * to the current user. The base activity supplies the layout and detail request through
 * getLayoutResId and getLinkCall, and shows the result through fillView. initView reads the
 * customer id and share pool id from the intent, builds the detail presenter, adds a chat button
 * to the title bar and adds the transfer button. A successful transfer sets RESULT_OK, opens the
 * new customer's detail and closes this screen.
 */
package com.cydetec.link.customer.business.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.model.OperationResult;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.link.customer.detail.model.CustomerInfoVo;
import com.cydetec.link.customer.detail.presenter.CustomerDetailPresenter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class CustomerSharePoolDetailActivity extends PluginBaseLinkActivity<CustomerInfoVo> {

    /**
     * The launching fragment receives this screen's result under this request code.
     */
    public static final int REQUEST_CODE = 0x12e2;
    private ChatBtnPresenter mChatBtnPresenter;
    private CustomerDetailPresenter mCustomerDetailPresenter;
    private String mCustomerId;
    private MyProgressBar mProgressBar;
    private BottomBtnsLayout mBottomBtnsLayout;
    private String mSharePoolId;

    /**
     * Launches from a fragment so the result goes back to it; customerId goes under "id" and
     * sharePoolId under "data", the keys initView reads back.
     */
    public static void startActivityForResult(Fragment fragment, String customerId, String sharePoolId) {
        Intent intent = new Intent(fragment.getActivity(), CustomerSharePoolDetailActivity.class);
        intent.putExtra("id", customerId);
        intent.putExtra("data", sharePoolId);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_customer_detail_activity;
    }

    @Override
    protected HttpCall<Result<CustomerInfoVo>> getLinkCall() {
        // Reads mCustomerId, which initView sets from the intent, so the request has a usable id
        // only after initView has run.
        return ServiceGenerator.createService(CustomerApi.class).getCustomerSharePoolDetail(mCustomerId);
    }

    @Override
    protected void initView(View view) {
        mCustomerId = getIntent().getStringExtra("id");
        mSharePoolId = getIntent().getStringExtra("data");

        // The shared customer-detail presenter binds into this screen's view, the same layout used
        // for ordinary customer details.
        mCustomerDetailPresenter = new CustomerDetailPresenter(this, view);

        mProgressBar = new MyProgressBar(this);
        mChatBtnPresenter = new ChatBtnPresenter(this);
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        titleBar.getRightRootView().addView(mChatBtnPresenter.getViewBtn());

        mBottomBtnsLayout = new BottomBtnsLayout(this);
        mBottomBtnsLayout.addRightBtn(R.string.cu_transform_delegate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // The progress bar is shown before the request and dismissed first thing in
                // onResponse, whatever the outcome.
                mProgressBar.show();
                ServiceGenerator.createService(CustomerApi.class).transToMyCustomer(mSharePoolId)
                        .enqueue(new LinkCallbackAdapter<Result<OperationResult>>(CustomerSharePoolDetailActivity
                                .this) {

                            @Override
                            public void onResponse(Result<OperationResult> data, Response<?> rawResponse,
                                    Throwable t) {
                                mProgressBar.dismiss();
                                // dataCorrect is read only after super.onResponse has handled the
                                // response.
                                super.onResponse(data, rawResponse, t);
                                if (dataCorrect) {
                                    OperationResult result = data.data;
                                    // A true result sets RESULT_OK, opens the created customer's
                                    // detail with result.data.id and finishes. A false result
                                    // keeps this screen and shows the server's message in a dialog
                                    // with a single acknowledge button.
                                    if (result.result) {
                                        // Set before finish() so the caller receives RESULT_OK.
                                        setResult(RESULT_OK);
                                        CustomerDetailActivity.startActivity(CustomerSharePoolDetailActivity.this,
                                                result.data.id);
                                        finish();
                                    } else {
                                        new MyAlertDialog(CustomerSharePoolDetailActivity.this)
                                                .setMessage(result.message).setPositiveButton(R.string.i_know, null)
                                                .show();
                                    }
                                }
                            }
                        });
            }
        });

        ((FrameLayout) findViewById(R.id.fl_bottom_container)).addView(mBottomBtnsLayout);
    }

    @Override
    protected void fillView(@NonNull CustomerInfoVo result) {
        mCustomerDetailPresenter.fillView(result);
        // Runs after fillView, so hiding the customer id is the last visibility applied to it.
        mCustomerDetailPresenter.setCustomerIdVisible(View.GONE);

    }
}
