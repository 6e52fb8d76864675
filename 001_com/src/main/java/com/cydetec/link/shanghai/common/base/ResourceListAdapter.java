package com.cydetec.link.shanghai.common.base;

import android.content.Context;

import java.util.List;

/**
 * The HR screens' list adapter over one item layout: the alliance library's ResourceListAdapter
 * (setDatas, getItem, bindView per row) under this module's name.
 */
public abstract class ResourceListAdapter<T> extends com.cydetec.alliance.common.base.ResourceListAdapter<T> {

    public ResourceListAdapter(Context context, int resId) {
        super(context, resId);
    }

    public ResourceListAdapter(Context context, int resId, List<T> datas) {
        super(context, resId, datas);
    }
}
