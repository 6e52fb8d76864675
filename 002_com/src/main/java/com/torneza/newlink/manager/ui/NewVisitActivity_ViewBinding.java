/*
 * Binds NewVisitActivity's filter block and right bar button to its fields and routes back button
 * clicks to clickBtnBack through a debouncing listener. unbind undoes all of this, clearing the
 * fields and the listener.
 */
package com.torneza.newlink.manager.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.libcore.ui.manager.RouteAgentFilterBlockView;
import com.torneza.newlink.manager.R;

public class NewVisitActivity_ViewBinding implements Unbinder {
  private NewVisitActivity target;

  private View view2131492930;

  @UiThread
  public NewVisitActivity_ViewBinding(NewVisitActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewVisitActivity_ViewBinding(final NewVisitActivity target, View source) {
    this.target = target;

    View view;
    target.filterView = Utils.findRequiredViewAsType(source, R.id.filter_view, "field 'filterView'", RouteAgentFilterBlockView.class);
    target.btnFilter = Utils.findRequiredView(source, R.id.tv_bar_right, "field 'btnFilter'");
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBtnBack'");
    view2131492930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVisitActivity target = this.target;
    // A second unbind call fails rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterView = null;
    target.btnFilter = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    view2131492930.setOnClickListener(null);
    view2131492930 = null;

  }
}
