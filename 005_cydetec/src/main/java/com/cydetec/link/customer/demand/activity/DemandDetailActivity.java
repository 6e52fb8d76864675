/*
 * Shows a customer's demand records as tabbed pages, one fragment per record, loaded from the
 * demand-list API for the customer id and current work city. The id and status come from the
 * intent extras set by start or startForResult. onCreate reads them, binds the views and then
 * starts the request. A successful response fills the pager and decides whether the title bar's
 * edit action appears. An OK result from the edit screen reloads the list and stores an update
 * flag, which onBackPressed hands back to the caller. A RESULT_FINISH result is passed up and
 * closes this screen.
 */
package com.cydetec.link.customer.demand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.alliance.common.util.ConstantUtil;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.common.view.tab.KeTabLayout;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.detail.fragment.DemandsDetailFragment;
import com.cydetec.link.customer.input.activity.DemandInputActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;

/**
 * 客需明细页
 */
public class DemandDetailActivity extends PluginBaseActivity {

    /**
     * Request code used by startForResult; callers match it in their own onActivityResult.
     */
    public static final int REQUEST_CODE = 13568;

    /**
     * Read from the "customer_id" extra. An empty or missing id stops initData before any request
     * is made.
     */
    private String mCustomerId;
    /**
     * 客源状态
     **/
    private int mCustomerStatus;

    private LinkTitleBar mTitleBar;
    private ProgressLayout mProgressLayout;
    private ViewPager mViewPager;
    private KeTabLayout mTabHost;

    /**
     * The current demand-list request, kept so onDestroy can cancel it. Each call to initData
     * replaces it.
     */
    private HttpCall<Result<ListVo<DemandListVo>>> mCall;

    //是否有更新编辑过客需
    private boolean mHasUpdatedDemand = false;

    public static void start(Activity activity, String customerId, int status) {
        Intent intent = new Intent(activity, DemandDetailActivity.class);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("status", status);
        activity.startActivity(intent);
    }

    /**
     * Uses the same extras as start, but the caller gets back the result set in onBackPressed or
     * onActivityResult.
     */
    public static void startForResult(Activity activity, String customerId, int status) {
        Intent intent = new Intent(activity, DemandDetailActivity.class);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("status", status);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_demands_detail);
        // The order matters: initData needs the id from initIntent and the progress layout bound
        // in initView.
        initIntent();
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so an OK result from any screen started here reloads
        // the list.
        if(resultCode == RESULT_OK){
            initData();
            // Each OK result overwrites the flag, and one with no data or no extra resets it to
            // false, so only the latest result counts.
            mHasUpdatedDemand = data != null ? data.getBooleanExtra("EXTRA_HAS_UPDATED_DEMAND",false) : false;
        } else if (resultCode == ConstantUtil.RESULT_FINISH) {
            // 客源已被删除，透传结果并关闭
            setResult(ConstantUtil.RESULT_FINISH);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_OK. The extra tells the caller whether to refresh and
        // is true only if the last OK result reported an update.
        final Intent data = new Intent();
        data.putExtra("EXTRA_NEED_REFRESH_PAGE", mHasUpdatedDemand);
        setResult(RESULT_OK, data);
        finish();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mCustomerId = intent.getStringExtra("customer_id");
            // A missing status defaults to 0, which isShowEditBtn treats as editable.
            mCustomerStatus = intent.getIntExtra("status", 0);
        }
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        // The edit action stays hidden until data arrives; fillData then shows it or makes it
        // invisible.
        mTitleBar.setRightViewVisible(View.GONE);
        mProgressLayout = findViewById(R.id.progress_layout);
        mViewPager = findViewById(R.id.view_pager);
        mTabHost = findViewById(R.id.tab_host);
    }

    private void initData() {
        if (TextUtils.isEmpty(mCustomerId)) {
            mProgressLayout.showNone();
            ToastUtil.toast(DemandDetailActivity.this, "客源ID不能为空");
            return;
        }
        mProgressLayout.showLoading();
        String cityCode = SpInfoUtils.getCurrentWorkCityCode();
        mCall = ServiceGenerator.createService(CustomerApi.class).getDemandList(mCustomerId, cityCode);
        mCall.enqueue(new LinkCallbackAdapter<Result<ListVo<DemandListVo>>>(this) {
            @Override
            public void onResponse(Result<ListVo<DemandListVo>> result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                // An empty voList takes the same path as a failed call, so the network-error view
                // is shown instead of an empty pager.
                if (dataCorrect && result != null && result.data != null && CollectionUtil.isNotEmpty(result.data.voList)) {
                    mProgressLayout.showContent();
                    fillData(result.data.voList);
                } else {
                    mProgressLayout.showNetError();
                }
            }
        });
    }

    private void fillData(List<DemandListVo> list) {
        if (isShowEditBtn()) {
            mTitleBar.setRightViewVisible(View.VISIBLE);
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                        return;
                    }
                    DemandInputActivity.startForResult(DemandDetailActivity.this, mCustomerId);
                }
            });
        }else{
            // INVISIBLE, unlike GONE, keeps the right view's space in the title bar layout.
            mTitleBar.setRightViewVisible(View.INVISIBLE);
        }
        // Each load builds a new adapter, so a reload after editing replaces all pages and tabs.
        mViewPager.setAdapter(new DemandPagerAdapter(list, getSupportFragmentManager()));
        // The tabs take their labels from the adapter's getPageTitle.
        mTabHost.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still pending when the screen is destroyed is cancelled here.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    // 状态为 4 的客源不显示编辑按钮
    private boolean isShowEditBtn() {
        return mCustomerStatus != 4;
    }


    /**
     * Pager adapter over the loaded records. getItem builds a new fragment on every call, so a
     * page the state-saving base class recreates is rebuilt from its argument.
     */
    private static class DemandPagerAdapter extends FragmentStatePagerAdapter {

        List<DemandListVo> mDemandListVoList;

        private DemandPagerAdapter(List<DemandListVo> list, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.mDemandListVoList = list;
        }

        @Override
        public Fragment getItem(int position) {
            DemandsDetailFragment fragment = new DemandsDetailFragment();
            Bundle bundle = new Bundle();
            // The record goes in as the "data" argument, which requires DemandListVo to be
            // Serializable.
            bundle.putSerializable("data", mDemandListVoList.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return CollectionUtil.size(mDemandListVoList);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDemandListVoList.get(position).getTagName();
        }


    }
}
