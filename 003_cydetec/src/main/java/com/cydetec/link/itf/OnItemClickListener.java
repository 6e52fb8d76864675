/*
 * Callback for a tapped list item, given its position, the item and the row's view.
 */
package com.cydetec.link.itf;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T item, View view);
}
