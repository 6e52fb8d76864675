package com.torneza.newlink.libbase.recyclerview.loadmore;

import android.view.View;
import android.view.ViewGroup;

/**
 * Footer contract: the view is created first, then one callback per load state.
 */
public interface ILoadMore {

    View createLoadMoreView(ViewGroup parent);

    void onLoadWait();

    void onLoadingMore();

    void onLoadMoreField();

    void onLoadMoreEnd();
}
