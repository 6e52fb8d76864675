/*
 * Binds the views of FjhNewReportActivity's layout to its fields and sends clicks from ten views
 * to target.onClick, using ButterKnife's Utils and DebouncingOnClickListener. The constructor
 * looks up each id under the source view, casts it to the field's type, and keeps each clickable
 * view in its own private field. unbind then uses those fields to remove the listeners after
 * nulling the target's fields. One binding serves one activity instance. unbind may be called
 * once, and a second call throws IllegalStateException.
 */
package com.torneza.newlink.fjh.activity.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.R;
import com.torneza.newlink.libcore.view.MyEditText;
import com.torneza.newlink.libcore.view.SpreadGridView;
import com.torneza.newlink.ui.work.report.NewReportItemView;

public class FjhNewReportActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here as its marker that the bindings
   * are already cleared.
   */
  private FjhNewReportActivity target;

  /**
   * This and the nine fields below hold the clickable views only so unbind can detach their
   * listeners; views without click handling are not kept.
   */
  private View summitBtnView;
  private View inputView;
  private View projectView;
  private View reportWayView;
  private View customerView;
  private View arrivetimeView;
  private View phoneHideView;
  private View goCompletePhoneView;
  private View backView;
  private View rightView;

  /**
   * Searches the whole window by using the decor view as the root for every id lookup.
   */
  @UiThread
  public FjhNewReportActivity_ViewBinding(FjhNewReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with an error naming the field and method in its description string
   * when the id is missing. A cast fails when the view has the wrong type, so binding stops at the
   * first bad view.
   */
  @UiThread
  public FjhNewReportActivity_ViewBinding(final FjhNewReportActivity target, View source) {
    this.target = target;

    View view;
    // summit_btn is both bound to a field and made clickable, so the found view is kept in
    // summitBtnView as well as cast into the target.
    view = Utils.findRequiredView(source, R.id.summit_btn, "field 'summit_btn' and method 'onClick'");
    target.summit_btn = Utils.castView(view, R.id.summit_btn, "field 'summit_btn'", LinearLayout.class);
    summitBtnView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches onClick once. The listener captures target, which is why unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The input EditText also takes clicks, so tapping it goes to the same onClick as the buttons.
    view = Utils.findRequiredView(source, R.id.input, "field 'input' and method 'onClick'");
    target.input = Utils.castView(view, R.id.input, "field 'input'", EditText.class);
    inputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only need a field use findRequiredViewAsType, which finds and casts in one step
    // and keeps no separate View reference.
    target.mEtLeaderPhone = Utils.findRequiredViewAsType(source, R.id.et_leader_phone, "field 'mEtLeaderPhone'", EditText.class);
    target.mEtLeaderName = Utils.findRequiredViewAsType(source, R.id.et_leader_name, "field 'mEtLeaderName'", EditText.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollContent, "field 'mScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.project, "field 'project' and method 'onClick'");
    target.project = Utils.castView(view, R.id.project, "field 'project'", NewReportItemView.class);
    projectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is mReportWay but the id is report_way; the description string names the field so
    // a missing id is reported by the field name.
    view = Utils.findRequiredView(source, R.id.report_way, "field 'mReportWay' and method 'onClick'");
    target.mReportWay = Utils.castView(view, R.id.report_way, "field 'mReportWay'", NewReportItemView.class);
    reportWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer, "field 'customer' and method 'onClick'");
    target.customer = Utils.castView(view, R.id.customer, "field 'customer'", NewReportItemView.class);
    customerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrivetime, "field 'arrivetime' and method 'onClick'");
    target.arrivetime = Utils.castView(view, R.id.arrivetime, "field 'arrivetime'", NewReportItemView.class);
    arrivetimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSGVSelPhone = Utils.findRequiredViewAsType(source, R.id.gv_sel_phonenum, "field 'mSGVSelPhone'", SpreadGridView.class);
    view = Utils.findRequiredView(source, R.id.phone_hide, "field 'mPhoneHideItemView' and method 'onClick'");
    target.mPhoneHideItemView = Utils.castView(view, R.id.phone_hide, "field 'mPhoneHideItemView'", NewReportItemView.class);
    phoneHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPhoneHideDivider = Utils.findRequiredViewAsType(source, R.id.phone_hide_divider, "field 'mPhoneHideDivider'", FrameLayout.class);
    // mCustomerEdit and mCustomerSelect are plain Views, so they are bound without a cast.
    target.mCustomerEdit = Utils.findRequiredView(source, R.id.customer_edit, "field 'mCustomerEdit'");
    target.mCustomerSelect = Utils.findRequiredView(source, R.id.customer_select, "field 'mCustomerSelect'");
    target.mCustomerName = Utils.findRequiredViewAsType(source, R.id.et_own_name, "field 'mCustomerName'", MyEditText.class);
    target.mCustomerPhone = Utils.findRequiredViewAsType(source, R.id.et_customer_phone, "field 'mCustomerPhone'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_go_complete_phone, "field 'mGoCompletePhone' and method 'onClick'");
    target.mGoCompletePhone = Utils.castView(view, R.id.tv_go_complete_phone, "field 'mGoCompletePhone'", TextView.class);
    goCompletePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlSexSelect = Utils.findRequiredView(source, R.id.rl_sex_select, "field 'mRlSexSelect'");
    target.mRgSexSelect = Utils.findRequiredViewAsType(source, R.id.rg_sex_select, "field 'mRgSexSelect'", RadioGroup.class);
    target.mRbMaleSelect = Utils.findRequiredViewAsType(source, R.id.male_select, "field 'mRbMaleSelect'", RadioButton.class);
    target.mRbFemaleSelect = Utils.findRequiredViewAsType(source, R.id.female_select, "field 'mRbFemaleSelect'", RadioButton.class);
    target.mRgSexEdit = Utils.findRequiredViewAsType(source, R.id.rg_sex_edit, "field 'mRgSexEdit'", RadioGroup.class);
    target.mRbMaleEdit = Utils.findRequiredViewAsType(source, R.id.male_edit, "field 'mRbMaleEdit'", RadioButton.class);
    target.mRbFemaleEdit = Utils.findRequiredViewAsType(source, R.id.female_edit, "field 'mRbFemaleEdit'", RadioButton.class);
    // The back button and the right bar item have no target field. They only get a listener, so
    // backView and rightView are the only references unbind can use to detach them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bar_right, "method 'onClick'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears this.target before anything else, so a repeated call is caught by the null check. It
   * then nulls every target field so the activity keeps no views, and removes every listener so no
   * view keeps the captured activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    FjhNewReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.summit_btn = null;
    target.input = null;
    target.mEtLeaderPhone = null;
    target.mEtLeaderName = null;
    target.mScrollView = null;
    target.project = null;
    target.mReportWay = null;
    target.customer = null;
    target.arrivetime = null;
    target.mSGVSelPhone = null;
    target.mPhoneHideItemView = null;
    target.mPhoneHideDivider = null;
    target.mCustomerEdit = null;
    target.mCustomerSelect = null;
    target.mCustomerName = null;
    target.mCustomerPhone = null;
    target.mGoCompletePhone = null;
    target.mRlSexSelect = null;
    target.mRgSexSelect = null;
    target.mRbMaleSelect = null;
    target.mRbFemaleSelect = null;
    target.mRgSexEdit = null;
    target.mRbMaleEdit = null;
    target.mRbFemaleEdit = null;

    // Must follow the target field clearing only in the sense that these private fields are still
    // set; each view loses its listener and then its reference here.
    summitBtnView.setOnClickListener(null);
    summitBtnView = null;
    inputView.setOnClickListener(null);
    inputView = null;
    projectView.setOnClickListener(null);
    projectView = null;
    reportWayView.setOnClickListener(null);
    reportWayView = null;
    customerView.setOnClickListener(null);
    customerView = null;
    arrivetimeView.setOnClickListener(null);
    arrivetimeView = null;
    phoneHideView.setOnClickListener(null);
    phoneHideView = null;
    goCompletePhoneView.setOnClickListener(null);
    goCompletePhoneView = null;
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
