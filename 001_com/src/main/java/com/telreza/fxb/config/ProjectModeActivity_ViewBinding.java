/*
 * Binds ProjectModeActivity to its views for ButterKnife. The constructor looks up each required
 * view from a root view and assigns the address label to the activity field. It also attaches a
 * debouncing click listener to each button that forwards to the matching activity method, and
 * keeps each button in a field. unbind later uses those fields to detach the listeners and drop
 * every reference to the activity.
 */
package com.telreza.fxb.config;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telreza.fxb.R;

public class ProjectModeActivity_ViewBinding implements Unbinder {
  private ProjectModeActivity target;

  /**
   * Each view field keeps a clickable view so unbind can remove its listener.
   */
  private View view2131361919;

  private View view2131361916;

  private View view2131361917;

  private View view2131361918;

  private View view2131361913;

  private View view2131361914;

  private View view2131361915;

  @UiThread
  public ProjectModeActivity_ViewBinding(ProjectModeActivity target) {
    // Uses the window's decor view as the lookup root, so views anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectModeActivity_ViewBinding(final ProjectModeActivity target, View source) {
    this.target = target;

    View view;
    // Both find helpers throw if the id is absent, with an error that names the field or method
    // being bound.
    target.vAddrCurrent = Utils.findRequiredViewAsType(source, R.id.env_current, "field 'vAddrCurrent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.env_cus, "method 'changeEnv2Cus'");
    view2131361919 = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEnv2Cus();
      }
    });
    view = Utils.findRequiredView(source, R.id.env_develop, "method 'changeEnv2Dev'");
    view2131361916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEnv2Dev();
      }
    });
    view = Utils.findRequiredView(source, R.id.env_preline, "method 'changeEnv2Pre'");
    view2131361917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEnv2Pre();
      }
    });
    view = Utils.findRequiredView(source, R.id.env_test, "method 'changeEnv2Test'");
    view2131361918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEnv2Test();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_version, "method 'onVersion'");
    view2131361913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_package_config, "method 'onPackageConfig'");
    view2131361914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPackageConfig();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_on_crash, "method 'onCrash'");
    view2131361915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrash();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectModeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vAddrCurrent = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so an
    // unbound activity is not kept alive through its views.
    view2131361919.setOnClickListener(null);
    view2131361919 = null;
    view2131361916.setOnClickListener(null);
    view2131361916 = null;
    view2131361917.setOnClickListener(null);
    view2131361917 = null;
    view2131361918.setOnClickListener(null);
    view2131361918 = null;
    view2131361913.setOnClickListener(null);
    view2131361913 = null;
    view2131361914.setOnClickListener(null);
    view2131361914 = null;
    view2131361915.setOnClickListener(null);
    view2131361915 = null;
  }
}
