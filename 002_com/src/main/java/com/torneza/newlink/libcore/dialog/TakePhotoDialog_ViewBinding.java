/*
 * Wires the three buttons of TakePhotoDialog to its onClick method and unwires them again. The
 * constructor finds each button in the source view and gives it a debouncing listener that
 * forwards the click; unbind removes those listeners and drops every reference.
 */
package com.torneza.newlink.libcore.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.libcore.R;

public class TakePhotoDialog_ViewBinding implements Unbinder {
  private TakePhotoDialog target;

  private View view2131493239;
  private View view2131493224;
  private View view2131493196;

  @UiThread
  public TakePhotoDialog_ViewBinding(TakePhotoDialog target) {
    // With no source given, the dialog's decor view is searched, so the content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakePhotoDialog_ViewBinding(final TakePhotoDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming the method in its message.
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "method 'onClick'");
    view2131493239 = view;
    // The debouncing listener ignores a second click that comes right after the first, so a fast
    // double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_pic, "method 'onClick'");
    view2131493224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view2131493196 = view;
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
    // A second unbind fails here instead of clearing listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener lets the views stop holding the dialog.
    view2131493239.setOnClickListener(null);
    view2131493239 = null;
    view2131493224.setOnClickListener(null);
    view2131493224 = null;
    view2131493196.setOnClickListener(null);
    view2131493196 = null;
  }
}
