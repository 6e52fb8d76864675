package com.torneza.newlink.libcore.view.fulllist;

/** Told when a FullListView's adapter data changed, so the view lays its rows out again. */
public interface OnDataChangedListener {
    void onDataChanged();
}
