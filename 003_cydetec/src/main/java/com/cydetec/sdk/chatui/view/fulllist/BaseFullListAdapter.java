/*
 * A BaseListAdapter whose notifyDataSetChanged also calls one optional OnDataChangedListener after
 * the base notification, so a FullAdapter consumer can rebuild its views when the data changes.
 */
package com.cydetec.sdk.chatui.view.fulllist;

import android.content.Context;

import com.cydetec.sdk.chatui.view.BaseListAdapter;

public abstract class BaseFullListAdapter<D> extends BaseListAdapter<D> implements FullAdapter {
    private OnDataChangedListener mOnDataChangedListener;

    public BaseFullListAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier listener; null turns the extra callback off.
     */
    @Override
    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.mOnDataChangedListener = onDataChangedListener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (this.mOnDataChangedListener != null) {
            this.mOnDataChangedListener.onDataChanged();
        }
    }
}
