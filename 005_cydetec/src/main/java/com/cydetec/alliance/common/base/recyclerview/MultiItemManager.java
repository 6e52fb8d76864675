/*
 * Keeps the item bindings of a multi-type adapter, keyed 0, 1, 2 and so on in the order they were
 * added. The view type and the binding used by convert both come from a first-match scan, so when
 * several bindings take an item, the earliest one wins.
 */
package com.cydetec.alliance.common.base.recyclerview;

import android.support.v4.util.SparseArrayCompat;

/**
 * The item types of a multi-type adapter; a type's view type is the order it was added in.
 */
public class MultiItemManager<T> {
    private final SparseArrayCompat<BaseRvItemBindingItf<T>> mBindings = new SparseArrayCompat<>();

    public MultiItemManager<T> addBinding(BaseRvItemBindingItf<T> binding) {
        if (binding != null) {
            // The key is the current size, so skipping a null leaves no gap in the keys.
            mBindings.put(mBindings.size(), binding);
        }
        return this;
    }

    public int getMultiItemTypeSupportCount() {
        return mBindings.size();
    }

    /** The view type of the first binding that takes the item. */
    public int getItemViewType(T item, int position) {
        for (int i = 0; i < mBindings.size(); i++) {
            if (mBindings.valueAt(i).isForViewType(item, position)) {
                return mBindings.keyAt(i);
            }
        }
        // An item that no binding takes is an error rather than a default type.
        throw new IllegalArgumentException("No item binding for the item at position " + position);
    }

    public BaseRvItemBindingItf<T> getItemViewBinding(int viewType) {
        // Returns null for a type that was never added.
        return mBindings.get(viewType);
    }

    public void convert(BaseRvViewHolder holder, T item, int position) {
        // Repeats the scan instead of using the view type, so it reaches the same binding only
        // while isForViewType gives the same answer it gave to getItemViewType.
        for (int i = 0; i < mBindings.size(); i++) {
            BaseRvItemBindingItf<T> binding = mBindings.valueAt(i);
            if (binding.isForViewType(item, position)) {
                binding.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No item binding for the item at position " + position);
    }
}
