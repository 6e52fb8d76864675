package com.torneza.newlink.libcore.view.fulllist;

import android.content.Context;

import com.cydetec.alliance.common.base.BaseListAdapter;

/** A list adapter that a FullListView can show: each notifyDataSetChanged also reaches the view. */
public abstract class BaseFullListAdapter<D> extends BaseListAdapter<D> implements FullAdapter {
    protected Context mContext;
    private OnDataChangedListener mOnDataChangedListener;

    public BaseFullListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.mOnDataChangedListener = onDataChangedListener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (this.mOnDataChangedListener != null) {
            this.mOnDataChangedListener.onDataChanged();
        }
    }
}
