/*
 * Connects BannerView's two @BindView fields to views found by id in the source view, and clears
 * them again on unbind. The one-argument constructor uses the BannerView itself as the source.
 * Each lookup fails if its view is missing or of another type.
 */
package com.torneza.newlink.libcore.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torneza.newlink.libcore.R;

public class BannerView_ViewBinding implements Unbinder {

    private BannerView target;

    @UiThread
    public BannerView_ViewBinding(BannerView target) {
        this(target, target);
    }

    @UiThread
    public BannerView_ViewBinding(BannerView target, View source) {
        this.target = target;
        target.mCycleViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mCycleViewPager'", CycleViewPager.class);
        target.mPointContainer = Utils.findRequiredViewAsType(source, R.id.point_container, "field 'mPointContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BannerView target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCycleViewPager = null;
        target.mPointContainer = null;
    }
}
