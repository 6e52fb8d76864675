package com.torneza.newlink.libcore.view.fulllist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.sdk.chatui.view.fulllist.FullAdapter;
import com.cydetec.sdk.chatui.view.fulllist.OnDataChangedListener;

/**
 * A vertical list that shows every row of its adapter at full height (for lists inside a scroll
 * view). Rows are laid out again whenever the adapter says its data changed. Its adapters are the
 * chat UI's (chatui.view.fulllist), which this plug-in's lists share.
 */
public class FullListView extends LinearLayout implements OnDataChangedListener {

    public interface OnItemClickListener {
        void clickItem(View v, int position);
    }

    private FullAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public FullListView(Context context) {
        this(context, null);
    }

    public FullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(FullAdapter adapter) {
        mAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        onDataChanged();
    }

    public FullAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        onDataChanged();
    }

    @Override
    public void onDataChanged() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View child = mAdapter.getView(i, null, this);
            if (child == null) {
                continue;
            }
            if (mOnItemClickListener != null) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.clickItem(v, position);
                        }
                    }
                });
            }
            addView(child);
        }
    }
}
