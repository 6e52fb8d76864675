/*
 * Hosts the square. loadConfig fetches the filter config; on failure it shows a retry that calls
 * loadConfig again. On success it builds the tabs and then adds the list child fragment once. Tab
 * choices write into mParams, and onFilterChanged passes a copy both to the list, which reloads,
 * and to the event bus. As the list's DataSourceFetchListener, it receives the first page's
 * broadcast lines and shows them joined in one TextView.
 */
package com.cydetec.alliance.tenant.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.view.ProgressLayout
import com.cydetec.alliance.common.view.selection.SelectionTabGroup
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.event.DemandSquareFilterChangeEvent
import com.cydetec.alliance.tenant.listener.DataSourceFetchListener
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.alliance.tenant.util.SelectionTabHelper
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import retrofit2.Response

/**
 * 需求广场: the square's filter tabs (from the square's search config), the broadcast line and the
 * demand list. A filter change reloads the list and is posted as a DemandSquareFilterChangeEvent.
 */
class DemandSquareSourceFragment : PluginBaseFragment(), DataSourceFetchListener {
    private lateinit var mProgressLayout: ProgressLayout
    private lateinit var mSelectionTabGroup: SelectionTabGroup
    private lateinit var mBroadcast: TextView
    private val mParams: HashMap<String, String> = HashMap()
    private var mConfigCall: HttpCall<Result<TenantSearchConfigVo>>? = null
    /**
     * Null until the first successful config load; showList creates it at most once.
     */
    private var mListFragment: DemandSquareListFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tenant_fragment_demand_square_source, container, false)
        mProgressLayout = view.findViewById(R.id.progress_layout)
        mSelectionTabGroup = view.findViewById(R.id.tenant_square_selection_tab)
        mBroadcast = view.findViewById(R.id.tenant_square_broadcast_tv)
        mProgressLayout.setOnRetryClickListener { loadConfig() }
        loadConfig()
        return view
    }

    private fun loadConfig() {
        mProgressLayout.showLoading()
        // A retry cancels the request still in flight, so two responses cannot both build tabs.
        mConfigCall?.cancel()
        mConfigCall = ServiceGenerator.createService(TenantApi::class.java).getDemandSquareSearchConfig()
        mConfigCall?.enqueue(object : LinkCallbackAdapter<Result<TenantSearchConfigVo>>(activity) {
            override fun onResponse(result: Result<TenantSearchConfigVo>?, response: Response<*>?, t: Throwable?) {
                super.onResponse(result, response, t)
                // A response that arrives after the fragment left its activity is dropped, so
                // neither the views nor the child fragment manager are touched.
                if (!isAdded) return
                if (dataCorrect && result?.data != null) {
                    initTabs(result.data)
                    showList()
                } else {
                    mProgressLayout.showFailed()
                }
            }
        })
    }

    private fun initTabs(data: TenantSearchConfigVo) {
        // Cleared first, so a second successful load does not stack duplicate tabs.
        mSelectionTabGroup.clearTabs()
        data.items?.forEach { config ->
            val children = config.children
            if (children != null && children.isNotEmpty()) {
                if (children.any { it.children != null && it.children.isNotEmpty() }) {
                    SelectionTabHelper.addTwoLevelData(mSelectionTabGroup, config, children, mParams) { onFilterChanged() }
                } else {
                    SelectionTabHelper.addOneLevelData(mSelectionTabGroup, config, children, mParams) { onFilterChanged() }
                }
            }
        }
        // Hidden only when items is null or empty. Groups without options add no tab, but they
        // still leave the bar visible.
        mSelectionTabGroup.visibility = if (data.items.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun showList() {
        mProgressLayout.showContent()
        if (mListFragment == null) {
            mListFragment = DemandSquareListFragment()
            // commitAllowingStateLoss lets the commit go through even when the callback runs after
            // state was saved, accepting that the transaction may be lost on restore.
            childFragmentManager.beginTransaction()
                    .replace(R.id.tenant_square_list_container, mListFragment!!, DemandSquareListFragment.TAG)
                    .commitAllowingStateLoss()
        }
    }

    private fun onFilterChanged() {
        val params = HashMap(mParams)
        // A change made before the list fragment is added is not passed to it, though the event is
        // still posted.
        mListFragment?.let { if (it.isAdded) it.refreshList(params) }
        PluginEventBusUtil.post(DemandSquareFilterChangeEvent(params))
    }

    override fun onDataFetched(broadcasts: List<String>?) {
        // Empty lines are dropped and the rest joined by four spaces, so ["A", "", "B"] shows "A
        // B". A null or all-empty list hides the line.
        val text = broadcasts?.filter { !TextUtils.isEmpty(it) }?.joinToString("    ")
        mBroadcast.text = text
        mBroadcast.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mConfigCall?.cancel()
    }
}
