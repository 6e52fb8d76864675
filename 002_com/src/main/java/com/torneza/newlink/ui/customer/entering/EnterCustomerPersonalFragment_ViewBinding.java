// ButterKnife's binding of EnterCustomerPersonalFragment (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.customer.entering;

import android.view.View;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.LinearLayout;
import com.cydetec.common.ui.view.CommonRatingBar;
import com.cydetec.common.ui.view.CommonTextView;
import com.torneza.newlink.libcore.view.MyEditText;
import com.torneza.newlink.libcore.view.MyRadioButton;
import com.torneza.newlink.libcore.view.MyRadioGroup;
import com.torneza.newlink.libcore.view.fulllist.FullListView;

/**
 * Binds EnterCustomerPersonalFragment to its layout. The constructor stores twenty-six views in
 * the fragment's fields and gives twelve views click handlers that call back into the fragment;
 * unbind undoes both. Ten handlers share the fragment's onClick, which gets the tapped view and
 * can tell the views apart by its id. The add-phone button and the delegate source row each call a
 * method of their own.
 */
public class EnterCustomerPersonalFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is null once unbind has run.
     */
    private EnterCustomerPersonalFragment target;
    /**
     * view0 to view11 keep the twelve clickable views, in the order their handlers are set, only
     * so that unbind can take the handlers off again.
     */
    private View view0;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;
    private View view8;
    private View view9;
    private View view10;
    private View view11;

    /**
     * Runs on the UI thread with source as the root of the inflated layout; every field is filled
     * before any click handler is set.
     */
    @UiThread
    public EnterCustomerPersonalFragment_ViewBinding(final EnterCustomerPersonalFragment target, View source) {
        this.target = target;
        // Reused for each click target in turn; the lasting reference goes into the numbered
        // field.
        View view;
        // Each lookup throws when the id is missing or the view has another type, and the quoted
        // text names the field in the error.
        target.mEtOwnName = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.et_own_name, "field 'mEtOwnName'", MyEditText.class);
        target.mEtKeyongPriceLow = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.et_keyong_price_low, "field 'mEtKeyongPriceLow'", MyEditText.class);
        target.mEtKeyongPriceHigh = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.et_keyong_price_high, "field 'mEtKeyongPriceHigh'", MyEditText.class);
        target.mLlCustomerMoreInfo = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.ll_customer_more_info, "field 'mLlCustomerMoreInfo'", LinearLayout.class);
        target.mEtOwnTelephone = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.et_own_telephone, "field 'mEtOwnTelephone'", MyEditText.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.rating_bar, "field 'mRatingBar'", CommonRatingBar.class);
        target.mTvWorkplace = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_workplace, "field 'mTvWorkplace'", CommonTextView.class);
        target.mTvWorkplaceTitle = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_workplace_title, "field 'mTvWorkplaceTitle'", CommonTextView.class);
        target.mTvLocalHouseNum = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_local_house_num, "field 'mTvLocalHouseNum'", CommonTextView.class);
        // Plain findRequiredView: the field is typed as View, so no type check is made;
        // mllDelegate and mBtnAddFromCallRecords are bound the same way.
        target.mDividerAddFromCallRecord = Utils.findRequiredView(source, com.torneza.newlink.R.id.divider_add_from_call_record, "field 'mDividerAddFromCallRecord'");
        target.mTvMarrige = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_marrige, "field 'mTvMarrige'", CommonTextView.class);
        target.mllDelegate = Utils.findRequiredView(source, com.torneza.newlink.R.id.mll_delegate, "field 'mllDelegate'");
        target.mBtnAddOtherPhone = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.btn_add_other_phone, "field 'mBtnAddOtherPhone'", CommonTextView.class);
        target.mRbOwnSexMale = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.rb_own_sex_male, "field 'mRbOwnSexMale'", MyRadioButton.class);
        target.mRbOwnSexFemale = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.rb_own_sex_female, "field 'mRbOwnSexFemale'", MyRadioButton.class);
        target.mRgOwnSex = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.rg_own_sex, "field 'mRgOwnSex'", MyRadioGroup.class);
        target.mTvDelegateSource = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_delegate_source, "field 'mTvDelegateSource'", CommonTextView.class);
        target.mTvSelectMainPhone = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_select_main_phone, "field 'mTvSelectMainPhone'", CommonTextView.class);
        target.mTvOld = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_old, "field 'mTvOld'", CommonTextView.class);
        target.mTvRetire = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_retire, "field 'mTvRetire'", CommonTextView.class);
        target.mTvQuality = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_quality, "field 'mTvQuality'", CommonTextView.class);
        target.mTvTags = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_tags, "field 'mTvTags'", CommonTextView.class);
        // This button is both a field and, further down, a click target; both lookups find the
        // same view by its id.
        target.mBtnAddFromCallRecords = Utils.findRequiredView(source, com.torneza.newlink.R.id.btn_add_from_call_records, "field 'mBtnAddFromCallRecords'");
        target.mTvCustomerOpenPackUp = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_customer_open_pack_up, "field 'mTvCustomerOpenPackUp'", CommonTextView.class);
        // The contact-way list and the call-record list are both FullListView, which must match
        // the layout or the lookup throws.
        target.mFlvAddContactWay = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.flv_add_contact_way, "field 'mFlvAddContactWay'", FullListView.class);
        target.mflvCallRecords = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.mflv_call_records, "field 'mflvCallRecords'", FullListView.class);
        // The quoted method name is what the error reports if the id is missing.
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.btn_add_from_call_records, "method 'onClick'");
        view0 = view;
        // DebouncingOnClickListener ignores taps on any debounced view until the main thread has
        // run the re-enable it posts after an accepted tap, so a fast double tap reaches the
        // fragment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler reaches the fragment through the captured final target, which is why
                // unbind has to take it off the view.
                target.onClick(p0);
            }
        });
        // ll_contacts has no field; it is bound only for its click.
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.ll_contacts, "method 'onClick'");
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The tag row is a field too, so the fragment can show the chosen tags on the same view it
        // hears taps from.
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.tv_tags, "method 'onClick'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.tv_select_main_phone, "method 'onClick'");
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The age, marriage, retirement, quality and local-house rows all pass their view to the
        // one onClick, just like the rows above.
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.tv_old, "method 'onClick'");
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.tv_marrige, "method 'onClick'");
        view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.tv_retire, "method 'onClick'");
        view6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.tv_quality, "method 'onClick'");
        view7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.tv_local_house_num, "method 'onClick'");
        view8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The open/pack-up toggle also goes to onClick; mTvCustomerOpenPackUp points at the same
        // view.
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.tv_customer_open_pack_up, "method 'onClick'");
        view9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The add-phone button calls addOtherPhone with no argument, so that method is not told
        // which view was tapped.
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.btn_add_other_phone, "method 'addOtherPhone'");
        view10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addOtherPhone();
            }
        });
        // The delegate source row likewise calls onClickDelegate with no argument.
        view = Utils.findRequiredView(source, com.torneza.newlink.R.id.tv_delegate_source, "method 'onClickDelegate'");
        view11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDelegate();
            }
        });
    }

    /**
     * Clears in two steps: first the fragment's fields, then the click handlers of the twelve kept
     * views.
     */
    @Override
    @CallSuper
    public void unbind() {
        EnterCustomerPersonalFragment target = this.target;
        // A second call throws here, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling each field leaves the fragment holding no views from a layout that is gone.
        target.mEtOwnName = null;
        target.mEtKeyongPriceLow = null;
        target.mEtKeyongPriceHigh = null;
        target.mLlCustomerMoreInfo = null;
        target.mEtOwnTelephone = null;
        target.mRatingBar = null;
        target.mTvWorkplace = null;
        target.mTvWorkplaceTitle = null;
        target.mTvLocalHouseNum = null;
        target.mDividerAddFromCallRecord = null;
        target.mTvMarrige = null;
        target.mllDelegate = null;
        target.mBtnAddOtherPhone = null;
        target.mRbOwnSexMale = null;
        target.mRbOwnSexFemale = null;
        target.mRgOwnSex = null;
        target.mTvDelegateSource = null;
        target.mTvSelectMainPhone = null;
        target.mTvOld = null;
        target.mTvRetire = null;
        target.mTvQuality = null;
        target.mTvTags = null;
        target.mBtnAddFromCallRecords = null;
        target.mTvCustomerOpenPackUp = null;
        target.mFlvAddContactWay = null;
        target.mflvCallRecords = null;
        // Taking each handler off ends the view's hold on the fragment through the handler's
        // captured target; then the view reference itself is dropped.
        view0.setOnClickListener(null);
        view0 = null;
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
        view6.setOnClickListener(null);
        view6 = null;
        view7.setOnClickListener(null);
        view7 = null;
        view8.setOnClickListener(null);
        view8 = null;
        view9.setOnClickListener(null);
        view9 = null;
        view10.setOnClickListener(null);
        view10 = null;
        view11.setOnClickListener(null);
        view11 = null;
    }
}
