/*
 * Wires the views of a HouseDetailOtherInfoPart to its fields and tap handlers, and later tears
 * that wiring down. The constructor looks up each view by id in the given source view and assigns
 * it to the target's field. For nine clickable views it also keeps the view in a private field and
 * installs a debounced listener that calls a target method. unbind() nulls every target field,
 * detaches those nine listeners and clears the target reference, so it can run only once per
 * binding.
 */
package com.torneza.newlink.ui.house.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.R;
import com.cydetec.common.ui.view.CommonTextView;

/**
 * Holds the target only between construction and unbind(); a non-null target is the sign that the
 * bindings are still live.
 */
public class HouseDetailOtherInfoPart_ViewBinding implements Unbinder {
    private HouseDetailOtherInfoPart target;

    /**
     * Each of these fields keeps the exact view that received a click listener. unbind() needs
     * them to detach the listener because the matching target field has already been nulled by
     * then.
     */
    private View imNavigationClick;
    private View tvNavigateClick;
    private View rlAddressClick;
    private View rlYouhuiClick;
    private View rlKaipanClick;
    private View rlJunjiaClick;
    private View rlFileClick;
    private View rlMoreHousesClick;
    private View btnNavigationClick;

    /**
     * Must run on the UI thread with a fully inflated source. If any id is missing, ButterKnife's
     * Utils throws IllegalStateException naming the quoted field, and the fields assigned before
     * that point stay set.
     */
    @UiThread
    public HouseDetailOtherInfoPart_ViewBinding(final HouseDetailOtherInfoPart target, View source) {
        this.target = target;

        target.ivAddress = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'ivAddress'", ImageView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", CommonTextView.class);
        // findRequiredView followed by castView is used here instead of findRequiredViewAsType
        // because the untyped view is also needed for the listener and the click field.
        View view = Utils.findRequiredView(source, R.id.im_navigation, "field 'imNavigation' and method 'onClickNavigation'");
        target.imNavigation = Utils.castView(view, R.id.im_navigation, "field 'imNavigation'", ImageView.class);
        imNavigationClick = view;
        // DebouncingOnClickListener ignores taps on any debounced view until a posted re-enable
        // runs, so a quick double tap here calls onClickNavigation once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNavigation();
            }
        });
        // This text view calls the same onClickNavigation handler as the icon above, so changing
        // that handler changes both entry points.
        view = Utils.findRequiredView(source, R.id.tv_newhouse_detail_navigate, "field 'tvNewhouseDetailNavigate' and method 'onClickNavigation'");
        target.tvNewhouseDetailNavigate = Utils.castView(view, R.id.tv_newhouse_detail_navigate, "field 'tvNewhouseDetailNavigate'", CommonTextView.class);
        tvNavigateClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNavigation();
            }
        });
        // The listener sits on the whole address row layout rather than on ivAddress or tvAddress,
        // which are bound only as fields.
        view = Utils.findRequiredView(source, R.id.rl_title_address_layout, "field 'rlTitleAddressLayout' and method 'onClickAddress'");
        target.rlTitleAddressLayout = Utils.castView(view, R.id.rl_title_address_layout, "field 'rlTitleAddressLayout'", RelativeLayout.class);
        rlAddressClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddress();
            }
        });
        target.ivYouhui = Utils.findRequiredViewAsType(source, R.id.iv_youhui, "field 'ivYouhui'", ImageView.class);
        target.tvYouhui = Utils.findRequiredViewAsType(source, R.id.tv_youhui, "field 'tvYouhui'", CommonTextView.class);
        target.ivYouhuiArrow = Utils.findRequiredViewAsType(source, R.id.iv_youhui_arrow, "field 'ivYouhuiArrow'", ImageView.class);
        // The image, text and arrow above get no listener of their own; onClickDiscounts is tied
        // only to this row layout.
        view = Utils.findRequiredView(source, R.id.rl_title_youhui_layout, "field 'rlTitleYouhuiLayout' and method 'onClickDiscounts'");
        target.rlTitleYouhuiLayout = Utils.castView(view, R.id.rl_title_youhui_layout, "field 'rlTitleYouhuiLayout'", RelativeLayout.class);
        rlYouhuiClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDiscounts();
            }
        });
        // These four views are plain fields; onClickOpening is tied only to rlTitleKaipanLayout
        // below.
        target.ivTime = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'ivTime'", ImageView.class);
        target.tvOpenDate = Utils.findRequiredViewAsType(source, R.id.tv_open_date, "field 'tvOpenDate'", CommonTextView.class);
        target.ivKaipanArrow = Utils.findRequiredViewAsType(source, R.id.iv_kaipan_arrow, "field 'ivKaipanArrow'", ImageView.class);
        target.tvCooperationTime = Utils.findRequiredViewAsType(source, R.id.tv_cooperation_time, "field 'tvCooperationTime'", CommonTextView.class);
        view = Utils.findRequiredView(source, R.id.rl_title_kaipan_layout, "field 'rlTitleKaipanLayout' and method 'onClickOpening'");
        target.rlTitleKaipanLayout = Utils.castView(view, R.id.rl_title_kaipan_layout, "field 'rlTitleKaipanLayout'", RelativeLayout.class);
        rlKaipanClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOpening();
            }
        });
        target.ivTitleJunjia = Utils.findRequiredViewAsType(source, R.id.iv_title_junjia, "field 'ivTitleJunjia'", ImageView.class);
        target.tvTitleJunjia = Utils.findRequiredViewAsType(source, R.id.tv_title_junjia, "field 'tvTitleJunjia'", CommonTextView.class);
        target.ivTitleJunjiaArrow = Utils.findRequiredViewAsType(source, R.id.iv_title_junjia_arrow, "field 'ivTitleJunjiaArrow'", ImageView.class);
        // The handler name onClickNearby does not match the junjia field names, so search by id
        // when tracing this row.
        view = Utils.findRequiredView(source, R.id.rl_title_junjia_layout, "field 'rlTitleJunjiaLayout' and method 'onClickNearby'");
        target.rlTitleJunjiaLayout = Utils.castView(view, R.id.rl_title_junjia_layout, "field 'rlTitleJunjiaLayout'", RelativeLayout.class);
        rlJunjiaClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNearby();
            }
        });
        target.ivTitleFile = Utils.findRequiredViewAsType(source, R.id.iv_title_file, "field 'ivTitleFile'", ImageView.class);
        target.tvTitleFile = Utils.findRequiredViewAsType(source, R.id.tv_title_file, "field 'tvTitleFile'", CommonTextView.class);
        target.ivTitleFileRed = Utils.findRequiredViewAsType(source, R.id.iv_title_file_red, "field 'ivTitleFileRed'", ImageView.class);
        target.ivTitleFileArrow = Utils.findRequiredViewAsType(source, R.id.iv_title_file_arrow, "field 'ivTitleFileArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_title_file_layout, "field 'rlTitleFileLayout' and method 'onClickProjectDatum'");
        target.rlTitleFileLayout = Utils.castView(view, R.id.rl_title_file_layout, "field 'rlTitleFileLayout'", RelativeLayout.class);
        rlFileClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickProjectDatum();
            }
        });
        target.tvMoreHouses = Utils.findRequiredViewAsType(source, R.id.tv_more_houses, "field 'tvMoreHouses'", CommonTextView.class);
        // Only the row layout calls onClickMoreResblock; tvMoreHouses above it is a field only.
        view = Utils.findRequiredView(source, R.id.rl_more_houses, "field 'rlMoreHouses' and method 'onClickMoreResblock'");
        target.rlMoreHouses = Utils.castView(view, R.id.rl_more_houses, "field 'rlMoreHouses'", RelativeLayout.class);
        rlMoreHousesClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMoreResblock();
            }
        });
        // btnNavigation calls onClickNavigationGuide, a different handler from the one used by the
        // two navigation views above.
        view = Utils.findRequiredView(source, R.id.btn_navigation, "field 'btnNavigation' and method 'onClickNavigationGuide'");
        target.btnNavigation = Utils.castView(view, R.id.btn_navigation, "field 'btnNavigation'", Button.class);
        btnNavigationClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNavigationGuide();
            }
        });
        // flGuide gets no listener and no click field, so unbind() only nulls it.
        target.flGuide = Utils.findRequiredViewAsType(source, R.id.fl_guide, "field 'flGuide'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HouseDetailOtherInfoPart target = this.target;
        // A second call throws, because the first call nulls this.target on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference stops the binding from holding the target object.
        this.target = null;

        // Nulling each field drops the target's references to the view tree; any access to these
        // fields after unbind sees null.
        target.ivAddress = null;
        target.tvAddress = null;
        target.imNavigation = null;
        target.tvNewhouseDetailNavigate = null;
        target.rlTitleAddressLayout = null;
        target.ivYouhui = null;
        target.tvYouhui = null;
        target.ivYouhuiArrow = null;
        target.rlTitleYouhuiLayout = null;
        target.ivTime = null;
        target.tvOpenDate = null;
        target.ivKaipanArrow = null;
        target.tvCooperationTime = null;
        target.rlTitleKaipanLayout = null;
        target.ivTitleJunjia = null;
        target.tvTitleJunjia = null;
        target.ivTitleJunjiaArrow = null;
        target.rlTitleJunjiaLayout = null;
        target.ivTitleFile = null;
        target.tvTitleFile = null;
        target.ivTitleFileRed = null;
        target.ivTitleFileArrow = null;
        target.rlTitleFileLayout = null;
        target.tvMoreHouses = null;
        target.rlMoreHouses = null;
        target.btnNavigation = null;
        target.flGuide = null;

        // Listeners are removed through the saved views because the target fields were nulled
        // above. Each anonymous listener refers to target, so leaving it set would keep the target
        // reachable from the views.
        imNavigationClick.setOnClickListener(null);
        imNavigationClick = null;
        tvNavigateClick.setOnClickListener(null);
        tvNavigateClick = null;
        rlAddressClick.setOnClickListener(null);
        rlAddressClick = null;
        rlYouhuiClick.setOnClickListener(null);
        rlYouhuiClick = null;
        rlKaipanClick.setOnClickListener(null);
        rlKaipanClick = null;
        rlJunjiaClick.setOnClickListener(null);
        rlJunjiaClick = null;
        rlFileClick.setOnClickListener(null);
        rlFileClick = null;
        rlMoreHousesClick.setOnClickListener(null);
        rlMoreHousesClick = null;
        btnNavigationClick.setOnClickListener(null);
        btnNavigationClick = null;
    }
}
