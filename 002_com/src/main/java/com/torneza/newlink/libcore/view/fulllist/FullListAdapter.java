package com.torneza.newlink.libcore.view.fulllist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A FullAdapter over a list; subclasses make each row from its item. */
public abstract class FullListAdapter<D> implements FullAdapter {
    protected LayoutInflater mInflate;
    protected Context mContext;
    protected List<D> mInfos;
    private OnDataChangedListener mOnDataChangedListener;

    public FullListAdapter(Context context) {
        this.mContext = context;
        this.mInflate = LayoutInflater.from(context);
    }

    @Override
    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.mOnDataChangedListener = onDataChangedListener;
    }

    public void notifyDataSetChanged() {
        if (this.mOnDataChangedListener != null) {
            this.mOnDataChangedListener.onDataChanged();
        }
    }

    public void setData(List<D> data) {
        this.mInfos = data;
        notifyDataSetChanged();
    }

    public List<D> getData() {
        return mInfos;
    }

    @Override
    public int getCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    public D getItem(int position) {
        return mInfos == null ? null : mInfos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(parent, position, getItem(position));
    }

    public abstract View getView(ViewGroup parent, int position, D data);

    @SuppressWarnings("unchecked")
    protected static <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }
}
