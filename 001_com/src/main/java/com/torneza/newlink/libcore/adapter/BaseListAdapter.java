package com.torneza.newlink.libcore.adapter;

import android.content.Context;

/** The list adapter of the library: alliance.common's BaseListAdapter under this package's name. */
public abstract class BaseListAdapter<T> extends com.cydetec.alliance.common.base.BaseListAdapter<T> {

    public BaseListAdapter(Context context) {
        super(context);
    }
}
