/*
 * Fills WorldCupActivity's view fields by id from a root view and routes clicks on the right bar
 * to its OnClick method. Each lookup throws if the id is missing or the view has the wrong type.
 * unbind nulls every field, detaches the click listener and may run only once per binding.
 */
package com.torneza.newlink.operation.ui.active;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.libbase.view.StateLayout;
import com.torneza.newlink.operation.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorldCupActivity_ViewBinding implements Unbinder {
  private WorldCupActivity target;

  private View mTvRightBarView;

  @UiThread
  public WorldCupActivity_ViewBinding(WorldCupActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorldCupActivity_ViewBinding(final WorldCupActivity target, View source) {
    this.target = target;

    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateLayout'", StateLayout.class);
    target.mSvContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'mSvContainer'", ScrollView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mCivAgentAvatar = Utils.findRequiredViewAsType(source, R.id.civ_agent_avatar, "field 'mCivAgentAvatar'", CircleImageView.class);
    target.mTvAgentName = Utils.findRequiredViewAsType(source, R.id.tv_agent_name, "field 'mTvAgentName'", TextView.class);
    target.mTvAgentNameDesc = Utils.findRequiredViewAsType(source, R.id.tv_agent_name_desc, "field 'mTvAgentNameDesc'", TextView.class);
    target.mIvQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQRCode'", ImageView.class);
    View view;
    // The right bar view is looked up once, cast for the field and kept in mTvRightBarView so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_bar_right, "field 'mTvRightBar' and method 'OnClick'");
    target.mTvRightBar = Utils.castView(view, R.id.tv_bar_right, "field 'mTvRightBar'", TextView.class);
    mTvRightBarView = view;
    // The debouncing listener drops clicks that arrive in quick succession before they reach
    // OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'mCoverImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorldCupActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateLayout = null;
    target.mSvContainer = null;
    target.mFlContainer = null;
    target.mCivAgentAvatar = null;
    target.mTvAgentName = null;
    target.mTvAgentNameDesc = null;
    target.mIvQRCode = null;
    target.mTvRightBar = null;
    target.mCoverImg = null;

    // Clearing the listener stops the view from holding the activity through the anonymous click
    // class.
    mTvRightBarView.setOnClickListener(null);
    mTvRightBarView = null;
  }
}
