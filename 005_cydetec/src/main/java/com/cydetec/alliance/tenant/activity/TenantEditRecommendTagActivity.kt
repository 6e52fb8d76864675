/*
 * Lets the user choose recommendation tags and write a remark for recommending one house to a
 * demand, then submits them. startActivityForResult puts both ids in the intent, and
 * onInitIntentData reads them back. fillView sets the title and hint, then looks up the last
 * reason used for this house and offers it in a popup that can be tapped to reuse. A successful
 * submit opens a dialog that leads either to the recommendation detail or back to the caller with
 * RESULT_OK.
 */
package com.cydetec.alliance.tenant.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.cydetec.alliance.common.dialog.MyAlertDialog
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.MyProgressBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.LastRecReasonVo
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.common.utils.device.DensityUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.annotations.PageId

import java.util.HashMap

import kotlin.jvm.JvmStatic

import retrofit2.Response

/**
 * 编辑推荐理由标签
 */
@PageId("frq_tuijian")
class TenantEditRecommendTagActivity : TenantTagBaseActivity() {

    /**
     * Stays null if the extra is missing, and each use checks for null first.
     */
    private var mDemandId: String? = null
    private var mHouseDelCode: String? = null

    private val tenantApi: TenantApi = ServiceGenerator.createService(TenantApi::class.java)
    /**
     * Null until a non-empty last reason has been shown; kept so focus changes and onDestroy can
     * dismiss it.
     */
    private var mRecReasonPopupWindow: PopupWindow? = null

    override fun onInitIntentData() {
        super.onInitIntentData()

        mDemandId = intent.getStringExtra("demandId")
        mHouseDelCode = intent.getStringExtra("houseDelCode")
    }

    override fun fillView(data: TenantSearchConfigVo) {
        super.fillView(data)

        mTitleBar.setTitleText(UIUtils.getString(R.string.tenant_pass_reason))
        val hint = UIUtils.getString(R.string.tenant_recommend_text_hint)
        setEditText(hint)

        getLastRecommend()
    }

    private fun getLastRecommend() {
        // Without a house code there is nothing to look up, so no popup appears.
        mHouseDelCode?.let {
            tenantApi.getLastRecommendReason(it).lifeCycle()
                    .enqueue(object : LinkCallbackAdapter<Result<LastRecReasonVo>>(this@TenantEditRecommendTagActivity) {
                        override fun onResponse(entity: Result<LastRecReasonVo>, response: Response<*>?, e: Throwable?) {
                            super.onResponse(entity, response, e)
                            // dataCorrect is read after super.onResponse, so a failed call or a
                            // null lastRecReason leaves the screen without a popup.
                            if (dataCorrect) {
                                entity.data.lastRecReason?.let {
                                    showLastRecReason(it)
                                }
                            }
                        }
                    })
        }
    }

    internal fun showLastRecReason(lastRecReason: String) {
        // An empty reason counts as none: "" returns here and no popup is shown.
        if (TextUtils.isEmpty(lastRecReason)) return
        val view = LayoutInflater.from(this).inflate(R.layout.tenant_popup_window_last_rec_reason, null)
        // Sizes are given in dp (280 by 43) and turned into pixels for this device.
        val popupWidth = DensityUtil.dip2px(this, 280f)
        val popupHeight = DensityUtil.dip2px(this, 43f)

        mRecReasonPopupWindow = PopupWindow(view, popupWidth, popupHeight)
        // Outside touches do not close it; it goes only on tap, focus change or destroy.
        mRecReasonPopupWindow?.isOutsideTouchable = false

        val lastReasonTv = view.findViewById<TextView>(R.id.tv_last_rec_reason)
        lastReasonTv.text = lastRecReason

        // Anchored to mTextLimit, aligned right and shifted up by 70 dp from the normal drop-down
        // position.
        mRecReasonPopupWindow?.showAsDropDown(mTextLimit, 0, -DensityUtil.dip2px(this, 70f), Gravity.RIGHT)

        view.setOnClickListener {
            // The tap passes the text to addLastRecReason and closes the popup, so one display
            // offers the reason once.
            addLastRecReason(lastRecReason)
            mRecReasonPopupWindow?.dismiss()
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        super.onFocusChange(v, hasFocus)
        // Gaining focus hides the popup, while losing focus leaves it alone.
        if (mRecReasonPopupWindow != null && hasFocus)
            mRecReasonPopupWindow?.dismiss()
    }

    override fun getTagLinkCall(): HttpCall<Result<TenantSearchConfigVo>> {
        return tenantApi.recommendTagConfig
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the popup window does not outlive the activity.
        mRecReasonPopupWindow?.dismiss()
        super.onDestroy()
    }

    override fun onSubmitPressed(tags: HashMap<String, String>, remark: String?) {
        // Needs at least one tag or a non-empty remark: no tags with a null remark shows the
        // toast, while one tag with a null remark goes on.
        if (tags.size == 0 && TextUtils.isEmpty(remark)) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.recommend_dialog_empty))
            return
        }
        val progressBar = MyProgressBar(this)
        progressBar.show()
        // Local copies let the null check hold for the call below, since the fields are mutable
        // vars.
        val demandId = mDemandId
        val houseDelCode = mHouseDelCode
        if (demandId != null && houseDelCode != null) {
            tenantApi.toRecommendSelectHouse(demandId, houseDelCode, remark, tags).lifeCycle()
                    .enqueue(object : LinkCallbackAdapter<Result<Any>>(this@TenantEditRecommendTagActivity) {
                        override fun onResponse(result: Result<Any>?, response: Response<*>?, e: Throwable?) {
                            super.onResponse(result, response, e)
                            // The progress bar closes on any response, but the success dialog
                            // opens only when dataCorrect is set.
                            progressBar.dismiss()
                            if (dataCorrect) {
                                showRecommendSucess()
                            }
                        }
                    })
            // Posted as soon as the request is queued, not after it succeeds.
            TenantDigStatisticsManager.postRecommendSelectSendRecommendEvent(houseDelCode)
        }
    }

    internal fun showRecommendSucess() {
        val dialog = MyAlertDialog(this@TenantEditRecommendTagActivity)
                .setMessage(UIUtils.getString(R.string.recommend_success_dialog_message))
                .setIcon(R.drawable.house_recommend_success)
                .setPositiveButton(R.string.recommend_success_to_detail, DialogInterface.OnClickListener { _, _ ->
                    mHouseDelCode?.let {
                        // finish runs without setResult, so the caller gets the default canceled
                        // result.
                        HouseRecommendDetailActivity.startActivity(this@TenantEditRecommendTagActivity, it)
                        finish()
                    }
                })
                .setNegativeButton(R.string.recommend_success_to_demend, DialogInterface.OnClickListener { _, _ ->
                    setResult(Activity.RESULT_OK)
                    finish()
                })
        // The dialog cannot be cancelled, so the user must pick one of the two buttons.
        dialog.setCancelable(false)
        dialog.show()
    }

    companion object {

        @JvmStatic
        fun startActivityForResult(activity: Activity, demandId: String, houseDelCode: String, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, TenantEditRecommendTagActivity::class.java).apply {
                putExtra("demandId", demandId)
                putExtra("houseDelCode", houseDelCode)
            }, requestCode)
        }
    }

}
