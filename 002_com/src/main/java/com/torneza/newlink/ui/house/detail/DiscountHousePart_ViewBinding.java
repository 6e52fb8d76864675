/*
 * Connects a DiscountHousePart to its layout. The constructor finds three required views in the
 * source view, stores them in the part's fields and sends clicks on the special-price row to the
 * part's OnClick. unbind undoes all of it and may run only once.
 */
package com.torneza.newlink.ui.house.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.R;
import com.cydetec.common.ui.view.CommonTextView;

public class DiscountHousePart_ViewBinding implements Unbinder {
    private DiscountHousePart target;

    /**
     * Kept so unbind can still remove the row's click listener after the part's own field has been
     * cleared.
     */
    private View view2131495364;

    @UiThread
    public DiscountHousePart_ViewBinding(final DiscountHousePart target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, and a missing ID fails here with
        // the quoted description.
        view = Utils.findRequiredView(source, R.id.tib_specialprice, "field 'mTibSpecialPriceRl' and method 'OnClick'");
        target.mTibSpecialPriceRl = Utils.castView(view, R.id.tib_specialprice, "field 'mTibSpecialPriceRl'", RelativeLayout.class);
        view2131495364 = view;
        // The debouncing listener drops clicks that come in quick succession, so OnClick runs once
        // for a burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.mCheapHouseCountTv = Utils.findRequiredViewAsType(source, R.id.tv_cheap_house_count, "field 'mCheapHouseCountTv'", CommonTextView.class);
        target.mCheapHouseRecyclerView = Utils.findRequiredViewAsType(source, R.id.newhouse_detail_cheap_house_listview, "field 'mCheapHouseRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscountHousePart target = this.target;
        // target is nulled on the first call, so a second unbind reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTibSpecialPriceRl = null;
        target.mCheapHouseCountTv = null;
        target.mCheapHouseRecyclerView = null;

        view2131495364.setOnClickListener(null);
        view2131495364 = null;
    }
}
