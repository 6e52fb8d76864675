/*
 * Requests a square demand by the id from its intent and hands the result to
 * TenantDemandDetailPresenter, which fills the page. The presenter is made in initView, so it
 * exists before fillView runs. An OK result for DEMAND_DETAIL_REQUEST_CODE requests the demand
 * again, and the presenter fills the page anew.
 */
package com.cydetec.alliance.tenant.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.alliance.tenant.presenter.TenantDemandDetailPresenter
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.annotations.PageId

/**
 * A demand of the square (linkalliance://tenant/customer_demand_detail): its details, the customer's
 * preferences, the agent and the recommendation counts; "recommend a house" opens the house
 * selection, and a recommendation sent from there reloads this page.
 */
@PageId("rfq_detail")
class SquareDemandDetailActivity : PluginBaseLinkActivity<DemandInfoVo>() {
    /**
     * Empty when the intent has no demandId extra; the request is then made with an empty id.
     */
    private var mDemandId: String = ""
    private lateinit var mPresenter: TenantDemandDetailPresenter

    override fun onInitIntentData() {
        mDemandId = intent.getStringExtra(EXTRA_DEMAND_ID) ?: ""
    }

    override fun getLayoutResId(): Int = R.layout.tenant_activity_square_demand_detail

    override fun getLinkCall(): HttpCall<Result<DemandInfoVo>> =
            ServiceGenerator.createService(TenantApi::class.java).getSquareDemandDetail(mDemandId)

    override fun initView(view: View?) {
        mPresenter = TenantDemandDetailPresenter(this)
    }

    override fun fillView(vo: DemandInfoVo) {
        mPresenter.fillView(vo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results leave the page as it is.
        if (requestCode == DEMAND_DETAIL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            performRequest()
        }
    }

    companion object {
        /**
         * A screen started from this page must be started with this request code for its OK result
         * to trigger the reload.
         */
        const val DEMAND_DETAIL_REQUEST_CODE = 0x101
        const val EXTRA_DEMAND_ID = "demandId"

        @JvmStatic
        fun startActivity(activity: Activity, demandId: String) {
            val intent = Intent(activity, SquareDemandDetailActivity::class.java)
            intent.putExtra(EXTRA_DEMAND_ID, demandId)
            activity.startActivity(intent)
        }
    }
}
