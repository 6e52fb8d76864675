/*
 * Holds the list that TagFlowLayout reads in setAdapter. getCount and getItem index it, and
 * subclasses build each view in getView. A null list becomes an empty one.
 */
package com.cydetec.link.platform.message.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The tags a TagFlowLayout shows: one view per item. */
public abstract class TagAdapter<T> {
    private final List<T> mDatas;

    public TagAdapter(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
