/*
 * Abstract list page that wires a ListPageDelegate into the fragment's view. onCreateView inflates
 * the layout, lets subclasses configure the delegate builder, builds the delegate, attaches the
 * adapter from getAdapter, runs init and finally starts the first automatic load. The delegate
 * calls back through RequestCallback, and subclasses then push pages in through setDatas or report
 * failures through error. Refresh and paging queries forward to the same delegate.
 */
package com.torneza.newlink.libbase.base;


import com.com.homelink.newlink.libbase.base.ListPageDelegate;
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
    /**
     * Set only in onCreateView, so every forwarding method below throws NullPointerException if
     * called before the view exists.
     */
    private ListPageDelegate<T> mDelegate;
    protected BaseListPageAdapter<T, ? extends RecyclerView.ViewHolder> mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getInflater picks the host or library inflater. With attachToRoot false, the layout root
        // is returned unattached and the fragment manager adds it later.
        ViewGroup rootView = (ViewGroup) getInflater(inflater).inflate(getLayoutResId(), container, false);
        ListPageDelegate.Builder<T> builder = new ListPageDelegate.Builder<>(rootView, this);
        // Subclass customisation must happen here, before build, because the delegate is created
        // from the builder's state.
        initDelegateBuilder(builder);
        mDelegate = builder.build();

        mAdapter = getAdapter();
        // The adapter is created and attached before init, so subclass setup in init can use
        // mAdapter and the delegate.
        mDelegate.adapter(mAdapter);

        init(rootView);

        // The first load starts last, once the adapter and subclass setup are in place.
        mDelegate.autoLoading();
        return rootView;
    }

    protected void initDelegateBuilder(ListPageDelegate.Builder<T> builder) {
    }

    protected abstract BaseListPageAdapter<T, ? extends RecyclerView.ViewHolder> getAdapter();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    protected void init(View rootView) {
    }

    protected int getLayoutResId() {
        return R.layout.lib_ptr_recyclerview;
    }

    protected ListPageDelegate<T> getDelegate() {
        return mDelegate;
    }

    @Deprecated
    protected void setDatas(List<T> datas, int loadPage){
        mDelegate.setDatas(datas, loadPage);
    }

    /**
     * 填充数据
     *
     * @param datas
     * @param hasMore
     */
    protected void setDatas(List<T> datas, boolean hasMore) {
        mDelegate.setDatas(datas, hasMore);
    }

    protected final void refresh() {
        mDelegate.refresh();
    }

    protected final void loadingRefresh() {
        mDelegate.loadingRefresh();
    }

    protected void error(boolean isFirstPage) {
        mDelegate.error(isFirstPage);
    }

    protected RecyclerView getRecyclerView() {
        return mDelegate.getRecyclerView();
    }


    protected final int getLoadPage() {
        return mDelegate.getLoadPage();
    }

    protected final int getPageSize() {
        return mDelegate.getPageSize();
    }

    protected final int getOffset(){
        return mDelegate.getOffset();
    }

}
