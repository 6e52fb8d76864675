/*
 * Wires HouseDetailInfoPart to its layout: each view is looked up by id in source, cast to the
 * field's type and assigned to the part's field. The album cover, the tag description layout and
 * the tag description image get debounced click listeners that all forward to onViewClicked, which
 * tells them apart by view id. Those three views are kept so unbind can detach their listeners
 * after nulling every bound field. unbind may run only once.
 */
package com.torneza.newlink.ui.house.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.R;
import com.torneza.newlink.ui.house.list.view.HouseTagView;
import com.cydetec.common.ui.view.CommonTextView;

public class HouseDetailInfoPart_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private HouseDetailInfoPart target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View ivNewhouseDetailAblamView;
  private View tagDescLayoutView;
  private View tagDescImageView;

  @UiThread
  public HouseDetailInfoPart_ViewBinding(final HouseDetailInfoPart target, View source) {
    this.target = target;

    View view;
    // Fails when the id is missing from source; the message names both the field and the click
    // method bound to this view.
    view = Utils.findRequiredView(source, R.id.iv_newhouse_detail_ablam, "field 'ivNewhouseDetailAblam' and method 'onViewClicked'");
    target.ivNewhouseDetailAblam = Utils.castView(view, R.id.iv_newhouse_detail_ablam, "field 'ivNewhouseDetailAblam'", ImageView.class);
    ivNewhouseDetailAblamView = view;
    // Debouncing filters rapid repeated clicks before forwarding to onViewClicked, and the two
    // other clickable views below do the same.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views from here on are bound as fields only, with no click handling.
    target.imgHasVr = Utils.findRequiredViewAsType(source, R.id.img_has_vr, "field 'imgHasVr'", ImageView.class);
    target.flVr = Utils.findRequiredViewAsType(source, R.id.fl_vr, "field 'flVr'", FrameLayout.class);
    target.tvDetailTitleAblamSize = Utils.findRequiredViewAsType(source, R.id.tv_detail_title_ablam_size, "field 'tvDetailTitleAblamSize'", CommonTextView.class);
    target.rlNewhouseDetailAblam = Utils.findRequiredViewAsType(source, R.id.rl_newhouse_detail_ablam, "field 'rlNewhouseDetailAblam'", RelativeLayout.class);
    target.tvDetailTitleArea = Utils.findRequiredViewAsType(source, R.id.tv_detail_title_area, "field 'tvDetailTitleArea'", CommonTextView.class);
    target.tvDetailTitleName = Utils.findRequiredViewAsType(source, R.id.tv_detail_title_name, "field 'tvDetailTitleName'", CommonTextView.class);
    target.tvDetailTitleContent = Utils.findRequiredViewAsType(source, R.id.tv_detail_title_content, "field 'tvDetailTitleContent'", CommonTextView.class);
    target.ivDetailAvgPriceTrend = Utils.findRequiredViewAsType(source, R.id.iv_detail_avg_price_trend, "field 'ivDetailAvgPriceTrend'", ImageView.class);
    target.tvDetailTitlePaiming = Utils.findRequiredViewAsType(source, R.id.tv_detail_title_paiming, "field 'tvDetailTitlePaiming'", CommonTextView.class);
    target.tvDetailTitleZongjia = Utils.findRequiredViewAsType(source, R.id.tv_detail_title_zongjia, "field 'tvDetailTitleZongjia'", CommonTextView.class);
    target.llTags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'llTags'", HouseTagView.class);
    target.btnMarkClose = Utils.findRequiredView(source, R.id.btn_mark_close, "field 'btnMarkClose'");
    target.markVr = Utils.findRequiredViewAsType(source, R.id.mark_vr, "field 'markVr'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_tag_desc_layout, "field 'tagDescLayout' and method 'onViewClicked'");
    target.tagDescLayout = Utils.castView(view, R.id.ll_tag_desc_layout, "field 'tagDescLayout'", LinearLayout.class);
    tagDescLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tag_desc_image, "field 'tagDescImage' and method 'onViewClicked'");
    target.tagDescImage = Utils.castView(view, R.id.iv_tag_desc_image, "field 'tagDescImage'", ImageView.class);
    tagDescImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseDetailInfoPart target = this.target;
    // Calling unbind twice throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the part from holding views after unbinding.
    target.ivNewhouseDetailAblam = null;
    target.imgHasVr = null;
    target.flVr = null;
    target.tvDetailTitleAblamSize = null;
    target.rlNewhouseDetailAblam = null;
    target.tvDetailTitleArea = null;
    target.tvDetailTitleName = null;
    target.tvDetailTitleContent = null;
    target.ivDetailAvgPriceTrend = null;
    target.tvDetailTitlePaiming = null;
    target.tvDetailTitleZongjia = null;
    target.llTags = null;
    target.btnMarkClose = null;
    target.markVr = null;
    target.tagDescLayout = null;
    target.tagDescImage = null;

    // Detaching the listeners drops their references to the part.
    ivNewhouseDetailAblamView.setOnClickListener(null);
    ivNewhouseDetailAblamView = null;
    tagDescLayoutView.setOnClickListener(null);
    tagDescLayoutView = null;
    tagDescImageView.setOnClickListener(null);
    tagDescImageView = null;
  }
}
