/*
 * Connects a gallery grid cell's two image views to its ViewHolder. For each id it finds the view
 * in the inflated item, casts it into the holder's field, and attaches a debouncing click listener
 * that calls the holder's click method. unbind undoes all of this once.
 */
package com.torneza.newlink.libbase.common.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.libcore.R;

public class GalleryImageAdapter$ViewHolder_ViewBinding implements Unbinder{
  /**
   * Set in the constructor and cleared by unbind, so its null value marks bindings that have
   * already been released.
   */
  private GalleryImageAdapter.ViewHolder target;

  private View picView;

  private View selectBoxView;

  @UiThread
  public GalleryImageAdapter$ViewHolder_ViewBinding(GalleryImageAdapter.ViewHolder target,
      View view) {
    this.target = target;

    View picView;
    // The description string names the field and method that need this id, and it is used in the
    // error raised when the layout lacks the view.
    picView = Utils.findRequiredView(view, R.id.iv_pic, "field 'iv_pic' and method 'onPhotoClicked'");
    target.iv_pic = Utils.castView(picView, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    this.picView = picView;
    picView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClicked();
      }
    });

    View selectBoxView;
    selectBoxView = Utils.findRequiredView(view, R.id.iv_selectbox, "field 'iv_selectbox' and method 'onSelected'");
    target.iv_selectbox = Utils.castView(selectBoxView, R.id.iv_selectbox, "field 'iv_selectbox'", ImageView.class);
    this.selectBoxView = selectBoxView;
    selectBoxView.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic = null;
    target.iv_selectbox = null;

    // Removing the listeners releases the anonymous listeners, which still reference the holder.
    picView.setOnClickListener(null);
    picView = null;
    selectBoxView.setOnClickListener(null);
    selectBoxView = null;
  }
}
