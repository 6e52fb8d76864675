/*
 * Shows a paged list of potential customer clues filtered by a tab group, using a
 * ListRefreshPresenter to hold the adapter, the paging state and the empty state. initView builds
 * the list presenter first and then the filter presenter, whose filter-change callback rebinds the
 * list and refreshes. getLinkCall builds a request from the filter presenter's parameters and the
 * presenter's page index, and fillView hands each result page back to the list presenter. Item
 * clicks open a detail screen only for two customer types and show a toast for the rest.
 */
package com.cydetec.link.customer.clue.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseLinkFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.adapter.PotentialClueListAdapter;
import com.cydetec.link.customer.clue.model.PotentialClueVo;
import com.cydetec.link.customer.clue.presenter.PotentialListFilterPresenter;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.base.ListRefreshPresenter;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Map;

public class PotentialClueListFragment extends PluginBaseLinkFragment<ListVo<PotentialClueVo>> {

    private PotentialClueListAdapter mPotentialClueListAdapter;
    private PotentialListFilterPresenter mFilterPresenter;
    private ListRefreshPresenter<PotentialClueVo> mCustomPresenter;
    private SelectionTabGroup mSelectionTabGroup;
    /**
     * Optional "selectionTab" argument, passed to the filter presenter to choose its tab; it stays
     * null when the fragment has no arguments.
     */
    private String mSelectionTab;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        if (arguments != null) {
            mSelectionTab = arguments.getString("selectionTab");
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The layout must contain tab_group, because the filter presenter is initialized on it.
        mSelectionTabGroup = (SelectionTabGroup) view.findViewById(R.id.tab_group);
        // Must run before initFilterPresent, because the filter-change callback and the
        // mCustomPresenter.initView call below both use mCustomPresenter.
        initPresent();
        initFilterPresent();
        View footerView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
        mCustomPresenter.initView(view, footerView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_list_potential_clue;
    }

    @Override
    protected HttpCall<Result<ListVo<PotentialClueVo>>> getLinkCall() {
        // With null or empty filter parameters no request is built and null is returned.
        Map<String, String> filterParams = mFilterPresenter.getFilterParams();
        if (filterParams != null && filterParams.size() > 0) {
            // The offset is the page index times a fixed page size of 20; for example, page index
            // 2 requests 20 items starting at offset 40.
            return ServiceGenerator.createService(CustomerApi.class).getCustomerClueList(filterParams,
                    mCustomPresenter.getPageIndex() * 20, 20);
        }
        return null;
    }

    private void initPresent() {
        // Lets the presenter check and trigger loading through this fragment's own isLoading and
        // performRequest.
        ListRefreshPresenter.LoadMoreView loadMoreView = new ListRefreshPresenter.LoadMoreView() {
            @Override
            public boolean isLoading() {
                return PotentialClueListFragment.this.isLoading();
            }

            @Override
            public void performRequest(boolean isAppend) {
                PotentialClueListFragment.this.performRequest(isAppend);
            }
        };
        mPotentialClueListAdapter = new PotentialClueListAdapter(LibConfig.getContext());
        mCustomPresenter = new ListRefreshPresenter<PotentialClueVo>(LibConfig.getContext(), mPotentialClueListAdapter, loadMoreView) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1)
                    return;

                PotentialClueVo item = (PotentialClueVo) mCustomPresenter.getItem(position);
                // Only TYPE_LIU_ZI and TYPE_RECOMMEND items open the potential detail screen,
                // passing the item id and the type as a string; any other type only shows a toast.
                if (item.customerType == PotentialClueVo.TYPE_LIU_ZI || item.customerType == PotentialClueVo.TYPE_RECOMMEND) {
                    CustomerBusUtil.startPotentialDetailActivity(PotentialClueListFragment.this.getContext(),
                            ((PotentialClueVo) mCustomPresenter.getItem(position)).id, String.valueOf(item.customerType));
                } else {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_potential_item_no_click));
                }
            }

            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                // Returning true consumes long clicks, so they cause no further action.
                return true;
            }
        };

        mCustomPresenter.setNoContentInfo(UIUtils.getString(R.string.cu_no_customer_all));
    }

    private void initFilterPresent() {
        mFilterPresenter = new PotentialListFilterPresenter(mSelectionTab);
        mFilterPresenter.init(getActivity(), mSelectionTabGroup, new BaseFilterPresenter.CallBackListener() {
            @Override
            public void onFilterChange(Map<String, String> params) {
                // When the filter changes, the presenter rebinds its list first, and then
                // onRefresh requests again with the new filter parameters.
                mCustomPresenter.bindList();
                PotentialClueListFragment.this.onRefresh();
            }

        });
    }

    @Override
    protected void fillView(ListVo<PotentialClueVo> potentialClueListVo) {
        if (CollectionUtil.isNotEmpty(potentialClueListVo.voList)) {
            // The total-count toast appears only on page index 0, so loading more pages does not
            // repeat it.
            if(mCustomPresenter.getPageIndex() == 0){
                ToastUtilWrapper.toast("共" + potentialClueListVo.total + "个客源");
            }
            mCustomPresenter.fillView(potentialClueListVo);
        } else {
            // An empty or null voList passes null, letting the presenter show the no-content text
            // set in initPresent.
            mCustomPresenter.fillView(null);
        }
    }

    @Override
    public void onRefresh() {
        // Lets the presenter prepare for a refresh before the request is made, and then calls
        // performRequest with true.
        mCustomPresenter.beforeRefresh();
        performRequest(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is created in initView, so this check covers a view that was destroyed
        // before initView ran.
        if(mPotentialClueListAdapter != null){
            mPotentialClueListAdapter.onDestroy();
        }
    }
}
