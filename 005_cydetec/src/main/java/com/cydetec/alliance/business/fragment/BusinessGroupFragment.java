/*
 * Hosts one tab's screen: a selections fragment on top and a list fragment below, with a progress
 * layout covering both until the selection data arrives. onViewCreated shows loading and adds the
 * selections child, whose result comes back through the SelectionsListener callbacks. On success,
 * onCompleted creates the list; on failure, onError shows the failed view, and its retry click
 * runs onClick. Later selection changes are merged with the tab's fixed parameters and passed to
 * the list through ListRefreshListener.
 */
package com.cydetec.alliance.business.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.business.BusinessType;
import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.listener.ListRefreshListener;
import com.cydetec.alliance.business.listener.SelectionsListener;
import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

public class BusinessGroupFragment extends BaseFragment implements SelectionsListener, View.OnClickListener {
    private ProgressLayout progressLayout;
    private BusinessSelectionsFragment selectionsFragment;
    private Fragment listFragment;
    private BusinessType businessType;
    /**
     * Fixed parameters such as shangjiTypeCode; onCreate replaces this map with the one stored by
     * newInstance.
     */
    private Map<String, String> optionParams = new HashMap<>();
    private Map<String, String> allParams;

    public static Fragment newInstance(BusinessType businessType, Map<String, String> params) {
        Fragment fragment = new BusinessGroupFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", businessType);
        // A HashMap copy, so later puts into the caller's map do not reach the arguments.
        args.putSerializable("data", new HashMap<>(params));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            optionParams = (Map<String, String>) data.getSerializable("data");
            businessType = (BusinessType) data.getSerializable("type");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.business_group_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        progressLayout.setOnRetryClickListener(this);
        progressLayout.showLoading();
        // 初始化筛选条件，并且请求筛选条件数据
        selectionsFragment = (BusinessSelectionsFragment) BusinessSelectionsFragment.newInstance(businessType.getTypeValue());

        // commitNow attaches the selections child before onViewCreated returns, instead of on a
        // later frame.
        getChildFragmentManager().beginTransaction().replace(R.id.business_group_layout_selections_placeholder, selectionsFragment)
                .commitNow();
        // 初始化列表，列表需要筛选条件才可以请求数据，所以在筛选条件请求完成后才加载
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, the click ends here and no retry happens.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        refreshPage();
    }

    private void refreshPage() {
        // 点击重试，需要将加载中的界面展示出来
        progressLayout.showLoading();
        // 子布局请求筛选条件
        selectionsFragment.performRequest();
    }

    @Override
    public void onSelectionChange(Map<String, String> params) {
        // Later puts win on duplicate keys, so a selection can override a fixed parameter:
        // optionParams {shangjiTypeCode=1} merged with params {shangjiTypeCode=2, x=y} gives
        // {shangjiTypeCode=2, x=y}.
        this.allParams = new HashMap<>();
        this.allParams.putAll(optionParams);
        this.allParams.putAll(params);
        // 获取到新条件，刷新列表数据
        refreshList();
    }

    @Override
    public void onCompleted() {
        // 筛选条件请求成功，加载列表
        progressLayout.showContent();

        // The new list starts from optionParams only, not allParams, and each success replaces the
        // previous list fragment in the placeholder.
        listFragment = BusinessListFragment.newInstanceWithParameters(businessType, optionParams);
        getChildFragmentManager().beginTransaction().replace(R.id.business_group_layout_list_placeholder, listFragment).commitAllowingStateLoss();
    }

    @Override
    public void onError() {
        progressLayout.showFailed();
    }

    private void refreshList() {
        // Before onCompleted has run, or while the list is detached, the merged parameters stay in
        // allParams and are not sent.
        if (listFragment != null && listFragment.isAdded() && listFragment instanceof ListRefreshListener) {
            ((ListRefreshListener) listFragment).onRefresh(allParams);
        }
    }
}
