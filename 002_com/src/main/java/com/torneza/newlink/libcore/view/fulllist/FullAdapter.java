package com.torneza.newlink.libcore.view.fulllist;

import android.view.View;
import android.view.ViewGroup;

/** An adapter a FullListView lays out all at once (no scrolling, no recycling). */
public interface FullAdapter {
    int getCount();

    View getView(int position, View convertView, ViewGroup parent);

    void setOnDataChangedListener(OnDataChangedListener onDataChangedListener);
}
