/*
 * Shows the result of a quality check as a qualified icon, a not-qualified icon, a progress
 * indicator, or none of these. setStatus maps a QualityStatus onto one of four show methods. Each
 * show method leaves at most one of the three child views visible.
 */
package com.ke.common.live.trace.prepare

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.ke.common.live.R

/**
 * description 状态展示 View.
 */
class LiveQualityStatusLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * These child views are looked up once from the inflated layout, so the three ids must exist
     * in common_live_quality_status.
     */
    private val mIvQualifiedView: View
    private val mIvNoQualifiedView: View
    private val mProgressBar: View

    init {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout,
        // so the ids are searched within this view.
        val view = LayoutInflater.from(context).inflate(R.layout.common_live_quality_status, this)
        mIvQualifiedView = view.findViewById(R.id.iv_qualified)
        mIvNoQualifiedView = view.findViewById(R.id.iv_no_qualified)
        mProgressBar = view.findViewById(R.id.progress)
    }

    fun setStatus(update: QualityStatus) {
        when (update) {
            QualityStatus.LOADING -> showLoading()
            QualityStatus.SUCCESS -> showSuccess()
            QualityStatus.FAILED -> showFailed()

            else -> showIdle()
        }
    }

    fun showFailed() {
        mIvQualifiedView.visibility = View.GONE
        mIvNoQualifiedView.visibility = View.VISIBLE
        mProgressBar.visibility = View.GONE
    }

    fun showIdle() {
        mIvQualifiedView.visibility = View.GONE
        mIvNoQualifiedView.visibility = View.GONE
        mProgressBar.visibility = View.GONE
    }

    fun showLoading() {
        mIvQualifiedView.visibility = View.GONE
        mIvNoQualifiedView.visibility = View.GONE
        mProgressBar.visibility = View.VISIBLE
    }

    fun showSuccess() {
        mIvQualifiedView.visibility = View.VISIBLE
        mIvNoQualifiedView.visibility = View.GONE
        mProgressBar.visibility = View.GONE
    }

}
