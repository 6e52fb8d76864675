/*
 * Sets CustomerOriginActivity's @BindView fields to the views found under a given root and routes
 * back-button clicks to its onClick; unbind clears all of them again. Each required lookup throws
 * if its id is missing or has the wrong type, and the message names the field.
 */
package com.torneza.newlink.manager.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.libcore.view.SpreadListView;
import com.torneza.newlink.manager.R;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.StateView;

public class CustomerOriginActivity_ViewBinding implements Unbinder {
  private CustomerOriginActivity target;

  private View viewBtnBack;

  @UiThread
  public CustomerOriginActivity_ViewBinding(CustomerOriginActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerOriginActivity_ViewBinding(final CustomerOriginActivity target, View source) {
    this.target = target;

    View view;
    target.mInternalLinear = Utils.findRequiredViewAsType(source, R.id.internal_linear, "field 'mInternalLinear'", LinearLayout.class);
    target.mOuterLinear = Utils.findRequiredViewAsType(source, R.id.outer_linear, "field 'mOuterLinear'", LinearLayout.class);
    // The back button is first looked up as a plain View so that the same view can serve both the
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", LinearLayout.class);
    // Kept so that unbind can remove the click listener.
    viewBtnBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it calls the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderView'", ManagerHeadView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", LinearLayout.class);
    target.chartLayout = Utils.findRequiredViewAsType(source, R.id.chart_layout, "field 'chartLayout'", LinearLayout.class);
    target.legendListView = Utils.findRequiredViewAsType(source, R.id.legend_list, "field 'legendListView'", SpreadListView.class);
    target.mTvAllIncreaseValid = Utils.findRequiredViewAsType(source, R.id.tv_all_increase_valid, "field 'mTvAllIncreaseValid'", CommonTextView.class);
    target.mTvCustomerRepeat = Utils.findRequiredViewAsType(source, R.id.tv_customer_repeat, "field 'mTvCustomerRepeat'", CommonTextView.class);
    target.mLegendListInternal = Utils.findRequiredViewAsType(source, R.id.legend_list_internal, "field 'mLegendListInternal'", SpreadListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerOriginActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInternalLinear = null;
    target.mOuterLinear = null;
    target.btnBack = null;
    target.stateView = null;
    target.mHeaderView = null;
    target.titleLayout = null;
    target.moreLayout = null;
    target.chartLayout = null;
    target.legendListView = null;
    target.mTvAllIncreaseValid = null;
    target.mTvCustomerRepeat = null;
    target.mLegendListInternal = null;

    // Removing the listener stops the view from holding a reference to the activity after
    // unbinding.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
