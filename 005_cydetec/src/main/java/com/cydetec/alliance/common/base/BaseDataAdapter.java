package com.cydetec.alliance.common.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows come from setDatas; the list fragments and activities hand each loaded
 * page to it.
 */
public abstract class BaseDataAdapter<T> extends BaseAdapter {
    public abstract void setDatas(List<T> datas);

    /** The row's data, typed. */
    @Override
    public abstract T getItem(int position);
}
