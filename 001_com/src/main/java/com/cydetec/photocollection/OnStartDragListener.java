/*
 * Callback asking the owner to start dragging the given RecyclerView row.
 */
package com.cydetec.photocollection;

import android.support.v7.widget.RecyclerView;

interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
