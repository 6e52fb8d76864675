/*
 * Shows a paged recycler list of customer demands of the rush type, with wide dividers between
 * rows. Tapping a row opens that demand's detail screen. The service API is created once in
 * onCreate, and getLinkCall reuses it for every page.
 */
package com.cydetec.alliance.tenant.fragment

import android.os.Bundle
import android.view.View

import com.cydetec.alliance.common.base.recyclerview.BaseLinkRecyclerViewFragment
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter
import com.cydetec.alliance.common.view.DividerItemDecoration
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.SquareDemandDetailActivity
import com.cydetec.alliance.tenant.adapter.DemandSquareListAdapter
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.model.DemandCardListVo
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

class RushCustomerDemandFragment : BaseLinkRecyclerViewFragment<DemandInfoVo, DemandCardListVo<DemandInfoVo>>() {
    private lateinit var mTenantServiceApi: TenantApi
    /**
     * Nothing in this class adds entries, so every request sends this map empty.
     */
    private var mParams: HashMap<String, String> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTenantServiceApi = ServiceGenerator.createService(TenantApi::class.java)
    }

    override fun initView(view: View?) {
        super.initView(view)
        mRecyclerView.addItemDecoration(DividerItemDecoration(context, 1, R.drawable.tenant_wide_divider))
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_source_list_layout
    }

    override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<DemandCardListVo<DemandInfoVo>>>? {
        // The offset comes from mPageIndex times pageSize, not from the offset argument. For
        // example, page index 2 with a page size of 20 asks for items starting at 40.
        return mTenantServiceApi.getTenantDemandSquareList(mPageIndex * this.pageSize, this.pageSize, TYPE_RUSH_LIST,mParams)
    }

    override fun createAdapter(): CommonMultiTypeRvAdapter<DemandInfoVo> {
        return DemandSquareListAdapter(context!!, mRecyclerView)
    }

    override fun itemClick(view: View?, position: Int, data: DemandInfoVo) {
        // Rows with a null demandId do nothing when tapped.
        data.demandId?.let { demandId ->
            SquareDemandDetailActivity.startActivity(activity!!, demandId)
        }
    }

    companion object {
        /**
         * List-type code sent with every request to ask for the rush list.
         */
        const val TYPE_RUSH_LIST: Int = 0x02
    }
}
