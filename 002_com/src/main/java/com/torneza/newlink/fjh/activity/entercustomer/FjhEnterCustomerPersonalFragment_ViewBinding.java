/*
 * Looks up the child views of one inflated layout by resource id, stores them in a customer-entry
 * fragment's fields, and routes their taps to that fragment's handlers through ButterKnife. The
 * constructor does all the lookups and listener wiring in one pass. unbind undoes that work: it
 * clears the fragment's fields, then detaches every listener. The two methods share the target
 * reference and the per-view fields for the clickable views. Construction must come before unbind,
 * and unbind may run only once.
 */
package com.torneza.newlink.fjh.activity.entercustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.R;
import com.torneza.newlink.libcore.view.MyEditText;
import com.torneza.newlink.libcore.view.MyRadioButton;
import com.torneza.newlink.libcore.view.MyRadioGroup;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.cydetec.common.ui.view.CommonRatingBar;
import com.cydetec.common.ui.view.CommonTextView;

/**
 * Implementing Unbinder lets the owner release every binding with one call, without knowing which
 * views were bound.
 */
public class FjhEnterCustomerPersonalFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the marker that bindings were
   * already cleared.
   */
  private FjhEnterCustomerPersonalFragment target;

  /**
   * Each View field keeps a clickable view that got a listener, so unbind can still detach it
   * after the fragment's own fields are nulled.
   */
  private View mBtnAddOtherPhoneView;

  private View mTvTagsView;

  private View mTvLocalHouseNumView;

  private View mTvRunzuSelectView;

  private View mTvTelAttributionView;

  private View mTvOldView;

  private View mTvMarrigeView;

  private View mTvRetireView;

  private View mTvQualityView;

  private View mTvCustomerOpenPackUpView;

  private View mTvTelInputRuleView;

  /**
   * tv_contacts has no field in the fragment, so this is the only reference through which its
   * listener can be removed.
   */
  private View mTvContactsView;

  /**
   * Must run on the main thread. A lookup that finds no view with the requested id throws, and the
   * quoted description names the field or method that failed.
   */
  @UiThread
  public FjhEnterCustomerPersonalFragment_ViewBinding(
      final FjhEnterCustomerPersonalFragment target, View source) {
    this.target = target;

    // Reused as a scratch slot for each clickable view, so the same instance gets the field, the
    // stored reference and the listener.
    View view;
    target.mEtOwnName = Utils.findRequiredViewAsType(source, R.id.et_own_name, "field 'mEtOwnName'", MyEditText.class);
    target.mEtOwnTelephone = Utils.findRequiredViewAsType(source, R.id.et_own_telephone, "field 'mEtOwnTelephone'", MyEditText.class);
    target.mFlvAddContactWay = Utils.findRequiredViewAsType(source, R.id.flv_add_contact_way, "field 'mFlvAddContactWay'", FullListView.class);
    // The description names both the field and the handler, so an error says which of the two
    // bindings lacked its view.
    view = Utils.findRequiredView(source, R.id.btn_add_other_phone, "field 'mBtnAddOtherPhone' and method 'addOtherPhone'");
    // castView checks the found view against the field's type and throws on a mismatch instead of
    // failing later with a ClassCastException.
    target.mBtnAddOtherPhone = Utils.castView(view, R.id.btn_add_other_phone, "field 'mBtnAddOtherPhone'", CommonTextView.class);
    mBtnAddOtherPhoneView = view;
    // ButterKnife's debouncing listeners share one enabled flag. After a click, all bound views
    // ignore further taps until a posted task re-enables them, so a double tap calls addOtherPhone
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOtherPhone();
      }
    });
    target.mRbOwnSexMale = Utils.findRequiredViewAsType(source, R.id.rb_own_sex_male, "field 'mRbOwnSexMale'", MyRadioButton.class);
    target.mRbOwnSexFemale = Utils.findRequiredViewAsType(source, R.id.rb_own_sex_female, "field 'mRbOwnSexFemale'", MyRadioButton.class);
    target.mRgOwnSex = Utils.findRequiredViewAsType(source, R.id.rg_own_sex, "field 'mRgOwnSex'", MyRadioGroup.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", CommonRatingBar.class);
    view = Utils.findRequiredView(source, R.id.tv_tags, "field 'mTvTags' and method 'onClick'");
    target.mTvTags = Utils.castView(view, R.id.tv_tags, "field 'mTvTags'", CommonTextView.class);
    mTvTagsView = view;
    // Passes the tapped view itself, so one handler in the fragment can serve every view wired to
    // onClick below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtKeyongPriceLow = Utils.findRequiredViewAsType(source, R.id.et_keyong_price_low, "field 'mEtKeyongPriceLow'", MyEditText.class);
    target.mEtKeyongPriceHigh = Utils.findRequiredViewAsType(source, R.id.et_keyong_price_high, "field 'mEtKeyongPriceHigh'", MyEditText.class);
    // Two handlers are bound to one view, so the description lists the field and both methods.
    view = Utils.findRequiredView(source, R.id.tv_local_house_num, "field 'mTvLocalHouseNum', method 'onShowDialog', and method 'onClick'");
    target.mTvLocalHouseNum = Utils.castView(view, R.id.tv_local_house_num, "field 'mTvLocalHouseNum'", CommonTextView.class);
    mTvLocalHouseNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onShowDialog runs before onClick on each tap. castParam checks at call time that the
        // view is a TextView and throws otherwise.
        target.onShowDialog(Utils.castParam(p0, "doClick", 0, "onShowDialog", 0, TextView.class));
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_runzu_select, "field 'mTvRunzuSelect' and method 'onShowDialog'");
    target.mTvRunzuSelect = Utils.castView(view, R.id.tv_runzu_select, "field 'mTvRunzuSelect'", CommonTextView.class);
    mTvRunzuSelectView = view;
    // This view gets only the dialog handler, unlike the local-house-number view above, which also
    // calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowDialog(Utils.castParam(p0, "doClick", 0, "onShowDialog", 0, TextView.class));
      }
    });
    // The more-info container and the main-phone label are bound as fields only; no listener is
    // attached to either.
    target.mLlCustomerMoreInfo = Utils.findRequiredViewAsType(source, R.id.ll_customer_more_info, "field 'mLlCustomerMoreInfo'", LinearLayout.class);
    target.mTvSelectMainPhone = Utils.findRequiredViewAsType(source, R.id.tv_select_main_phone, "field 'mTvSelectMainPhone'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_tel_attribution, "field 'mTvTelAttribution' and method 'onClick'");
    target.mTvTelAttribution = Utils.castView(view, R.id.tv_tel_attribution, "field 'mTvTelAttribution'", CommonTextView.class);
    mTvTelAttributionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlTelInputRule = Utils.findRequiredViewAsType(source, R.id.rl_tel_input_rule, "field 'mRlTelInputRule'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_old, "field 'mTvOld' and method 'onClick'");
    target.mTvOld = Utils.castView(view, R.id.tv_old, "field 'mTvOld'", CommonTextView.class);
    mTvOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_marrige, "field 'mTvMarrige' and method 'onClick'");
    target.mTvMarrige = Utils.castView(view, R.id.tv_marrige, "field 'mTvMarrige'", CommonTextView.class);
    mTvMarrigeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_retire, "field 'mTvRetire' and method 'onClick'");
    target.mTvRetire = Utils.castView(view, R.id.tv_retire, "field 'mTvRetire'", CommonTextView.class);
    mTvRetireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvWorkplaceTitle = Utils.findRequiredViewAsType(source, R.id.tv_workplace_title, "field 'mTvWorkplaceTitle'", CommonTextView.class);
    target.mTvWorkplace = Utils.findRequiredViewAsType(source, R.id.tv_workplace, "field 'mTvWorkplace'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_quality, "field 'mTvQuality' and method 'onClick'");
    target.mTvQuality = Utils.castView(view, R.id.tv_quality, "field 'mTvQuality'", CommonTextView.class);
    mTvQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_open_pack_up, "field 'mTvCustomerOpenPackUp' and method 'onClick'");
    target.mTvCustomerOpenPackUp = Utils.castView(view, R.id.tv_customer_open_pack_up, "field 'mTvCustomerOpenPackUp'", CommonTextView.class);
    mTvCustomerOpenPackUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tel_input_rule, "field 'mTvTelInputRule' and method 'onClick'");
    // Cast to a plain TextView, where the other clickable labels use CommonTextView, matching the
    // field's declared type.
    target.mTvTelInputRule = Utils.castView(view, R.id.tv_tel_input_rule, "field 'mTvTelInputRule'", TextView.class);
    mTvTelInputRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The switch is bound without a listener; any reaction to its state must come from code in the
    // fragment.
    target.mInputRuleSwitch = Utils.findRequiredViewAsType(source, R.id.cb_input_rule_switch, "field 'mInputRuleSwitch'", CheckBox.class);
    // The description names only a method because tv_contacts is bound for clicks alone.
    view = Utils.findRequiredView(source, R.id.tv_contacts, "method 'onClick'");
    mTvContactsView = view;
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
    FjhEnterCustomerPersonalFragment target = this.target;
    // A second call finds target already null and throws, rather than failing with a null pointer
    // on the fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding no longer holds the fragment even if a
    // later step throws.
    this.target = null;

    // After this block, code in the fragment that reads any of these fields gets null, so it must
    // not touch them once its views are torn down.
    target.mEtOwnName = null;
    target.mEtOwnTelephone = null;
    target.mFlvAddContactWay = null;
    target.mBtnAddOtherPhone = null;
    target.mRbOwnSexMale = null;
    target.mRbOwnSexFemale = null;
    target.mRgOwnSex = null;
    target.mRatingBar = null;
    target.mTvTags = null;
    target.mEtKeyongPriceLow = null;
    target.mEtKeyongPriceHigh = null;
    target.mTvLocalHouseNum = null;
    target.mTvRunzuSelect = null;
    target.mLlCustomerMoreInfo = null;
    target.mTvSelectMainPhone = null;
    target.mTvTelAttribution = null;
    target.mRlTelInputRule = null;
    target.mTvOld = null;
    target.mTvMarrige = null;
    target.mTvRetire = null;
    target.mTvWorkplaceTitle = null;
    target.mTvWorkplace = null;
    target.mTvQuality = null;
    target.mTvCustomerOpenPackUp = null;
    target.mTvTelInputRule = null;
    target.mInputRuleSwitch = null;

    // Each anonymous listener captures target. Removing the listeners stops a view that outlives
    // this binding from keeping the fragment reachable or calling its handlers after unbind.
    mBtnAddOtherPhoneView.setOnClickListener(null);
    mBtnAddOtherPhoneView = null;
    mTvTagsView.setOnClickListener(null);
    mTvTagsView = null;
    mTvLocalHouseNumView.setOnClickListener(null);
    mTvLocalHouseNumView = null;
    mTvRunzuSelectView.setOnClickListener(null);
    mTvRunzuSelectView = null;
    mTvTelAttributionView.setOnClickListener(null);
    mTvTelAttributionView = null;
    mTvOldView.setOnClickListener(null);
    mTvOldView = null;
    mTvMarrigeView.setOnClickListener(null);
    mTvMarrigeView = null;
    mTvRetireView.setOnClickListener(null);
    mTvRetireView = null;
    mTvQualityView.setOnClickListener(null);
    mTvQualityView = null;
    mTvCustomerOpenPackUpView.setOnClickListener(null);
    mTvCustomerOpenPackUpView = null;
    mTvTelInputRuleView.setOnClickListener(null);
    mTvTelInputRuleView = null;
    // tv_contacts is detached like the rest even though the fragment never held a field for it.
    mTvContactsView.setOnClickListener(null);
    mTvContactsView = null;
  }
}
