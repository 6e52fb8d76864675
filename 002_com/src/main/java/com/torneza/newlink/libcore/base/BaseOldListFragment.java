/*
 * Deprecated list-based base fragment. onCreateView inflates lib_list_content with the plug-in
 * inflater. initAdapterView fills mAdapterView with the ListView, adds an optional header and the
 * inherited auto-loading footer, and registers this class for item clicks. Click callbacks
 * subtract the header count so subclasses get positions within their own data through
 * onRealItemClick and onRealItemLongClick.
 */
package com.torneza.newlink.libcore.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.view.MySwipeRefreshLayout;

/**
 * class descript：所有ListFragment基类
 *
 */
@Deprecated
public abstract class BaseOldListFragment<D> extends BaseAdapterViewFragment<D, ListView> implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = getPluginLayoutInflater().inflate(R.layout.lib_list_content, container, false);
        initViews(view);
        return view;
    }


    @Override
    protected MySwipeRefreshLayout initRefreshView(View view) {
        return (MySwipeRefreshLayout) view.findViewById(R.id.refresh);
    }

    @Override
    protected void initAdapterView(View view) {
        mAdapterView = (ListView) view.findViewById(R.id.list);

        //注意HeaderView与FooterView添加位置
        View headerView = this.initHeaderChildView();
        if (null != headerView) {
            mAdapterView.addHeaderView(headerView);
        }

        // The footer is added with null data and isSelectable false, while the header uses the
        // default, selectable form.
        if (autoLoadingView != null) {
            mAdapterView.addFooterView(autoLoadingView, null, false);
        }

        mAdapterView.setOnItemClickListener(this);
        mAdapterView.setOnItemLongClickListener(this);
        // A subclass returning false from isNeedDriverLine removes the divider between rows.
        if (!isNeedDriverLine()) {
            mAdapterView.setDivider(null);
        }
    }


    /**
     * 请重写onRealItemClick方法
     */
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //判断position的位置{如果点击的是header或者foot,就不触发真正的点击事件}
        if (position < mAdapterView.getHeaderViewsCount()) {
            return;
        }

        // Example: with one header, a tap at list position 3 reaches onRealItemClick as position
        // 2, while a tap on the header at position 0 returns early.
        position = position - mAdapterView.getHeaderViewsCount();
        onRealItemClick(parent, view, position, id);
    }


    /**
     * 请重写onRealItemLongClick方法
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < mAdapterView.getHeaderViewsCount()) {
            // A long press on a header is left unconsumed; for other rows true is returned even if
            // onRealItemLongClick does nothing, so the event always counts as handled.
            return false;
        }

        position = position - mAdapterView.getHeaderViewsCount();
        onRealItemLongClick(parent, view, position, id);
        return true;
    }

    protected boolean isNeedDriverLine() {
        return true;
    }

    protected void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    protected void onRealItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
