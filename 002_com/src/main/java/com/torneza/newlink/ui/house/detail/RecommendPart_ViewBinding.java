/*
 * Connects RecommendPart's annotated fields to views under a source view and sends clicks on the
 * full-text view to onExpanded. unbind later reverses all of it. The constructor looks up each
 * required view by id and type. unbind clears the fields and the click listener and works only
 * once.
 */
package com.torneza.newlink.ui.house.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torneza.newlink.R;
import com.cydetec.common.ui.view.CommonTextView;

public class RecommendPart_ViewBinding implements Unbinder {
  private RecommendPart target;

  private View fullTextView;

  @UiThread
  public RecommendPart_ViewBinding(final RecommendPart target, View source) {
    this.target = target;
    View view;
    target.tvRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_title, "field 'tvRecommendTitle'", CommonTextView.class);
    target.tvRecommnedFeedback = Utils.findRequiredViewAsType(source, R.id.tv_recommned_feedback, "field 'tvRecommnedFeedback'", CommonTextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", CommonTextView.class);
    // The full-text view is looked up once, cast into the field, and also kept in fullTextView so
    // that unbind can remove its listener. DebouncingOnClickListener filters out rapid repeated
    // clicks before onExpanded runs.
    view = Utils.findRequiredView(source, R.id.tv_recommend_full_text, "field 'tvRecommendFullText' and method 'onExpanded'");
    target.tvRecommendFullText = Utils.castView(view, R.id.tv_recommend_full_text, "field 'tvRecommendFullText'", CommonTextView.class);
    fullTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpanded();
      }
    });
    target.rvBenchmarkingHouse = Utils.findRequiredViewAsType(source, R.id.rv_benchmarking_house, "field 'rvBenchmarkingHouse'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendPart target = this.target;
    // target is cleared on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecommendTitle = null;
    target.tvRecommnedFeedback = null;
    target.tvMessage = null;
    target.tvRecommendFullText = null;
    target.rvBenchmarkingHouse = null;

    // Removing the listener drops its reference to the RecommendPart that the click handler
    // captured.
    fullTextView.setOnClickListener(null);
    fullTextView = null;
  }
}
