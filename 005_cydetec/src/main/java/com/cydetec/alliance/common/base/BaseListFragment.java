package com.cydetec.alliance.common.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.swipeback.MySwipeRefreshLayout;

/**
 * Paged ListView fragment over BaseAdapterViewFragment. The subclass inflates a layout that holds
 * R.id.refresh (MySwipeRefreshLayout), R.id.list (ListView), R.id.ll_no_data and R.id.ll_loading,
 * and calls initViews(view). The list always carries one header row (holding
 * initHeaderChildView() when there is one), which the base class's click positions skip.
 */
public abstract class BaseListFragment<D, L> extends BaseAdapterViewFragment<D, L, ListView> {

    @Override
    protected MySwipeRefreshLayout initRefreshView(View convertView) {
        return (MySwipeRefreshLayout) convertView.findViewById(R.id.refresh);
    }

    @Override
    protected void initAdapterView(View convertView) {
        mAdapterView = (ListView) convertView.findViewById(R.id.list);
        LinearLayout header = new LinearLayout(convertView.getContext());
        header.setOrientation(LinearLayout.VERTICAL);
        View headerChild = initHeaderChildView();
        if (headerChild != null) {
            header.addView(headerChild);
        }
        mAdapterView.addHeaderView(header, null, false);
        if (autoLoadingView != null) {
            mAdapterView.addFooterView(autoLoadingView, null, false);
        }
        mAdapterView.setOnItemClickListener(this);
        mAdapterView.setOnItemLongClickListener(this);
    }

    @Override
    protected void setAdapter() {
        mAdapterView.setAdapter(mAdapter);
    }
}
