package com.torneza.newlink.ui.customer.dispatch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.R;
import com.torneza.newlink.libcore.view.selection.SelectionTabGroup;
import com.cydetec.common.ui.view.CommonTextView;

/**
 * Binds WaitDispatchActivity's bar button and tab group from a root view and connects the button's
 * clicks, through a DebouncingOnClickListener, to onActionClicked. The one-argument constructor
 * uses the window's decor view as the root. Each view is looked up with Utils required-view calls,
 * which are given the field and method names so a failed lookup can report them. The button is
 * also kept in a field so that unbind can remove its listener. Unbind works once: it clears the
 * target's fields and the listener, and a second call throws IllegalStateException.
 */
public class WaitDispatchActivity_ViewBinding implements Unbinder {
  private WaitDispatchActivity target;

  private View view2131493911;

  @UiThread
  public WaitDispatchActivity_ViewBinding(WaitDispatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitDispatchActivity_ViewBinding(final WaitDispatchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_bar_right, "field 'mBtnAction' and method 'onActionClicked'");
    target.mBtnAction = Utils.castView(view, R.id.tv_bar_right, "field 'mBtnAction'", CommonTextView.class);
    view2131493911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked();
      }
    });
      target.mSelectionTabGroup = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'mSelectionTabGroup'", SelectionTabGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitDispatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnAction = null;
    target.mSelectionTabGroup = null;

    view2131493911.setOnClickListener(null);
    view2131493911 = null;
  }
}
