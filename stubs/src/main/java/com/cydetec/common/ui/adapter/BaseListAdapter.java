// Stand-in for the maker's UI library list adapter (com.cydetec.common.ui.adapter.BaseListAdapter): the project's
// own list adapter (alliance.common's BaseListAdapter), with the context also under the name mContext.
package com.cydetec.common.ui.adapter;

import android.content.Context;

public abstract class BaseListAdapter<T> extends com.cydetec.alliance.common.base.BaseListAdapter<T> {
    protected Context mContext;

    public BaseListAdapter(Context context) {
        super(context);
        mContext = context;
    }
}
