/*
 * Shows a paged list of public customer clues, narrowed by filters chosen in a tab bar. initView
 * wires up two helpers. A ListRefreshPresenter owns the adapter, the page index and the load-more
 * footer. A PublicClueFilterPresenter is bound to the SelectionTabGroup. When a filter changes,
 * the list is rebound and onRefresh calls performRequest. getLinkCall then builds the call from
 * the current filter and page index, and fillView passes the loaded ListVo to the list presenter.
 */
package com.cydetec.link.customer.clue.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import com.cydetec.link.customer.clue.activity.PublicClueDetailActivity;
import com.cydetec.link.customer.clue.adapter.PublicClueListAdapter;
import com.cydetec.link.customer.clue.adapter.PublicClueViewHolder;
import com.cydetec.link.customer.clue.model.ClueItemVo;
import com.cydetec.link.customer.clue.presenter.PublicClueFilterPresenter;
import com.cydetec.link.customer.clue.util.DialHelper;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.base.BaseFilterPresenter;
import com.cydetec.link.customer.common.base.ListRefreshPresenter;

import java.util.Map;

public class PublicClueListFragment extends PluginBaseLinkFragment<ListVo<ClueItemVo>> {
    /**
     * Owns the adapter and paging; getLinkCall reads its page index to compute the request offset.
     */
    private ListRefreshPresenter<ClueItemVo> mCustomPresenter;
    private SelectionTabGroup mSelectionTabGroup;
    /**
     * getLinkCall reads the current filter map from here on every request.
     */
    private PublicClueFilterPresenter mFilterPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_public_clue_list;
    }


    @Override
    protected HttpCall<Result<ListVo<ClueItemVo>>> getLinkCall() {
        // no request until the filter params are available
        Map<String, String> filter = mFilterPresenter.getFilterParams();
        // A null or empty map yields no call, so nothing is fetched before the filter presenter
        // has produced parameters.
        if (filter != null && filter.size() > 0) {
            // Fixed page size of 20, so the offset is page index times 20; for example, page index
            // 2 requests items 40 to 59.
            return ServiceGenerator.createService(CustomerApi.class).getPublicClueList(filter, System.currentTimeMillis(),
                    mCustomPresenter.getPageIndex() * 20, 20);
        } else {
            return null;
        }
    }

    @Override
    protected void initView(View view) {
        mSelectionTabGroup = view.findViewById(R.id.tab_group);
        // The list presenter is built before the filter presenter is wired, because the filter
        // callback and getLinkCall both dereference mCustomPresenter.
        initPresent();
        initFilterPresent();
        // The footer is inflated with the plugin inflater and no parent; the list presenter
        // attaches it.
        View footer = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
        mCustomPresenter.initView(view, footer);
    }

    @Override
    protected void fillView(ListVo<ClueItemVo> data) {
        // A null or empty voList takes the else branch, which hands null to the presenter so it
        // can show its no-content state. data itself is used without a null check.
        if (CollectionUtil.isNotEmpty(data.voList)) {
            // The total-count toast appears only for the first page, not for each load-more page.
            if (mCustomPresenter.getPageIndex() == 0) {
                ToastUtilWrapper.toast("共" + data.total + "个客源线索");
            }
            mCustomPresenter.fillView(data);
        } else {
            mCustomPresenter.fillView(null);
        }
    }


    private void initPresent() {
        // Bridges the list presenter's load-more logic to the fragment's own loading flag and
        // request method.
        ListRefreshPresenter.LoadMoreView loadMoreView = new ListRefreshPresenter.LoadMoreView() {
            @Override
            public boolean isLoading() {
                return PublicClueListFragment.this.isLoading();
            }

            @Override
            public void performRequest(boolean isTop) {
                PublicClueListFragment.this.performRequest(isTop);
            }
        };
        PublicClueListAdapter adapter = new PublicClueListAdapter(LibConfig.getContext());
        // A phone tap inside a row shows the clue id and starts a DialHelper lookup for that id.
        adapter.setInnerClickListener(new PublicClueViewHolder.OnInnerClickListener() {
            @Override
            public void onClickPhone(String id) {
                Toast.makeText(getContext(), "列表页 id = " + id, Toast.LENGTH_SHORT).show();
                DialHelper helper = new DialHelper();
                helper.getContactToDial(getActivity(), id, null);
            }
        });
        mCustomPresenter = new ListRefreshPresenter<ClueItemVo>(LibConfig.getContext(), adapter, loadMoreView) {

            @Override
            protected void onItemClick(View v, int position, ClueItemVo data) {
                // Opens the detail screen with the row's clueId only when both the view and the
                // item are present.
                if (v != null && data != null) {
                    PublicClueDetailActivity.startPublicClueDetailActivity(PublicClueListFragment.this,data.clueId);
                }
            }
        };
        mCustomPresenter.setNoContentInfo(UIUtils.getString(R.string.cu_no_customer_all));
    }

    private void initFilterPresent() {
        mFilterPresenter = new PublicClueFilterPresenter();
        mFilterPresenter.init(getActivity(), mSelectionTabGroup, new BaseFilterPresenter.CallBackListener() {
            @Override
            public void onFilterChange(Map<String, String> params) {
                // The list is rebound before refreshing. getLinkCall then reads the new filters
                // from mFilterPresenter rather than from params.
                mCustomPresenter.bindList();
                onRefresh();
            }
        });
    }


    @Override
    public void onRefresh() {
        // beforeRefresh runs ahead of the request so the presenter can prepare its state;
        // performRequest(true) marks this as a top-of-list request.
        mCustomPresenter.beforeRefresh();
        performRequest(true);
    }
}
