/*
 * Connects the four view fields of UploadImageView to the children of its inflated layout by ID,
 * and disconnects them again. Each lookup must find a view of the named type, and the quoted field
 * name is used in the error when it does not.
 */
package com.torneza.newlink.libcore.view.block;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torneza.newlink.libcore.R;

public class UploadImageView_ViewBinding implements Unbinder {
  private UploadImageView target;

  @UiThread
  public UploadImageView_ViewBinding(UploadImageView target) {
    // Uses the view itself as the root to search.
    this(target, target);
  }

  @UiThread
  public UploadImageView_ViewBinding(UploadImageView target, View source) {
    this.target = target;

    target.ivUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'ivUpload'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.flProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'flProgress'", FrameLayout.class);
    target.tvReupload = Utils.findRequiredViewAsType(source, R.id.tv_re_upload, "field 'tvReupload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadImageView target = this.target;
    // unbind works only once: the target is cleared first, so any second call fails with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUpload = null;
    target.btnDelete = null;
    target.flProgress = null;
    target.tvReupload = null;
  }
}
