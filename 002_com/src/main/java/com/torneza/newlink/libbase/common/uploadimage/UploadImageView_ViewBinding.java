/*
 * Connects UploadImageView's annotated fields and its click handler to the views of its inflated
 * layout, and undoes that in unbind. The constructor looks up each required view by id, casts it
 * to the field's type, and gives iv_upload and btn_delete a debouncing click listener that
 * forwards to onViewClicked. The two clickable views are kept so unbind can detach their
 * listeners, and unbind can succeed only once because it sets target to null.
 */
package com.torneza.newlink.libbase.common.uploadimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.libcore.R;

public class UploadImageView_ViewBinding implements Unbinder {
  private UploadImageView target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View ivUploadView;
  private View btnDeleteView;

  @UiThread
  public UploadImageView_ViewBinding(UploadImageView target) {
    // The view acts as its own source, since the layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public UploadImageView_ViewBinding(final UploadImageView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method if the id is not in the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_upload, "field 'ivUpload' and method 'onViewClicked'");
    target.ivUpload = Utils.castView(view, R.id.iv_upload, "field 'ivUpload'", ImageView.class);
    ivUploadView = view;
    // The debouncing listener drops clicks that follow one another too quickly before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views get no click listener; only their fields are filled.
    target.flProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'flProgress'", FrameLayout.class);
    target.tvReupload = Utils.findRequiredViewAsType(source, R.id.tv_re_upload, "field 'tvReupload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadImageView target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUpload = null;
    target.btnDelete = null;
    target.flProgress = null;
    target.tvReupload = null;

    ivUploadView.setOnClickListener(null);
    ivUploadView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
