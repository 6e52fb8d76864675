/*
 * List adapter that inflates one layout resource for every row and leaves binding to the subclass.
 * It shows the list it was given, or none. A null list counts as zero rows, and setDatas only
 * swaps in the new list reference.
 */
package com.cydetec.alliance.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 用于显示以资源id表示的普通视图的适配器
 */
public abstract class ResourceListAdapter<T> extends BaseDataAdapter<T> {
    protected final LayoutInflater mInflater;
    public Context mContext;
    protected List<T> mData;
    private final int mResId;

    public ResourceListAdapter(Context context, int resId) {
        this(context, resId, null);
    }

    public ResourceListAdapter(Context context, int resId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResId = resId;
        mData = datas;
    }

    @Override
    public void setDatas(List<T> list) {
        mData = list;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int i) {
        // An index at or past the count returns null instead of throwing.
        return getCount() > i ? mData.get(i) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        // All rows share one layout, so any recycled view can be rebound as is.
        if (v == null) {
            v = mInflater.inflate(mResId, parent, false);
        }
        bindView(v, position, getItem(position));
        return v;
    }

    public abstract void bindView(View view, int position, T item);
}
