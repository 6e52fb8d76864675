// Stand-in for the maker's common UI library (com.cydetec.common.ui, not served by a registry): a
// vertical list that lays out every row of its FullAdapter (no scrolling of its own), for use in
// scrolling pages; it rebuilds its rows whenever the adapter reports a change.
package com.cydetec.common.ui.view.fulllist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FullListView extends LinearLayout implements FullAdapter.OnDataChangedListener {
    private FullAdapter mAdapter;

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

    @Override
    public void onDataChanged() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }
}
