/*
 * Connects SelfInfoActivity's five view fields to the layout and routes clicks from the name,
 * company, reset-password and avatar-row views to its onClick. Each clickable view is kept in its
 * own field so that unbind can remove its listener, and unbind undoes all of this.
 */
package com.torneza.newlink.fjh.activity.selfinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.manager.R;
import com.cydetec.common.ui.view.CommonTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelfInfoActivity_ViewBinding implements Unbinder {
  private SelfInfoActivity target;

  private View view7f0c00f4;

  private View view7f0c0247;

  private View view7f0c0245;

  private View view7f0c0238;

  @UiThread
  public SelfInfoActivity_ViewBinding(SelfInfoActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfInfoActivity_ViewBinding(final SelfInfoActivity target, View source) {
    this.target = target;

    View view;
    // The avatar image and the phone text are only looked up here and get no click handling.
    target.mCivSelfAvatar = Utils.findRequiredViewAsType(source, R.id.civ_self_avatar, "field 'mCivSelfAvatar'", CircleImageView.class);
    // The name view both fills mTvSelfName and gets a listener, so one lookup serves both, and
    // castView checks the type.
    view = Utils.findRequiredView(source, R.id.tv_self_name, "field 'mTvSelfName' and method 'onClick'");
    target.mTvSelfName = Utils.castView(view, R.id.tv_self_name, "field 'mTvSelfName'", CommonTextView.class);
    view7f0c0247 = view;
    // Clicks pass through a debouncing listener that forwards the clicked view, so onClick can
    // branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_self_company, "field 'mTvSelfCompany' and method 'onClick'");
    target.mTvSelfCompany = Utils.castView(view, R.id.tv_self_company, "field 'mTvSelfCompany'", CommonTextView.class);
    view7f0c0245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvSelfPhone = Utils.findRequiredViewAsType(source, R.id.tv_self_phone, "field 'mTvSelfPhone'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reset_password, "field 'mTvResetPassword' and method 'onClick'");
    target.mTvResetPassword = Utils.castView(view, R.id.tv_reset_password, "field 'mTvResetPassword'", CommonTextView.class);
    view7f0c0238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The avatar row has no field in the activity. It is kept here only so its listener can be
    // detached later.
    view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'onClick'");
    view7f0c00f4 = view;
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
    SelfInfoActivity target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners are removed. After this, the activity's bound views
    // are null and must not be used.
    target.mCivSelfAvatar = null;
    target.mTvSelfName = null;
    target.mTvSelfCompany = null;
    target.mTvSelfPhone = null;
    target.mTvResetPassword = null;

    view7f0c0247.setOnClickListener(null);
    view7f0c0247 = null;
    view7f0c0245.setOnClickListener(null);
    view7f0c0245 = null;
    view7f0c0238.setOnClickListener(null);
    view7f0c0238 = null;
    view7f0c00f4.setOnClickListener(null);
    view7f0c00f4 = null;
  }
}
