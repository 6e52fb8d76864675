// ButterKnife's binding of CustomerInfoActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick;
// where the class names R.string/numeric ids (decompiler slips), the ids here are named after the field or method.
package com.torneza.newlink.ui.customer.detail.info;

import android.view.View;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flyco.roundview.RoundTextView;
import com.cydetec.common.ui.view.CommonRatingBar;
import com.cydetec.common.ui.view.CommonTextView;
import com.torneza.newlink.libbase.view.TagLayout;
import com.torneza.newlink.libcore.view.fulllist.FullListView;

/**
 * Fills twenty-three view fields of CustomerInfoActivity and wires three views to its
 * onViewClicked. unbind reverses both, so a change on either side must be mirrored on the other.
 */
public class CustomerInfoActivity_ViewBinding implements Unbinder {
    private CustomerInfoActivity target;
    /**
     * view0 to view2 keep the clickable views so unbind can detach their listeners. In order they
     * hold tv_create, tv_consult and tv_share.
     */
    private View view0;
    private View view1;
    private View view2;

    @UiThread
    public CustomerInfoActivity_ViewBinding(CustomerInfoActivity target) {
        // With no source given, the activity's decor view is searched, so views anywhere in the
        // window are found. It must be called after setContentView, or every required lookup
        // fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerInfoActivity_ViewBinding(final CustomerInfoActivity target, View source) {
        this.target = target;
        View view;
        // Each typed lookup throws IllegalStateException when the id is missing or the view has
        // another class, naming the field in the message.
        target.mTitle = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mTvCustomerName = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_customer_name, "field 'mTvCustomerName'", CommonTextView.class);
        target.mTvCustomerSex = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_customer_sex, "field 'mTvCustomerSex'", CommonTextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.rating_bar, "field 'mRatingBar'", CommonRatingBar.class);
        target.mTaglayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.taglayout, "field 'mTaglayout'", TagLayout.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_number, "field 'mTvNumber'", CommonTextView.class);
        target.mTvEntrusttime = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_entrusttime, "field 'mTvEntrusttime'", CommonTextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_phone, "field 'mTvPhone'", CommonTextView.class);
        target.mTvBackpersonname = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_backpersonname, "field 'mTvBackpersonname'", CommonTextView.class);
        target.mTvBackpersonphone = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_backpersonphone, "field 'mTvBackpersonphone'", CommonTextView.class);
        target.mTvAge = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_age, "field 'mTvAge'", CommonTextView.class);
        target.mTvMaritalStatus = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_maritalStatus, "field 'mTvMaritalStatus'", CommonTextView.class);
        target.mTvHasRetired = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_hasRetired, "field 'mTvHasRetired'", CommonTextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_address, "field 'mTvAddress'", CommonTextView.class);
        target.mList = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.list, "field 'mList'", FullListView.class);
        target.mBtnEdit = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.btn_edit, "field 'mBtnEdit'", TextView.class);
        // findRequiredView checks presence only, for fields declared as plain View;
        // mDividerNoDemand and dividerZhiye are bound the same way.
        target.mLLNoDemand = Utils.findRequiredView(source, com.torneza.newlink.R.id.ll_noDemand, "field 'mLLNoDemand'");
        target.mDividerNoDemand = Utils.findRequiredView(source, com.torneza.newlink.R.id.divider_no_demand, "field 'mDividerNoDemand'");
        target.mTvHouseState = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_house_state, "field 'mTvHouseState'", CommonTextView.class);
        target.mTvBuyQuality = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_buy_quality, "field 'mTvBuyQuality'", CommonTextView.class);
        // tv_share is found twice: once here as the RoundTextView field and again below as a click
        // target, so both refer to one view.
        target.tvShare = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_share, "field 'tvShare'", RoundTextView.class);
        target.llZhiyeReport = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.llZhiyeReport, "field 'llZhiyeReport'", LinearLayout.class);
        target.dividerZhiye = Utils.findRequiredView(source, com.torneza.newlink.R.id.dividerZhiye, "field 'dividerZhiye'");
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.tv_create, "method 'onViewClicked'");
        view0 = view;
        // DebouncingOnClickListener ignores clicks until the one just handled is released on the
        // next main-loop pass, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three targets call the same onViewClicked with the tapped view, which tells
                // them apart by its id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.tv_consult, "method 'onViewClicked'");
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.tv_share, "method 'onViewClicked'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before any other work, using the local copy, so a second call
        // throws at the check above even if a later step fails.
        this.target = null;
        target.mTitle = null;
        target.mTvCustomerName = null;
        target.mTvCustomerSex = null;
        target.mRatingBar = null;
        target.mTaglayout = null;
        target.mTvNumber = null;
        target.mTvEntrusttime = null;
        target.mTvPhone = null;
        target.mTvBackpersonname = null;
        target.mTvBackpersonphone = null;
        target.mTvAge = null;
        target.mTvMaritalStatus = null;
        target.mTvHasRetired = null;
        target.mTvAddress = null;
        target.mList = null;
        target.mBtnEdit = null;
        target.mLLNoDemand = null;
        target.mDividerNoDemand = null;
        target.mTvHouseState = null;
        target.mTvBuyQuality = null;
        target.tvShare = null;
        target.llZhiyeReport = null;
        target.dividerZhiye = null;
        // Removing the listeners stops the views from holding the activity through them after
        // unbind; the stored views are then dropped.
        view0.setOnClickListener(null);
        view0 = null;
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
