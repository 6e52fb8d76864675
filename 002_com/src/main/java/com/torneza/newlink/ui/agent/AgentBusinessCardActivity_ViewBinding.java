/*
 * Connects AgentBusinessCardActivity's annotated view fields and its click handler to views in a
 * layout tree, and undoes that on unbind. The constructor looks up each required view by id and
 * casts it to the field's type. It also sets a listener on the save and close views that forwards
 * to onViewClicked. unbind clears the fields and those listeners, and may run only once.
 */
package com.torneza.newlink.ui.agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.R;
import com.cydetec.common.ui.view.CommonTextView;

public class AgentBusinessCardActivity_ViewBinding implements Unbinder {
  private AgentBusinessCardActivity target;

  private View view2131492985;

  private View view2131493281;

  @UiThread
  public AgentBusinessCardActivity_ViewBinding(AgentBusinessCardActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgentBusinessCardActivity_ViewBinding(final AgentBusinessCardActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvAgentName = Utils.findRequiredViewAsType(source, R.id.tv_agent_name, "field 'tvAgentName'", CommonTextView.class);
    target.tvAgentDesc = Utils.findRequiredViewAsType(source, R.id.tv_agent_desc, "field 'tvAgentDesc'", CommonTextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", CommonTextView.class);
    target.tvRatingDesc = Utils.findRequiredViewAsType(source, R.id.tv_rating_desc, "field 'tvRatingDesc'", CommonTextView.class);
    target.tvHelpCount = Utils.findRequiredViewAsType(source, R.id.tv_help_count, "field 'tvHelpCount'", CommonTextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.llAgentCard = Utils.findRequiredViewAsType(source, R.id.ll_agent_card, "field 'llAgentCard'", LinearLayout.class);
    // The click views are kept in fields so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    view2131492985 = view;
    // DebouncingOnClickListener drops taps that arrive while an earlier click is still being
    // dispatched, so a quick double tap on save does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view2131493281 = view;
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
    AgentBusinessCardActivity target = this.target;
    // target is nulled first, so a second unbind throws instead of touching fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.ivHeader = null;
    target.tvAgentName = null;
    target.tvAgentDesc = null;
    target.tvRating = null;
    target.tvRatingDesc = null;
    target.tvHelpCount = null;
    target.ivQrCode = null;
    target.llAgentCard = null;

    view2131492985.setOnClickListener(null);
    view2131492985 = null;
    view2131493281.setOnClickListener(null);
    view2131493281 = null;
  }
}
