/*
 * Connects a HouseDetailActivity to its layout. One constructor uses the window's decor view as
 * the search root; the other accepts any root and finds the container, bottom bar, tip and share
 * views by ID. The tip and share views also get debouncing click listeners that call
 * onClickShareGuide and onClickShare. unbind nulls the four fields, removes both listeners and
 * throws if called twice.
 */
package com.torneza.newlink.ui.house.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.R;

public class HouseDetailActivity_ViewBinding implements Unbinder {
    private HouseDetailActivity target;

    /**
     * These two fields keep the clickable views so unbind can remove their listeners after the
     * activity's fields are cleared.
     */
    private View view2131230808;
    private View view2131494279;

    @UiThread
    public HouseDetailActivity_ViewBinding(HouseDetailActivity target) {
        // The decor view holds the whole window, so IDs anywhere in the content layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HouseDetailActivity_ViewBinding(final HouseDetailActivity target, View source) {
        this.target = target;

        View view;
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        target.bottomPart = Utils.findRequiredViewAsType(source, R.id.bottom_part, "field 'bottomPart'", HouseDetailBottomPart.class);
        // One lookup serves both the field and the handler, and the description names both if the
        // ID is missing.
        view = Utils.findRequiredView(source, R.id.tv_dmshare_tips, "field 'tvDmshareTips' and method 'onClickShareGuide'");
        target.tvDmshareTips = Utils.castView(view, R.id.tv_dmshare_tips, "field 'tvDmshareTips'", TextView.class);
        view2131230808 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShareGuide();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'sharePart' and method 'onClickShare'");
        // The view under this ID must be a SharePart, otherwise the cast fails with the quoted
        // description.
        target.sharePart = Utils.castView(view, R.id.tv_share, "field 'sharePart'", SharePart.class);
        view2131494279 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShare();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HouseDetailActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.bottomPart = null;
        target.tvDmshareTips = null;
        target.sharePart = null;

        view2131230808.setOnClickListener(null);
        view2131230808 = null;
        view2131494279.setOnClickListener(null);
        view2131494279 = null;
    }
}
