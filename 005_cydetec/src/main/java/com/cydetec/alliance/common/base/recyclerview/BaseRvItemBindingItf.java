package com.cydetec.alliance.common.base.recyclerview;

/**
 * One item type of a CommonMultiTypeRvAdapter: its layout, which items it takes, and how it binds one.
 */
public interface BaseRvItemBindingItf<T> {
    int getLayoutId();

    boolean isForViewType(T item, int position);

    void convert(BaseRvViewHolder holder, T t, int position);
}
