/*
 * Base fragment for a paged RecyclerView list. onCreateView inflates the layout and builds a
 * ListPageDelegate from it, with the fragment as the request callback. It then attaches the
 * subclass's adapter and starts the first load. Paging, refresh and error calls are all forwarded
 * to that delegate, so they work only after onCreateView has run.
 */
package com.com.homelink.newlink.libbase.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.torneza.newlink.libcore.R;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements ListPageDelegate.RequestCallback {

    protected BaseListPageAdapter<T, ? extends RecyclerView.ViewHolder> mAdapter;
    private ListPageDelegate<T> mDelegate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses may swap the layout through getLayoutResId, but its root must be a ViewGroup,
        // because both this cast and the builder need one.
        ViewGroup layout = (ViewGroup) getInflater(inflater).inflate(getLayoutResId(), container, false);
        ListPageDelegate.Builder<T> builder = new ListPageDelegate.Builder<>(layout, this);
        // The hook runs before build(), so builder settings made by a subclass take effect in the
        // delegate.
        initDelegateBuilder(builder);
        // new一个新的代理
        mDelegate = builder.build();
        // 获取适配器
        mAdapter = getAdapter();
        // 设置适配器
        mDelegate.adapter(mAdapter);

        // init runs after the adapter is attached and before autoLoading, so subclass setup is
        // finished before the first request starts.
        init(layout);
        // 开启刷新
        mDelegate.autoLoading();
        return layout;
    }

    protected int getLayoutResId() {
        return R.layout.lib_ptr_recyclerview;
    }

    /**
     * Returns null until onCreateView has built the delegate.
     */
    protected ListPageDelegate<T> getDelegate() {
        return mDelegate;
    }

    protected void initDelegateBuilder(ListPageDelegate.Builder<T> builder) {
    }

    /**
     * 获取适配器
     */
    protected abstract BaseListPageAdapter<T, ? extends RecyclerView.ViewHolder> getAdapter();

    /**
     * 初始化View
     */
    protected void init(View view) {
    }

    /**
     * 获取LayoutManager
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    @Deprecated
    protected void setDatas(List<T> datas, int total) {
        mDelegate.setDatas(datas, total);
    }

    protected void setDatas(List<T> datas, boolean hasNext) {
        mDelegate.setDatas(datas, hasNext);
    }

    /**
     * 设置刷新
     */
    protected final void refresh() {
        mDelegate.refresh();
    }


    /**
     * 设置加载动画刷新
     */
    protected final void loadingRefresh() {
        mDelegate.loadingRefresh();
    }

    /**
     * 请求失败（如非网络问题 请调用error(false);）
     */
    protected void error(boolean netError) {
        mDelegate.error(netError);
    }

    protected RecyclerView getRecyclerView() {
        return mDelegate.getRecyclerView();
    }

    /**
     * Paging values are read live from the delegate rather than stored here.
     */
    protected final int getLoadPage() {
        return mDelegate.getLoadPage();
    }

    protected final int getPageSize() {
        return mDelegate.getPageSize();
    }

    protected final int getOffset() {
        return mDelegate.getOffset();
    }

}
