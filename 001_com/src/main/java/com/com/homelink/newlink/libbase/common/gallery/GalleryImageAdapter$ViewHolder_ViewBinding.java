/*
 * Binds the gallery grid cell's two image views to its view holder's fields and sends each view's
 * clicks, through a debouncing listener, to the holder's photo and select handlers; unbind undoes
 * all of it.
 */
package com.com.homelink.newlink.libbase.common.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.libcore.R;

public class GalleryImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryImageAdapter.ViewHolder target;

  private View ivPicView;

  private View ivSelectboxView;

  @UiThread
  public GalleryImageAdapter$ViewHolder_ViewBinding(final GalleryImageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method, so a layout without this
    // id fails with a message that points at both.
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'iv_pic' and method 'onPhotoClicked'");
    target.iv_pic = Utils.castView(view, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    // The view is kept so unbind can remove its click listener after the holder's field has been
    // nulled.
    ivPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_selectbox, "field 'iv_selectbox' and method 'onSelected'");
    target.iv_selectbox = Utils.castView(view, R.id.iv_selectbox, "field 'iv_selectbox'", ImageView.class);
    ivSelectboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelected();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryImageAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic = null;
    target.iv_selectbox = null;

    ivPicView.setOnClickListener(null);
    ivPicView = null;
    ivSelectboxView.setOnClickListener(null);
    ivSelectboxView = null;
  }
}
