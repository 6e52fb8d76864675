/*
 * Connects GalleryActivity's public view fields and click handlers to views in its layout, and
 * removes those links again. The constructor finds each view by id, assigns it to the activity's
 * field and, for clickable views, attaches a listener that calls the matching handler. The
 * clickable views are kept so unbind can detach their listeners. unbind clears both fields and
 * listeners and may run only once.
 */
package com.torneza.newlink.libbase.common.gallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.libcore.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  private View sendClickView;
  private View categoryClickView;
  private View previewClickView;
  private View backClickView;

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target) {
    // Searches the whole window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description, naming the field and method, when the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_bar_right, "field 'btn_send' and method 'onSendClick'");
    target.btn_send = Utils.castView(view, R.id.tv_bar_right, "field 'btn_send'", TextView.class);
    sendClickView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap triggers one send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery_layout_category_btn, "field 'btn_category' and method 'onCategoryClick'");
    target.btn_category = Utils.castView(view, R.id.gallery_layout_category_btn, "field 'btn_category'", TextView.class);
    categoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery_layout_preview_btn, "field 'btn_preview' and method 'onPreviewClick'");
    target.btn_preview = Utils.castView(view, R.id.gallery_layout_preview_btn, "field 'btn_preview'", LinearLayout.class);
    previewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviewClick();
      }
    });
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.gallery_layout_count_tv, "field 'tv_count'", TextView.class);
    target.rv_photoList = Utils.findRequiredViewAsType(source, R.id.gallery_layout_rv, "field 'rv_photoList'", RecyclerView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.select_layout_bottom_rl, "field 'rl_bottom'", RelativeLayout.class);
    target.tv_preview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tv_preview'", TextView.class);
    // The back button has no field; its view is kept only for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    GalleryActivity target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_send = null;
    target.btn_category = null;
    target.btn_preview = null;
    target.tv_count = null;
    target.rv_photoList = null;
    target.rl_bottom = null;
    target.tv_preview = null;

    // Detaching the listeners stops the views from calling into the activity after unbind; nulling
    // the kept views then drops those references.
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    categoryClickView.setOnClickListener(null);
    categoryClickView = null;
    previewClickView.setOnClickListener(null);
    previewClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
