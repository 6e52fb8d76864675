/*
 * Connects a FramePart to its layout. The constructor finds the header, sale-state, divider and
 * list views by ID, stores them in the part's fields and wires the title row to the part's onClick
 * through a debouncing listener. unbind clears those fields and the listener, and throws if run a
 * second time.
 */
package com.torneza.newlink.ui.house.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.R;
import com.cydetec.common.ui.view.CommonTextView;

public class FramePart_ViewBinding implements Unbinder {
    private FramePart target;

    /**
     * Holds the title row only so unbind can detach its listener, since the part has no field for
     * that row.
     */
    private View view2131493652;

    @UiThread
    public FramePart_ViewBinding(final FramePart target, View source) {
        this.target = target;

        View view;
        target.mRecommendCountTv = Utils.findRequiredViewAsType(source, R.id.tv_recommend_count, "field 'mRecommendCountTv'", CommonTextView.class);
        target.mSaleStateFl = Utils.findRequiredViewAsType(source, R.id.fl_sale_state, "field 'mSaleStateFl'", FrameLayout.class);
        target.mSaleStateTv = Utils.findRequiredViewAsType(source, R.id.tv_sale_state, "field 'mSaleStateTv'", CommonTextView.class);
        // The divider is stored as a plain View, so this lookup needs no cast.
        target.mDividerHouseType = Utils.findRequiredView(source, R.id.divider_housetype, "field 'mDividerHouseType'");
        target.mFrameRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_frame, "field 'mFrameRecyclerView'", RecyclerView.class);
        // The title row is looked up only to attach the click handler; a missing ID fails with the
        // quoted description.
        view = Utils.findRequiredView(source, R.id.recommend_title_layout, "method 'onClick'");
        view2131493652 = view;
        // Debouncing drops taps that follow one another too quickly, so one burst opens the
        // picture screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FramePart target = this.target;
        // target is nulled on the first call, so calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecommendCountTv = null;
        target.mSaleStateFl = null;
        target.mSaleStateTv = null;
        target.mDividerHouseType = null;
        target.mFrameRecyclerView = null;

        view2131493652.setOnClickListener(null);
        view2131493652 = null;
    }
}
