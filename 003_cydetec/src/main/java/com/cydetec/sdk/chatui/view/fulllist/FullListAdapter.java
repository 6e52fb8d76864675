/*
 * A list adapter that extends no framework adapter. It holds a List, answers count and item
 * lookups, and forwards getView to an abstract subclass method that also receives the item. One
 * OnDataChangedListener is told each time setData or notifyDataSetChanged runs.
 */
package com.cydetec.sdk.chatui.view.fulllist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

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
        // The list is kept by reference, so later edits to it are reported only when
        // notifyDataSetChanged is called.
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
        // With a null list this returns null for any position; otherwise List.get throws for a
        // position outside 0 to size minus 1.
        return mInfos == null ? null : mInfos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(parent, position, getItem(position));
    }

    public abstract View getView(ViewGroup parent, int position, D data);

    /**
     * The cast is unchecked, so a wrong target type fails with a ClassCastException where the
     * result is assigned, not inside this method.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }
}
