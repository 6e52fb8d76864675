/*
 * Binds the child views of a FjhRecordVisationItemView into its fields with Butter Knife, and
 * clears them again. The constructor looks up each view by resource id inside a source view,
 * checks its type and assigns it to the matching field on the target. unbind sets every one of
 * those fields back to null and drops the target reference. Fields can be read only after the
 * constructor has run, and unbind may be called only once for each binding object.
 */
package com.torneza.newlink.fjh.activity.visit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torneza.newlink.R;
import com.cydetec.common.ui.view.CommonTextView;

/**
 * Implements Unbinder so the owner can keep this object and release the view references later
 * through a single unbind call.
 */
public class FjhRecordVisationItemView_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the same object; it becomes null after the first unbind, which is how
   * a repeated call is detected.
   */
  private FjhRecordVisationItemView target;

  @UiThread
  public FjhRecordVisationItemView_ViewBinding(FjhRecordVisationItemView target) {
    // Uses the target itself as the root of every lookup, so all the ids must belong to views
    // inside that item view.
    this(target, target);
  }

  @UiThread
  public FjhRecordVisationItemView_ViewBinding(FjhRecordVisationItemView target, View source) {
    // Stored before any lookup, so the reference is already set even if a lookup below throws
    // partway through.
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted field name is used in that error message.
    target.mTvFragmentRecordDetailProjectName = Utils.findRequiredViewAsType(source, R.id.tv_fragment_record_detail_project_name, "field 'mTvFragmentRecordDetailProjectName'", CommonTextView.class);
    target.mTvFragmentRecordDetailProjectDelete = Utils.findRequiredViewAsType(source, R.id.tv_fragment_record_detail_project_delete, "field 'mTvFragmentRecordDetailProjectDelete'", CommonTextView.class);
    target.mTvRecordDetailCustomer = Utils.findRequiredViewAsType(source, R.id.tv_record_detail_customer, "field 'mTvRecordDetailCustomer'", CommonTextView.class);
    target.mRecordCustomerAddLayout = Utils.findRequiredViewAsType(source, R.id.record_customer_add_layout, "field 'mRecordCustomerAddLayout'", LinearLayout.class);
    target.mTvFragmentRecordDetailCustomerAdd = Utils.findRequiredViewAsType(source, R.id.tv_fragment_record_detail_customer_add, "field 'mTvFragmentRecordDetailCustomerAdd'", CommonTextView.class);
    target.mCustomerAddRelative = Utils.findRequiredViewAsType(source, R.id.customer_add_relative, "field 'mCustomerAddRelative'", RelativeLayout.class);
    target.mTvRecordDetailDataSelect = Utils.findRequiredViewAsType(source, R.id.tv_record_detail_data_select, "field 'mTvRecordDetailDataSelect'", CommonTextView.class);
    target.mTvRecordDetailDaikanName = Utils.findRequiredViewAsType(source, R.id.tv_record_detail_daikan_name, "field 'mTvRecordDetailDaikanName'", CommonTextView.class);
    // The RecyclerView is only bound here; its adapter and layout manager must be set elsewhere
    // before it can show anything.
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
    target.mTvUploadImgOption = Utils.findRequiredViewAsType(source, R.id.tv_upload_img_option, "field 'mTvUploadImgOption'", TextView.class);
    target.mTvPhotoNo = Utils.findRequiredViewAsType(source, R.id.tv_photo_no, "field 'mTvPhotoNo'", TextView.class);
    target.mTvRecordDetailZhiye = Utils.findRequiredViewAsType(source, R.id.tv_record_detail_zhiye, "field 'mTvRecordDetailZhiye'", CommonTextView.class);
    target.mTvRecordDetailZhiyeSelect = Utils.findRequiredViewAsType(source, R.id.tv_record_detail_zhiye_select, "field 'mTvRecordDetailZhiyeSelect'", CommonTextView.class);
    target.mRlChannel = Utils.findRequiredViewAsType(source, R.id.rl_channel, "field 'mRlChannel'", RelativeLayout.class);
    target.mTvRecordDetailChannelSelect = Utils.findRequiredViewAsType(source, R.id.tv_record_detail_channel_select, "field 'mTvRecordDetailChannelSelect'", CommonTextView.class);
    target.mTvShowLastThree = Utils.findRequiredViewAsType(source, R.id.tv_show_last_three, "field 'mTvShowLastThree'", CommonTextView.class);
    target.mRelativeRecordDetailDataSelect = Utils.findRequiredViewAsType(source, R.id.relative_record_detail_data_select, "field 'mRelativeRecordDetailDataSelect'", RelativeLayout.class);
    target.mRelativeRecordZhiye = Utils.findRequiredViewAsType(source, R.id.relative_record_zhiye, "field 'mRelativeRecordZhiye'", RelativeLayout.class);
    target.mEtRemarkContent = Utils.findRequiredViewAsType(source, R.id.et_remark_content, "field 'mEtRemarkContent'", EditText.class);
    target.mtvRemarkNum = Utils.findRequiredViewAsType(source, R.id.tv_remark_num, "field 'mtvRemarkNum'", TextView.class);
    target.mTvRecordFeedbackTitle = Utils.findRequiredViewAsType(source, R.id.tv_record_feedback_title, "field 'mTvRecordFeedbackTitle'", CommonTextView.class);
    target.mLlFeedbackList = Utils.findRequiredViewAsType(source, R.id.ll_feedback_list, "field 'mLlFeedbackList'", LinearLayout.class);
    target.mTvFeedbackNo = Utils.findRequiredViewAsType(source, R.id.tv_feedback_no, "field 'mTvFeedbackNo'", CommonTextView.class);
    target.mLlRecordFeedback = Utils.findRequiredViewAsType(source, R.id.ll_record_feedback, "field 'mLlRecordFeedback'", LinearLayout.class);
    // The divider is bound as a plain View with findRequiredView, so only its presence is checked
    // and no type cast is made.
    target.mDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'mDivider'");
    target.mGoCompletePhone = Utils.findRequiredViewAsType(source, R.id.tv_go_complete_phone, "field 'mGoCompletePhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FjhRecordVisationItemView target = this.target;
    // A second call throws rather than doing nothing, because the first call already cleared the
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer holds the item view.
    this.target = null;

    // The fields cleared here mirror the constructor's assignments one for one, so any field bound
    // there must also be nulled here.
    target.mTvFragmentRecordDetailProjectName = null;
    target.mTvFragmentRecordDetailProjectDelete = null;
    target.mTvRecordDetailCustomer = null;
    target.mRecordCustomerAddLayout = null;
    target.mTvFragmentRecordDetailCustomerAdd = null;
    target.mCustomerAddRelative = null;
    target.mTvRecordDetailDataSelect = null;
    target.mTvRecordDetailDaikanName = null;
    target.rvImages = null;
    target.mTvUploadImgOption = null;
    target.mTvPhotoNo = null;
    target.mTvRecordDetailZhiye = null;
    target.mTvRecordDetailZhiyeSelect = null;
    target.mRlChannel = null;
    target.mTvRecordDetailChannelSelect = null;
    target.mTvShowLastThree = null;
    target.mRelativeRecordDetailDataSelect = null;
    target.mRelativeRecordZhiye = null;
    target.mEtRemarkContent = null;
    target.mtvRemarkNum = null;
    target.mTvRecordFeedbackTitle = null;
    target.mLlFeedbackList = null;
    target.mTvFeedbackNo = null;
    target.mLlRecordFeedback = null;
    target.mDivider = null;
    target.mGoCompletePhone = null;
  }
}
