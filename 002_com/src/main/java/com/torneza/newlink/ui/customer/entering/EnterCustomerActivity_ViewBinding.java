/*
 * Connects EnterCustomerActivity to its layout. The constructor looks up the content container and
 * state view by id, and sends taps on the back and submit buttons to the activity's onClick
 * through debouncing listeners. unbind undoes all of this.
 */
package com.torneza.newlink.ui.customer.entering;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.R;
import com.cydetec.common.ui.view.StateView;

public class EnterCustomerActivity_ViewBinding implements Unbinder {
  private EnterCustomerActivity target;

  /**
   * Clicked views are kept so unbind can detach their listeners.
   */
  private View view2131492960;
  private View view2131492990;

  @UiThread
  public EnterCustomerActivity_ViewBinding(EnterCustomerActivity target) {
    // With no source view given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterCustomerActivity_ViewBinding(final EnterCustomerActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is missing from the layout, and the description names the
    // field or method.
    target.mContentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view2131492960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view2131492990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterCustomerActivity target = this.target;
    // A second unbind throws; clearing target first marks the bindings as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentContainer = null;
    target.mStateView = null;

    view2131492960.setOnClickListener(null);
    view2131492960 = null;
    view2131492990.setOnClickListener(null);
    view2131492990 = null;
  }
}
