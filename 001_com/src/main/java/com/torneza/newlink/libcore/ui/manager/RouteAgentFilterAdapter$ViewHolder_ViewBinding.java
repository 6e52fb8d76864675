/*
 * Connects a RouteAgentFilterAdapter.ViewHolder to one inflated row. The constructor looks up four
 * text views by id and stores them in the holder's fields. unbind clears those fields and may be
 * called only once.
 */
package com.torneza.newlink.libcore.ui.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torneza.newlink.libcore.R;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;

public class RouteAgentFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RouteAgentFilterAdapter.ViewHolder target;

  /**
   * Each lookup throws if the id is missing from the source view or is of another type. The quoted
   * field name appears in that error message.
   */
  @UiThread
  public RouteAgentFilterAdapter$ViewHolder_ViewBinding(RouteAgentFilterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'mTvRightText'", CommonTextView.class);
    target.mTvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'mTvFilter'", CommonTextView.class);
    target.mTvAgentStatus = Utils.findRequiredViewAsType(source, R.id.tv_agent_status, "field 'mTvAgentStatus'", RoundTextView.class);
    target.mTvMiddleText = Utils.findRequiredViewAsType(source, R.id.tv_middle_text, "field 'mTvMiddleText'", CommonTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteAgentFilterAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields are reset is what makes any later unbind call
    // throw.
    this.target = null;

    target.mTvRightText = null;
    target.mTvFilter = null;
    target.mTvAgentStatus = null;
    target.mTvMiddleText = null;
  }
}
