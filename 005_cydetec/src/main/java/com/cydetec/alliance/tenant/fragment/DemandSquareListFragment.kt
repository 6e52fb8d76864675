/*
 * Shows the square's demand list page by page: the base class asks getLinkCall for each page and
 * passes the response to fillView. On the first page, fillView reports the broadcast lines to the
 * parent. It also puts one synthetic RushCustomerDemandVo, holding extraList, in front of the
 * server's items, and DemandSquareListAdapter binds items by their type. refreshList swaps in a
 * new filter map and restarts from the first page.
 */
package com.cydetec.alliance.tenant.fragment

import android.view.View
import com.cydetec.alliance.common.base.recyclerview.BaseLinkRecyclerViewFragment
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter
import com.cydetec.alliance.common.view.DividerItemDecoration
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.SquareDemandDetailActivity
import com.cydetec.alliance.tenant.adapter.DemandSquareListAdapter
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.listener.DataSourceFetchListener
import com.cydetec.alliance.tenant.model.DemandCardListVo
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.alliance.tenant.model.RushCustomerDemandVo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

/**
 * The demand square's list. The first page's rush demands (extraList) head the list as one card;
 * its broadcast lines go to the parent (a DataSourceFetchListener).
 */
class DemandSquareListFragment : BaseLinkRecyclerViewFragment<DemandInfoVo, DemandCardListVo<DemandInfoVo>>() {
    /**
     * refreshList replaces this map instead of editing it. Every page request reads it, so later
     * pages use the same filters as the first.
     */
    private var mParams: HashMap<String, String> = HashMap()

    override fun initView(view: View?) {
        super.initView(view)
        mRecyclerView.addItemDecoration(DividerItemDecoration(context, 1, R.drawable.tenant_wide_divider))
    }

    override fun getLayoutResId(): Int = R.layout.tenant_source_list_layout

    /**
     * Always requests type TYPE_SQUARE_LIST, never the rush list.
     */
    override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<DemandCardListVo<DemandInfoVo>>>? {
        return ServiceGenerator.createService(TenantApi::class.java)
                .getTenantDemandSquareList(offset, pageSize, TYPE_SQUARE_LIST, mParams)
    }

    override fun fillView(data: DemandCardListVo<DemandInfoVo>) {
        // Only page index 0 reports broadcasts and gets the rush card, so later pages add no
        // further card.
        if (mPageIndex == 0) {
            (parentFragment as? DataSourceFetchListener)?.onDataFetched(data.broadcast)
            val rush = data.extraList
            // With 3 rush demands and 10 items, voList becomes 11 entries: the card, then the 10.
            // A null voList leaves only the card, and an empty extraList leaves voList unchanged.
            if (rush != null && rush.isNotEmpty()) {
                val card = RushCustomerDemandVo()
                card.rushCardContent = rush
                val list = ArrayList<DemandInfoVo>()
                list.add(card)
                data.voList?.let { list.addAll(it) }
                data.voList = list
            }
        }
        mProgressLayout.setNoContentInfo(data.prompt)
        super.fillView(data)
    }

    override fun createAdapter(): CommonMultiTypeRvAdapter<DemandInfoVo> = DemandSquareListAdapter(context!!, mRecyclerView)

    /**
     * An item whose demandId is null does nothing: no event and no navigation.
     */
    override fun itemClick(view: View?, position: Int, data: DemandInfoVo) {
        data.demandId?.let { demandId ->
            TenantDigStatisticsManager.postDemandSquareItemClick()
            SquareDemandDetailActivity.startActivity(activity!!, demandId)
        }
    }

    fun refreshList(params: HashMap<String, String>) {
        mParams = params
        // The old request is cancelled first, so a response built on the previous filters cannot
        // fill the list after the refresh.
        cancelRequest()
        onRefresh()
    }

    companion object {
        const val TYPE_SQUARE_LIST: Int = 0x01
        val TAG: String = DemandSquareListFragment::class.java.simpleName
    }
}
