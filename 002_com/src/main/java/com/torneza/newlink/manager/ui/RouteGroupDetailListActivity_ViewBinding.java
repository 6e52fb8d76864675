/*
 * Binds RouteGroupDetailListActivity's annotated fields to views found under a source view, and
 * routes back-button clicks to clickBack. The one-argument constructor searches the activity
 * window's decor view. Each lookup is required, so a layout lacking any of the ids fails during
 * binding. unbind runs once: it clears the target first, so a repeat call throws
 * IllegalStateException, and then it nulls the four view fields and removes the back-button
 * listener.
 */
package com.torneza.newlink.manager.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.libcore.view.SortBarLayout;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.manager.R;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.StateView;

public class RouteGroupDetailListActivity_ViewBinding implements Unbinder {
  private RouteGroupDetailListActivity target;

  /**
   * Kept so that unbind can detach the back button's listener.
   */
  private View view2131492930;

  @UiThread
  public RouteGroupDetailListActivity_ViewBinding(RouteGroupDetailListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteGroupDetailListActivity_ViewBinding(final RouteGroupDetailListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", CommonTextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", FullListView.class);
    target.mSortView = Utils.findRequiredViewAsType(source, R.id.sort_view, "field 'mSortView'", SortBarLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    view2131492930 = view;
    // The debouncing listener suppresses rapid repeat clicks before invoking clickBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteGroupDetailListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mStateView = null;
    target.mListView = null;
    target.mSortView = null;

    // Removing the listener releases its captured reference to the activity.
    view2131492930.setOnClickListener(null);
    view2131492930 = null;
  }
}
