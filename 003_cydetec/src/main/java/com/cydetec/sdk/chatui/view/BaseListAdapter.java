package com.cydetec.sdk.chatui.view;

import android.content.Context;

/** The chat UI's list adapter: the IM module's BaseListAdapter, with the context under the name mContext. */
public abstract class BaseListAdapter<D> extends com.cydetec.link.im.ui.adapter.BaseListAdapter<D> {
    protected final Context mContext;

    public BaseListAdapter(Context context) {
        super(context);
        mContext = context;
    }
}
