/*
 * Lets the user reject a recommended listing for a demand by choosing reason tags, typing a
 * remark, or both. It is launched through the companion's startActivityForResult, which puts the
 * demand id and listing code in the intent; onCreate reads them back. It overrides hooks of
 * TenantTagBaseActivity to supply the tag request, react to tag taps and handle submission. A tag
 * whose pop type is "refuse" first opens a confirmation dialog, whose answer goes back through the
 * tag callback. A successful submit shows a dialog that returns RESULT_OK and closes the screen.
 */
package com.cydetec.alliance.tenant.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ListView
import android.widget.TextView

import com.cydetec.alliance.common.base.ResourceListAdapter
import com.cydetec.alliance.common.dialog.MyAlertDialog
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.MyProgressBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.model.NumberInfoVo
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.alliance.tenant.view.TagListAdapter
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.annotations.PageId

import java.util.HashMap

import retrofit2.Response

/**
 * 租客-拒绝算差原因页
 */
@PageId("rfq_jujue")
class TenantRefuseReasonEditActivity : TenantTagBaseActivity() {

    /**
     * Read from the launch intent in onCreate. The launcher only starts this screen when both ids
     * are non-empty.
     */
    private var mDemandId: String? = null
    /**
     * 房源编号
     */
    private var mHouseDelCode: String? = null
    /**
     * Created in onCreate, so it exists before any submit. It is shown when a submit passes
     * validation and dismissed when the response arrives.
     */
    private lateinit var mProgressBar: MyProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mProgressBar = MyProgressBar(this)
        mDemandId = intent.getStringExtra("demandId")
        mHouseDelCode = intent.getStringExtra("houseDelCode")
    }

    override fun initView(view: View?) {
        super.initView(view)
        mTitleBar.setTitleText(UIUtils.getString(R.string.tenant_refuse_reason_title))
        setEditText(UIUtils.getString(R.string.tenant_refuse_reason_edit_hint))
    }

    /**
     * The tag configuration request for this screen, fetched through TenantApi.getRefuseTagConfig.
     */
    override fun getTagLinkCall(): HttpCall<Result<TenantSearchConfigVo>> {
        return ServiceGenerator.createService(TenantApi::class.java).getRefuseTagConfig()
    }

    /**
     * The base handling runs first. Only a tag whose popVO.popType equals "refuse" gets the
     * confirmation dialog and the exposure analytics event, keyed by the tag value.
     */
    override fun onRefuseTagClick(configVo: ConfigVo, clickResultListener: TagListAdapter.RefuseTagClickResultCallback) {
        super.onRefuseTagClick(configVo, clickResultListener)
        if ("refuse" == configVo.popVO.popType) {
            showAlertDialog(configVo, clickResultListener)
            TenantDigStatisticsManager.postRefuseSpecialTagDialogExposed(configVo.value)
        }
    }

    /**
     * Submission is blocked only when there are no tags and the remark is null or "". One tag with
     * an empty remark passes, and so does a remark of spaces with no tags.
     */
    override fun onSubmitPressed(tags: HashMap<String, String>, remark: String?) {
        if (tags.isEmpty() && TextUtils.isEmpty(remark)) {
            ToastUtilWrapper.toast(R.string.tenant_refuse_reason_empty)
            return
        }
        mProgressBar.show()
        // The request is built only when both ids are non-null. dealRecommend always receives the
        // literal "2" alongside the remark and tag map.
        this.mDemandId?.let { demandId ->
            this.mHouseDelCode?.let { houseDelCode ->
                lifeCycle(ServiceGenerator.createService(TenantApi::class.java)
                        .dealRecommend(demandId, houseDelCode, "2", remark, tags))?.enqueue(object : LinkCallbackAdapter<Result<NumberInfoVo>>(this) {
                    override fun onResponse(result: Result<NumberInfoVo>?, response: Response<*>?, t: Throwable?) {
                        // Dismissed before the base handling, so the progress bar hides whatever
                        // the outcome. dataCorrect is checked after super.onResponse.
                        mProgressBar.dismiss()
                        super.onResponse(result, response, t)
                        if (dataCorrect) {
                            TenantDigStatisticsManager.postMyDemandDetailRejectRecommendClick(mHouseDelCode)
                            showSuccessDialog()
                        }
                    }
                })
            }
        }

    }

    /**
     * Both ordering effects come from the code. RESULT_OK is set only when the user taps the
     * positive button, and the activity then finishes. setCancelable(false) is applied after
     * show() so that button is the only way out.
     */
    fun showSuccessDialog() {
        val dialog = MyAlertDialog(this)
        dialog
                .setIcon(R.drawable.common_icon_alert_prompt)
                .setMessage(UIUtils.getString(R.string.tenant_refuse_success_dialog_message))
                .setPositiveButton(UIUtils.getString(R.string.tenant_refuse_success_dialog_sure), DialogInterface.OnClickListener { dialog, which ->
                    setResult(Activity.RESULT_OK)
                    finish()
                })
                .show()
        dialog.setCancelable(false)
    }

    /**
     * Fills the dialog list with popVO.content. Confirm reports true and cancel reports false to
     * the tag callback, each followed by its own analytics event for the tag value.
     */
    private fun showAlertDialog(configVo: ConfigVo, clickResultListener: TagListAdapter.RefuseTagClickResultCallback) {
        var adapter = RefuseListAdapter(this, R.layout.tenant_item_refuse_reason_dialog)
        adapter.setDatas(configVo.popVO.content)
        val dialog = MyAlertDialog(this)
        dialog.setView(R.layout.tenant_dialog_refuse_reason_list)
                .setPositiveButton(UIUtils.getString(R.string.tenant_refuse_alert_dialog_sure), DialogInterface.OnClickListener { dialog, which ->
                    clickResultListener.refuseTagResult(true)
                    TenantDigStatisticsManager.postRefuseSpecialTagDialogSureClick(configVo.value)
                })
                .setNegativeButton(UIUtils.getString(R.string.tenant_refuse_alert_dialog_cancel), DialogInterface.OnClickListener { dialog, which ->
                    clickResultListener.refuseTagResult(false)
                    TenantDigStatisticsManager.postRefuseSpecialTagDialogCancelClick(configVo.value)
                })
                .setConfirmTextColor(UIUtils.getColor(R.color.color_4a4e59))
                .setCancelTextColor(UIUtils.getColor(R.color.color_4a4e59))
                .show()
        dialog.setCancelable(false)
        // Looked up after show(). The cast assumes the tenant_dialog_refuse_reason_list layout
        // contains a ListView with id listView.
        val listView = dialog.findViewById(R.id.listView) as ListView
        listView.setAdapter(adapter)
    }

    /**
     * Binds each String item to the tv_item TextView of the row layout passed in.
     */
    class RefuseListAdapter(mContext: Context, resourceId: Int) : ResourceListAdapter<String>(mContext, resourceId) {

        override fun bindView(convertView: View?, position: Int, item: String?) {
            convertView?.let {
                val holder: ViewHolder
                // A fresh row gets a new ViewHolder stored in its tag. A reused row takes its
                // holder from the tag, so findViewById runs once per row view. A null convertView
                // binds nothing.
                if (null == convertView.tag) {
                    holder = ViewHolder(it)
                    convertView.tag = holder
                } else {
                    holder = convertView.tag as ViewHolder
                }

                holder.run {
                    tvItem.text = item
                }
            }

        }

        inner class ViewHolder(view: View) {
            var tvItem: TextView

            init {
                tvItem = view.findViewById<TextView>(R.id.tv_item)
            }
        }
    }

    companion object {
        /**
         * A mutable value of 1. The launcher below takes its request code as a parameter rather
         * than reading this field.
         */
        var CUSTOMER_DEMAND_DETAIL_REQUEST_CODE = 1

        /**
         * @param demandId      需求编号
         * @param houseDelCode  房源编号
         */
        fun startActivityForResult(demandId: String?, houseDelCode: String?, activity: Activity, requestCode: Int) {
            // If either id is null or empty, nothing is started and the caller gets no result.
            if (!TextUtils.isEmpty(demandId) && !TextUtils.isEmpty(houseDelCode)) {
                val intent = Intent(activity, TenantRefuseReasonEditActivity::class.java)
                intent.putExtra("demandId", demandId)
                intent.putExtra("houseDelCode", houseDelCode)
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }
}
