package com.torneza.newlink.libbase.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.torneza.newlink.libbase.recyclerview.BaseListPageAdapter;

import java.util.List;

public abstract  class BaseListActivity<T> extends BaseActivity implements ListPageDelegate.RequestCallback{

    protected BaseListPageAdapter<T,? extends RecyclerView.ViewHolder> mAdapter;

    private ListPageDelegate<T> mDelegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the layout is set first, the builder is configured through the hook, then
        // the adapter is attached. init() runs before autoLoading, so subclass setup is done
        // before the first load.
        setContentView();

        ListPageDelegate.Builder<T> builder = new ListPageDelegate.Builder<>(mContext,this);
        initDelegateBuilder(builder);
        mDelegate = builder.build();

        // getAdapter is called exactly once, and that adapter is kept for the activity's lifetime.
        mAdapter = getAdapter();

        mDelegate.adapter(mAdapter);

        init();

        mDelegate.autoLoading();

    }

    protected abstract void setContentView();

    /**
     * Null until onCreate has built the delegate. The same applies to every method below that
     * forwards to it.
     */
    protected ListPageDelegate<T> getListDelegate(){
        return mDelegate;
    }

    protected void initDelegateBuilder(ListPageDelegate.Builder<T> builder){

    }

    protected void init(){}


    /**
     * 废弃此方法,改为 {@link #setDatas(List, boolean)}
     */
    @Deprecated
    protected void setDatas(List<T> datas,int totalCount){
        mDelegate.setDatas(datas,totalCount);
    }

    protected void setDatas(List<T> datas,boolean isHaveNext){
        mDelegate.setDatas(datas,isHaveNext);
    }

    protected final void refresh(){
        mDelegate.refresh();
    }

    protected final void loadingRefresh(){
        mDelegate.loadingRefresh();
    }

    protected void error(boolean isFull){
        mDelegate.error(isFull);
    }

    protected final RecyclerView getRecyclerView(){
        return mDelegate.getRecyclerView();
    }



    protected final List<T> getItems(){
        return mDelegate.getItems();
    }

    protected final int getLoadPage(){
        return mDelegate.getLoadPage();
    }

    protected final int getPageSize(){
        return mDelegate.getPageSize();
    }

    protected final int getOffset(){
        return mDelegate.getOffset();
    }

    protected abstract BaseListPageAdapter<T,? extends RecyclerView.ViewHolder> getAdapter();

}
