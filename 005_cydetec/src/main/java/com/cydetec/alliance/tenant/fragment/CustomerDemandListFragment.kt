/*
 * Shows a paged list of customer demands loaded through TenantApi and filtered by a parameter map
 * that can be swapped at runtime. The base list class drives paging through getLinkCall,
 * createAdapter, fillView and onItemClick, and each request reads mParams as it is at that moment.
 * The fragment stays registered on the default EventBus from onCreate until onDestroy, so a
 * tag-change event reloads the list.
 */
package com.cydetec.alliance.tenant.fragment

import android.os.Bundle
import android.view.View
import com.cydetec.alliance.common.base.BaseDataAdapter
import com.cydetec.alliance.common.base.plugin.fragment.PluginSimpleLinkListFragment
import com.cydetec.alliance.common.model.ListVo
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.CustomerDemandDetailActivity
import com.cydetec.alliance.tenant.adapter.CustomerDemandListAdapter
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.event.CustomerDemandListTagChangeEvent
import com.cydetec.alliance.tenant.model.CustomerDemandListItem
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @desc 客户需求列表
 */
class CustomerDemandListFragment : PluginSimpleLinkListFragment<CustomerDemandListItem>() {

    /**
     * Filter map sent with every page request; it is replaced only by a non-empty map in
     * refreshList.
     */
    private var mParams: HashMap<String, String> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_demand_list
    }

    override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<ListVo<CustomerDemandListItem>>> {
        return ServiceGenerator.createService(TenantApi::class.java).getCustomerDemandList(offset, pageSize, mParams)
    }

    override fun createAdapter(): BaseDataAdapter<CustomerDemandListItem> {
        return CustomerDemandListAdapter(context!!)
    }

    override fun onItemClick(view: View?, position: Int, data: CustomerDemandListItem?) {
        // Items without a demandId are ignored; otherwise the detail screen opens for that id.
        data?.demandId?.apply {
            CustomerDemandDetailActivity.startActivity(activity!!, this)
        }
    }

    fun refreshList(params: HashMap<String, String>) {
        // An empty map leaves the earlier filters in place, so passing one cannot clear the
        // filters.
        if (!params.isEmpty()) {
            mParams = params
        }
        // Selecting the index equal to the header count jumps to the first data row, past any
        // header views.
        listView.headerViewsCount.let {
            mListView.setSelection(it)
        }

        // The pending request is cancelled before reloading so the reload starts fresh with the
        // new filters.
        cancelRequest()
        onRefresh()
    }

    override fun fillView(data: ListVo<CustomerDemandListItem>?) {
        // Sets the empty-state text from the server's prompt before the base class renders the
        // page.
        mProgressLayout.setNoContentInfo(data?.prompt)
        super.fillView(data)
    }

    @Subscribe
    fun updateListTags(event: CustomerDemandListTagChangeEvent) {
        onRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        val TAG: String = CustomerDemandListFragment::class.java.simpleName
    }
}
