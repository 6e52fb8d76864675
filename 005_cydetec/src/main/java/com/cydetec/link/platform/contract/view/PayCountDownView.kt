/*
 * Shows a minutes:seconds payment countdown inside an inflated layout of three text views, and
 * turns into a red timeout banner when time runs out. start replaces any running CountDownTimer
 * with a new one that ticks every second. Each tick reformats the middle text and passes the
 * remaining milliseconds to the listener. On finish the timeout UI is applied before onEnd is
 * called, and cancel stops the timer without touching the UI.
 */
package com.cydetec.link.platform.contract.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cydetec.link.platform.R

class PayCountDownView(mContext: Context, attrs: AttributeSet) : LinearLayout(mContext, attrs) {
    private var mOnCountDownEndListener: OnCountdownEndListener? = null
    private val mContext: Context = mContext
    /**
     * These lazy lookups only work once initView has added the layout's children, which the init
     * block does at construction.
     */
    private val mTvPreText: TextView by lazy { findViewById<TextView>(R.id.tv_pre_text) }
    private val mTvCountdownTimer: TextView by lazy { findViewById<TextView>(R.id.tv_count_down_timer) }
    private val mTvLastText: TextView by lazy { findViewById<TextView>(R.id.tv_last_text) }

    init {
        initView()
    }

    private var mCountDownTimer: CountDownTimer? = null

    fun start(remainTime: Long) {
        // Zero or negative time starts nothing, so an earlier timer keeps running and the text
        // stays as it was.
        if (remainTime <= 0) {
            return
        }
        // The old timer is cancelled first; otherwise two timers would both write the text and
        // both fire onEnd.
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        mCountDownTimer = object : CountDownTimer(remainTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateRemainTime(millisUntilFinished)
                mOnCountDownEndListener?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                changeTimeoutUI()
                mOnCountDownEndListener?.onEnd()
            }

        }
        mCountDownTimer!!.start()
    }

    private fun changeTimeoutUI() {
        mTvPreText.visibility = View.GONE
        mTvLastText.visibility = View.GONE
        mTvCountdownTimer.text = resources.getString(R.string.pl_pay_timeout)
        mTvCountdownTimer.layout
        mTvCountdownTimer.setTextColor(resources.getColor(R.color.white))
        setBackgroundResource(R.color.color_FA3F3F)

        // The cast assumes the timer text's parent is a LinearLayout; widening it to MATCH_PARENT
        // lets the timeout message span the view once the side texts are gone.
        val params = mTvCountdownTimer.layoutParams as LayoutParams
        params.width = LayoutParams.MATCH_PARENT
        mTvCountdownTimer.layoutParams = params
    }

    /**
     * This only stops ticks: the current text stays and no listener callback fires.
     */
    fun cancel() {
        mCountDownTimer?.cancel()
    }

    fun initView() {
        LinearLayout.inflate(mContext, R.layout.pl_pay_count_down_view, this)
    }


    /**
     * For example, 125000 ms gives mi = 2 and ss = 5, shown as "02:05"; there is no hour field, so
     * 100 minutes or more print with three digits.
     */
    private fun updateRemainTime(countdownSecond: Long) {
        val mi = (countdownSecond / 60000).toInt()
        val ss = (countdownSecond % 60000 / 1000).toInt()
        val miStr = if (mi < 10) "0$mi" else mi.toString()
        val ssStr = if (ss < 10) "0$ss" else ss.toString()
        mTvCountdownTimer.text =
            StringBuilder().append(miStr).append(":").append(ssStr).toString()
    }

    fun setOnCountdownEndListener(onCountDownEndListener: OnCountdownEndListener) {
        this.mOnCountDownEndListener = onCountDownEndListener
    }

    interface OnCountdownEndListener {
        fun onEnd()
        fun onTick(millisUntilFinished: Long)
    }
}
