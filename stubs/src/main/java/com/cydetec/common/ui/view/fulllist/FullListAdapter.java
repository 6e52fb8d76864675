// Stand-in for the maker's common UI library (com.cydetec.common.ui, not served by a registry): a
// FullAdapter over a list, each row built by getView(parent, position, item).
package com.cydetec.common.ui.view.fulllist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class FullListAdapter<T> implements FullAdapter {
    protected Context mContext;
    protected List<T> mInfos = new ArrayList<>();
    private OnDataChangedListener mListener;

    public FullListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> infos) {
        mInfos = infos == null ? new ArrayList<T>() : infos;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mInfos;
    }

    public T getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public int getCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(parent, position, mInfos.get(position));
    }

    public abstract View getView(ViewGroup parent, int position, T data);

    @Override
    public void notifyDataSetChanged() {
        if (mListener != null) {
            mListener.onDataChanged();
        }
    }

    @Override
    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mListener = listener;
    }
}
