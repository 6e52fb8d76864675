/*
 * Shows a paged list of recommended houses. The base list class asks getLinkCall for each page by
 * offset and page size, and this fragment adds the current filter map to every request.
 * refreshList takes new filters, scrolls back to the first data row, cancels the pending request
 * and reloads. Tapping an item opens the detail screen with that house's code.
 */
package com.cydetec.alliance.tenant.fragment

import android.view.View

import com.cydetec.alliance.common.base.BaseDataAdapter
import com.cydetec.alliance.common.base.plugin.fragment.PluginSimpleLinkListFragment
import com.cydetec.alliance.common.model.ListVo
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.HouseRecommendDetailActivity
import com.cydetec.alliance.tenant.adapter.RecommendHouseListAdapter
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

class RecommendHouseListFragment : PluginSimpleLinkListFragment<HouseItemCardViewVo>() {
    /**
     * Filter map sent with every page request. refreshList replaces it only with a non-empty map,
     * so an empty map keeps the filters already in use.
     */
    private var mParams: HashMap<String, String> = HashMap()
    override fun getLayoutResId(): Int = R.layout.tenant_fragment_recommend_house_list

    override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<ListVo<HouseItemCardViewVo>>> {
        return ServiceGenerator.createService(TenantApi::class.java).getRecommendHouseList(offset, pageSize, mParams)
    }

    override fun createAdapter(): BaseDataAdapter<HouseItemCardViewVo> {
        return RecommendHouseListAdapter(activity!!)
    }

    override fun onItemClick(view: View?, position: Int, data: HouseItemCardViewVo?) {
        data?.let {
            // Items with a null houseDelCode do nothing when tapped.
            it.houseDelCode?.let {
                code ->
                    HouseRecommendDetailActivity.startActivity(activity!!, code)
            }
        }
    }

    fun refreshList(params: HashMap<String, String>) {
        if (!params.isEmpty()) {
            this.mParams = params
        }
        // The header count is the position of the first data row, so with one header the list
        // jumps to position 1, just below the headers.
        val count = listView.headerViewsCount
        mListView.setSelection(count)
        // The pending request is cancelled before onRefresh so the reload starts from the first
        // page with the new filters.
        cancelRequest()
        onRefresh()
    }

    override fun fillView(data: ListVo<HouseItemCardViewVo>?) {
        // The server's prompt becomes the empty-list text before the base class fills the list.
        mProgressLayout.setNoContentInfo(data?.prompt)
        super.fillView(data)
    }

    companion object {
        val TAG = RecommendHouseListFragment::class.java.simpleName
        fun newInstance(): RecommendHouseListFragment = RecommendHouseListFragment()
    }
}
