/*
 * Holds a card's root view and caches the child views it finds by id, so repeated lookups skip the
 * view-tree search.
 */
package com.cydetec.alliance.common.card;

import android.util.SparseArray;
import android.view.View;

public class CardViewHolder {

    public View itemView;

    // 已查找过的 View 缓存
    private SparseArray<View> mViewMap;

    public CardViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int resId) {
        View targetView = null;
        if (itemView != null) {
            if (mViewMap == null) {
                mViewMap = new SparseArray<>();
            }
            // Only found views are cached, so an id missing from the layout is searched again on
            // every call. A null itemView always yields null.
            targetView = mViewMap.get(resId);
            if (targetView == null) {
                targetView = itemView.findViewById(resId);
                if (targetView != null) {
                    mViewMap.put(resId, targetView);
                }
            }
        }
        return (T) targetView;
    }
}
