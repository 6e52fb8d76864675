/*
 * Looks up each view of one customer list row by resource id, stores it in the matching field of
 * InscreasedCustomersAdapter.ItemHolder, and clears those fields again on unbind. The constructor
 * runs when ButterKnife.bind is called from ItemHolder's constructor, so every field is set before
 * the adapter reads any of them. unbind may be called only once, and the kept target reference is
 * what lets it detect a second call.
 */
package com.torneza.newlink.manager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torneza.newlink.libbase.view.TagLayout;
import com.torneza.newlink.libcore.view.CustomerContactView;
import com.torneza.newlink.manager.R;
import com.cydetec.common.ui.view.CommonDashLine;
import com.cydetec.common.ui.view.CommonRatingBar;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;

public class InscreasedCustomersAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set in the constructor and reset to null by unbind, and
   * that null marks the binding as cleared.
   */
  private InscreasedCustomersAdapter.ItemHolder target;

  @UiThread
  public InscreasedCustomersAdapter$ItemHolder_ViewBinding(InscreasedCustomersAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted field description only feeds that error message. A layout that
    // drops or retypes any of these nineteen ids fails here, when the row is created, rather than
    // later in getView.
    target.mTvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'mTvCustomerName'", CommonTextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", CommonRatingBar.class);
    target.mTvAgent = Utils.findRequiredViewAsType(source, R.id.tv_agent, "field 'mTvAgent'", CommonTextView.class);
    target.mTvAgentStatus = Utils.findRequiredViewAsType(source, R.id.tv_agent_status, "field 'mTvAgentStatus'", RoundTextView.class);
    target.mIvInvalid = Utils.findRequiredViewAsType(source, R.id.iv_invalid, "field 'mIvInvalid'", ImageView.class);
    target.mViewCustomerContact = Utils.findRequiredViewAsType(source, R.id.view_customer_contact, "field 'mViewCustomerContact'", CustomerContactView.class);
    target.mTvHouseInfo = Utils.findRequiredViewAsType(source, R.id.tv_house_info, "field 'mTvHouseInfo'", CommonTextView.class);
    target.mTvLocationInfo = Utils.findRequiredViewAsType(source, R.id.tv_location_info, "field 'mTvLocationInfo'", CommonTextView.class);
    target.mLlCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'mLlCard'", LinearLayout.class);
    target.mLlTags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'mLlTags'", TagLayout.class);
    target.mLineDash = Utils.findRequiredViewAsType(source, R.id.line_dash, "field 'mLineDash'", CommonDashLine.class);
    target.mTvEntrustTime = Utils.findRequiredViewAsType(source, R.id.tv_entrust_time, "field 'mTvEntrustTime'", CommonTextView.class);
    target.mTvLastMaintainTime = Utils.findRequiredViewAsType(source, R.id.tv_last_maintain_time, "field 'mTvLastMaintainTime'", CommonTextView.class);
    target.mLlTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'mLlTime'", LinearLayout.class);
    target.mTvInvalidTime = Utils.findRequiredViewAsType(source, R.id.tv_invalid_time, "field 'mTvInvalidTime'", CommonTextView.class);
    target.mTvInvalidResult = Utils.findRequiredViewAsType(source, R.id.tv_invalid_result, "field 'mTvInvalidResult'", CommonTextView.class);
    target.mLlInvalid = Utils.findRequiredViewAsType(source, R.id.ll_invalid, "field 'mLlInvalid'", LinearLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    // root_layout is also looked up by id in the adapter's getView, which casts its layout params
    // to LinearLayout.LayoutParams.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read and nulled before any view is touched, so a second unbind sees null and
    // throws instead of clearing a holder twice.
    InscreasedCustomersAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the holder no longer references the row's views, and nothing
    // may read these fields after unbind.
    target.mTvCustomerName = null;
    target.mRatingBar = null;
    target.mTvAgent = null;
    target.mTvAgentStatus = null;
    target.mIvInvalid = null;
    target.mViewCustomerContact = null;
    target.mTvHouseInfo = null;
    target.mTvLocationInfo = null;
    target.mLlCard = null;
    target.mLlTags = null;
    target.mLineDash = null;
    target.mTvEntrustTime = null;
    target.mTvLastMaintainTime = null;
    target.mLlTime = null;
    target.mTvInvalidTime = null;
    target.mTvInvalidResult = null;
    target.mLlInvalid = null;
    target.mLlBottom = null;
    target.mRootLayout = null;
  }
}
