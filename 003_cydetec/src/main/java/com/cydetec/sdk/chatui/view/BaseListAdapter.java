package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a list of items; subclasses make the item views. */
public abstract class BaseListAdapter<D> extends BaseAdapter {
    protected final Context mContext;
    /** The same context under the name alliance.common's BaseListAdapter gives it (the new-house lists use it). */
    protected final Context context;
    protected final LayoutInflater mInflater;
    protected final List<D> mDatas = new ArrayList<>();

    public BaseListAdapter(Context context) {
        mContext = context;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /** Replaces the items (null empties the list) and refreshes. */
    public void setDatas(List<D> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public Context getContext() {
        return mContext;
    }

    public List<D> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public D getItem(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
