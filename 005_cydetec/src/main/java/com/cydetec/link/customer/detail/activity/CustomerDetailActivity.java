/*
 * Shows one customer's details, loaded by id. initView reads the id from the launch extras and
 * builds the presenter, the chat button and the bottom button view. getLinkCall supplies the
 * request for that id, and fillView passes each loaded CustomerInfoVo to both the presenter and
 * the bottom view. Reloads go through onRefresh, triggered either by the bottom view or by results
 * from pages started here. onDestroy removes the presenter's scroll listener and releases the
 * bottom view.
 */
package com.cydetec.link.customer.detail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.util.BootTimeUtil;
import com.cydetec.alliance.common.util.ConstantUtil;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.demand.activity.DemandDetailActivity;
import com.cydetec.link.customer.detail.model.CustomerInfoVo;
import com.cydetec.link.customer.detail.presenter.CustomerDetailPresenter;
import com.cydetec.link.customer.detail.view.CustomerBottomView;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.annotations.PageId;

/**
 * 客户详情
 */
@Route({"lianjiaatom://customer/detail", "lianjiaatom://ershou/customerdetail"})
@PageId("ershouke/xiangqing")
public class CustomerDetailActivity extends PluginBaseLinkActivity<CustomerInfoVo> {

    // Result extra read only for request code DemandDetailActivity.REQUEST_CODE. When true, this
    // page reloads.
    public static final String EXTRA_NEED_REFRESH_PAGE = "EXTRA_NEED_REFRESH_PAGE";
    // Set only in initView from the launch extras. getLinkCall sends it as the customer id, so it
    // must be read before any request is built.
    private String mCustomerId;
    private CustomerBottomView mCustomerBottomView;
    private LinkTitleBar mTitleBar;

    private CustomerDetailPresenter mCustomerDetailPresenter;


    // Stores the id under the "id" key, which initView reads back.
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, CustomerDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 生命周期启动
        BootTimeUtil.logStartTime(getClass().getSimpleName());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_customer_detail_activity;
    }

    @Override
    protected HttpCall<Result<CustomerInfoVo>> getLinkCall() {
        // Each call creates a new CustomerApi service and a new request for the current
        // mCustomerId.
        return ServiceGenerator.createService(CustomerApi.class)
                .getCustomerDetail(mCustomerId);
    }

    @Override
    protected void initView(View view) {
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);

        Bundle bundle = getIntent().getExtras();
        mCustomerId = ExtraUtil.getString(bundle, "id", "customer_id");
        // The presenter is given the root view passed to initView, not a view looked up here.
        mCustomerDetailPresenter = new CustomerDetailPresenter(this, view);

        ChatBtnPresenter chatBtnPresenter = new ChatBtnPresenter(this);
        // The chat button is placed in the right-hand area of the title bar.
        mTitleBar.getRightRootView().addView(chatBtnPresenter.getViewBtn());

        // 底部按钮
        mCustomerBottomView = new CustomerBottomView(this);
        // Any change reported by the bottom view reloads the whole page. Deleting the customer
        // sets RESULT_OK for the caller and then closes this page.
        mCustomerBottomView.setCallBackListener(new CustomerBottomView.CallBackListener() {
            @Override
            public void onDataChange() {
                onRefresh();
            }

            @Override
            public void onCustomerDelete() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        FrameLayout mFlBottomContainer = (FrameLayout) findViewById(R.id.fl_bottom_container);
        mFlBottomContainer.addView(mCustomerBottomView);
    }

    @Override
    protected void fillView(@NonNull CustomerInfoVo result) {
        mCustomerDetailPresenter.fillView(result);
        // The same result object is handed to both the presenter and the bottom view, so both show
        // the same load.
        mCustomerBottomView.setCustomerInfo(result);
        // 显示页面 中止计时
        BootTimeUtil.logEndTime(getClass().getSimpleName());
        // Runs after every fill, passing this page's analytics page id along with the title bar.
        KnowledgeNotificationHelper.trySetKnowledgeNotificationViewOnTitleBar(this, mTitleBar, getPageId(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from DemandDetailActivity.REQUEST_CODE reloads only when EXTRA_NEED_REFRESH_PAGE is
        // true. An OK from any other request always reloads. Result code ConstantUtil.RESULT_FINISH
        // closes the page, and all other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DemandDetailActivity.REQUEST_CODE) {
                if (data != null && data.getBooleanExtra(EXTRA_NEED_REFRESH_PAGE, false)) {
                    onRefresh();
                }
            } else {
                onRefresh();
            }
        } else if (resultCode == ConstantUtil.RESULT_FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before initView has created these objects.
        if (mCustomerDetailPresenter != null) {
            mCustomerDetailPresenter.removeScrollListener();
        }
        if (mCustomerBottomView != null) {
            mCustomerBottomView.onDestroy();
        }
    }
}
