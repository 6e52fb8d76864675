/*
 * Static helpers that act only when the RecyclerView's adapter is a
 * BaseHeaderFooterRecyclerViewAdapter and do nothing otherwise. The add helpers attach a header or
 * footer only when none exists, so this path keeps at most one of each. The remove helpers remove
 * the view that adapter reports. The two position helpers subtract the header count, turning a
 * position among all rows into an index in the data list.
 */
package com.cydetec.alliance.common.base.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

    public static void setHeaderView(RecyclerView recyclerView, View header){

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseHeaderFooterRecyclerViewAdapter){
            BaseHeaderFooterRecyclerViewAdapter mAdapter = (BaseHeaderFooterRecyclerViewAdapter) adapter;
            // A second call while a header is present is ignored rather than adding another
            // header.
            if (mAdapter.getHeaderViewsCount()==0){
                mAdapter.addHeaderView(header);
            }
        }
    }

    public static void setFooterView(RecyclerView recyclerView, View Footer){

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseHeaderFooterRecyclerViewAdapter){
            BaseHeaderFooterRecyclerViewAdapter mAdapter = (BaseHeaderFooterRecyclerViewAdapter) adapter;
            // The same one-view rule applies to footers: a footer is added only when the adapter
            // reports none.
            if (mAdapter.getFooterViewsCount()==0){
                mAdapter.addFooterView(Footer);
            }
        }
    }

    public static void removeFooterView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseHeaderFooterRecyclerViewAdapter) {
            BaseHeaderFooterRecyclerViewAdapter mAdapter = (BaseHeaderFooterRecyclerViewAdapter) adapter;
            if (mAdapter.getFooterViewsCount() > 0) {
                // Nothing is removed when the footer count is zero.
                mAdapter.removeFooterView(mAdapter.getFooterView());
            }
        }
    }

    public static void removeHeaderView(RecyclerView recyclerView){
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseHeaderFooterRecyclerViewAdapter) {
            BaseHeaderFooterRecyclerViewAdapter mAdapter = (BaseHeaderFooterRecyclerViewAdapter) adapter;
            if (mAdapter.getHeaderViewsCount() > 0) {
                // Only the single header that the adapter returns from getHeaderView is removed.
                mAdapter.removeHeaderView(mAdapter.getHeaderView());
            }
        }
    }

    /**
     * rv修改了HeaderView和FooterView
     * 对position进行偏移,以得到item的实际位置校准position
     *
     * @param recyclerView
     * @param viewHolder
     * @return
     */
    public static int getLayoutPosition(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseHeaderFooterRecyclerViewAdapter) {
            BaseHeaderFooterRecyclerViewAdapter mAdapter = (BaseHeaderFooterRecyclerViewAdapter) adapter;
            int headerViewsCount = mAdapter.getHeaderViewsCount();
            if (headerViewsCount > 0) {
                // For example, with one header, a holder at layout position 3 maps to data index
                // 2, and the header row itself maps to -1.
                return viewHolder.getLayoutPosition() - headerViewsCount;
            }
        }
        // Without that adapter type, or with no headers, the layout position is already the data
        // index.
        return viewHolder.getLayoutPosition();
    }

    /**
     * rv数据集合的position 实际position是+getHeaderViewsCount
     * 用于点击事件传出时校准position
     *
     * @param recyclerView
     * @param layoutPosition
     * @return
     */
    public static int getAdapterPosition(RecyclerView recyclerView, int layoutPosition){
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseHeaderFooterRecyclerViewAdapter){
            BaseHeaderFooterRecyclerViewAdapter mAdapter = (BaseHeaderFooterRecyclerViewAdapter) adapter;
            int headerViewsCount = mAdapter.getHeaderViewsCount();
            if (headerViewsCount > 0){
                // This applies the same shift as getLayoutPosition but to a position passed in
                // directly. CommonMultiTypeRvAdapter relies on the negative result for header rows
                // to reject clicks on them.
                return layoutPosition - headerViewsCount;
            }
        }
        return layoutPosition;
    }
}
