/*
 * Connects MarkInvalidationActivity to its layout. The constructor fills the five annotated view
 * fields from a source view and routes the submit and back buttons to the activity's onClick. It
 * keeps those two buttons so that unbind can remove their listeners. unbind clears every field it
 * set and may run only once.
 */
package com.torneza.newlink.ui.customer.invalid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.R;

public class MarkInvalidationActivity_ViewBinding implements Unbinder {
  private MarkInvalidationActivity target;

  private View btnSubmitView;
  private View btnBackView;

  @UiThread
  public MarkInvalidationActivity_ViewBinding(MarkInvalidationActivity target) {
    // Uses the window's decor view as the source, so it must run after the activity's content is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarkInvalidationActivity_ViewBinding(final MarkInvalidationActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the layout lacks the id or the
    // view has another type.
    target.mInvalidReasonRecycler = Utils.findRequiredViewAsType(source, R.id.rlv_invalid_reason, "field 'mInvalidReasonRecycler'", RecyclerView.class);
    target.mInvalidRemarkEt = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mInvalidRemarkEt'", EditText.class);
    target.mInvalidNumTv = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mInvalidNumTv'", TextView.class);
    target.cbRule = Utils.findRequiredViewAsType(source, R.id.cb_rule, "field 'cbRule'", CheckBox.class);
    target.tvNoticeInvalid = Utils.findRequiredViewAsType(source, R.id.tv_notice_invalid, "field 'tvNoticeInvalid'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onClick'");
    btnSubmitView = view;
    // The debouncing listener filters rapid repeated taps before calling the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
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
    MarkInvalidationActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInvalidReasonRecycler = null;
    target.mInvalidRemarkEt = null;
    target.mInvalidNumTv = null;
    target.cbRule = null;
    target.tvNoticeInvalid = null;

    // Removing the listeners drops their reference to the activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
