/*
 * Shows results for searches posted on the plugin event bus by the search bar. Each
 * SearchContentRefreshEvent in second-hand mode triggers a customer list request with the type
 * stored in the fragment arguments. The response is split into delegated and dealed customer
 * sections of clickable rows. Registration on the bus lasts from onCreateView to onDestroyView,
 * and onDestroyView also cancels any pending request. The empty view replaces the results when
 * neither section has rows or when the request fails.
 */
package com.cydetec.link.customer.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torneza.model.event.SearchContentRefreshEvent;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.storage.BaseSharedPreferences;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CustomerSearchVo;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.common.presenter.CustomerViewHolder;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class CustomerSearchListFragment extends BaseFragment {
    private ScrollView mSearchResultSV;
    private LinearLayout mLayoutDelegate;
    private LinearLayout mLayoutDealed;
    private LinearLayout mEmptyView;
    private LinearLayout mDelegateLayout;
    private LinearLayout mDealedLayout;
    /**
     * Newest search request; a later event cancels it before issuing another.
     */
    private HttpCall<Result<CustomerSearchVo>> mSearchCustomerCall;

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cu_search_list_fragment, container, false);

        mSearchResultSV = root.findViewById(R.id.sv_search_result);
        mEmptyView = root.findViewById(R.id.ll_error);
        mDelegateLayout = root.findViewById(R.id.ll_customer_delegation);
        mLayoutDelegate = root.findViewById(R.id.ll_customer_layout);
        mDealedLayout = root.findViewById(R.id.ll_customer_dealed);
        mLayoutDealed = root.findViewById(R.id.ll_dealed_layout);
        // Registered here and unregistered in onDestroyView, so the subscriber is registered only
        // while its views exist.
        PluginEventBusUtil.register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        PluginEventBusUtil.unregister(this);
        super.onDestroyView();
        if (mSearchCustomerCall != null) {
            mSearchCustomerCall.cancel();
            mSearchCustomerCall = null;
        }
    }

    /**
     * The type is read back in updateSearchContent with getString and sent as delType.
     */
    public static BaseFragment newInstanceWithParameters(String type) {
        CustomerSearchListFragment fragment = new CustomerSearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where the views below are updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSearchContent(SearchContentRefreshEvent event) {

        final String type = getArguments().getString("type");
        // Events in new-house mode are ignored here, and a missing type argument also means
        // nothing is sent.
        if (event.isResoldMode) {

            if (type != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("delType", type);
                params.put("stage", "0");
                params.put("keyWord", event.keyWord);
                CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
                // Cancel the earlier search first, so the field always holds the newest call.
                if (mSearchCustomerCall != null) {
                    mSearchCustomerCall.cancel();
                }
                mSearchCustomerCall = customerApi.getCustomerList(params, 0, 50, BaseSharedPreferences.getLoginResultInfo().positionCode);
                mSearchCustomerCall.enqueue(new LinkCallbackAdapter<Result<CustomerSearchVo>>(getContext()) {
                    @Override
                    public void onResponse(Result<CustomerSearchVo> response, Response<?> originResponse, Throwable t) {
                        // super.onResponse runs before the inherited dataCorrect flag is read; a
                        // null data body shows the empty view.
                        super.onResponse(response, originResponse, t);
                        if (dataCorrect && (response.data != null)) {
                            mEmptyView.setVisibility(View.GONE);
                            mSearchResultSV.setVisibility(View.VISIBLE);
                            fillSearchResult(response.data);
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mSearchResultSV.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

    }

    private void fillSearchResult(CustomerSearchVo data) {
        // Each section is filled only when its list is non-empty, and old rows are cleared first;
        // for 2 delegated and 0 dealed customers, the delegated section shows two rows and the
        // dealed section is hidden.
        if ((data.customer != null) && (data.customer.voList != null) && (data.customer.voList.size() > 0)) {
            mDelegateLayout.setVisibility(View.VISIBLE);
            mLayoutDelegate.removeAllViews();
            addCustomerViews(mLayoutDelegate, data.customer.voList);
        } else {
            mDelegateLayout.setVisibility(View.GONE);
        }
        if ((data.dealedCustomer != null) && (CollectionUtil.isNotEmpty(data.dealedCustomer.voList))) {
            mDealedLayout.setVisibility(View.VISIBLE);
            mLayoutDealed.removeAllViews();
            addCustomerViews(mLayoutDealed, data.dealedCustomer.voList);
        } else {
            mDealedLayout.setVisibility(View.GONE);
        }
        // The empty view is shown only when both sections ended up hidden.
        if ((mDelegateLayout.getVisibility() == View.GONE) && (mDealedLayout.getVisibility() == View.GONE)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mSearchResultSV.setVisibility(View.GONE);
        }
    }

    /**
     * 给模块中填充各客户的View
     */
    private void addCustomerViews(ViewGroup viewGroup, List<CustomerVo> customerVoList) {
        // Without a context, as when the fragment is detached, no rows can be built, so nothing is
        // added.
        if (getContext() == null) {
            return;
        }
        for (final CustomerVo customerVo : customerVoList) {
            CustomerViewHolder customerHolder = new CustomerViewHolder(getContext());
            customerHolder.setData(customerVo);
            // Each row opens the detail screen for the customer captured in this iteration, unless
            // the analytics bridge returns 1.
            customerHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    CustomerDetailActivity.startActivity(getContext(), customerVo.id);
                }
            });
            viewGroup.addView(customerHolder.getRootView());
        }

    }
}
