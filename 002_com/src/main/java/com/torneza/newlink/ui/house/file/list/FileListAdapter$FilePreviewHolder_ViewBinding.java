/*
 * Binds a FilePreviewHolder's fields to the views in its item layout and sends clicks to the
 * holder's onClick. The constructor looks up each required view by id, which fails if a view is
 * missing or has the wrong type. It sets debouncing click listeners on the like count, the like
 * icon and the row root, and keeps those three views so that unbind can remove the listeners.
 * unbind nulls the holder's fields and this object's views and can run only once.
 */
package com.torneza.newlink.ui.house.file.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.R;
import com.cydetec.common.ui.view.CommonTextView;

public class FileListAdapter$FilePreviewHolder_ViewBinding implements Unbinder {
  private FileListAdapter.FilePreviewHolder target;

  /**
   * The three clickable views are kept only so that unbind can clear their listeners; the row root
   * has no field on the holder.
   */
  private View tvZanNumView;

  private View ivZanView;

  private View fileListRootLayoutView;

  @UiThread
  public FileListAdapter$FilePreviewHolder_ViewBinding(final FileListAdapter.FilePreviewHolder target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the error raised when the lookup fails.
    target.mIvFile = Utils.findRequiredViewAsType(source, R.id.iv_file, "field 'mIvFile'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", CommonTextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", CommonTextView.class);
    target.mTvSeeNum = Utils.findRequiredViewAsType(source, R.id.tv_see_num, "field 'mTvSeeNum'", CommonTextView.class);
    target.mTvShareNum = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'mTvShareNum'", CommonTextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", CommonTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_zan_num, "field 'mTvZanNum' and method 'onClick'");
    target.mTvZanNum = Utils.castView(view, R.id.tv_zan_num, "field 'mTvZanNum'", CommonTextView.class);
    tvZanNumView = view;
    // The debouncing listener ignores further clicks until it resets on the main thread, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zan, "field 'mIvZan' and method 'onClick'");
    target.mIvZan = Utils.castView(view, R.id.iv_zan, "field 'mIvZan'", ImageView.class);
    ivZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // The row root is looked up only to attach a click listener; its description names the method
    // and no field.
    view = Utils.findRequiredView(source, R.id.file_list_root_layout, "method 'onClick'");
    fileListRootLayoutView = view;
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
    FileListAdapter.FilePreviewHolder target = this.target;
    // The target is cleared first, so a second unbind call throws instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFile = null;
    target.mTvTitle = null;
    target.mTvSize = null;
    target.mTvSeeNum = null;
    target.mTvShareNum = null;
    target.mTvDate = null;
    target.mTvZanNum = null;
    target.mIvZan = null;
    target.mDivider = null;

    // The listeners are removed so the views no longer call into the released holder.
    tvZanNumView.setOnClickListener(null);
    tvZanNumView = null;
    ivZanView.setOnClickListener(null);
    ivZanView = null;
    fileListRootLayoutView.setOnClickListener(null);
    fileListRootLayoutView = null;
  }
}
