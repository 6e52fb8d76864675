/*
 * Fetches the my-demand filter config as soon as the view is created and adds one selection tab
 * for each group that has options. A group gets a two-level tab when any of its options has
 * sub-options. Every tab writes its choice into mParams and then calls refreshList, which hands a
 * copy of the whole map to the parent. If the parent implements SearchConfigChangeListener, it
 * also learns whether the config loaded. The pending request is cancelled in onDestroyView.
 */
package com.cydetec.alliance.tenant.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment
import com.cydetec.alliance.common.view.selection.SelectionTabGroup
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.listener.SearchConfigChangeListener
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.alliance.tenant.util.SelectionTabHelper
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import retrofit2.Response

/**
 * The filter tabs of my demands, built from their search config; the parent
 * (SearchConfigChangeListener) hears when the config loaded or failed and every filter change.
 */
class CustomerDemandTabFragment : PluginBaseFragment() {
    private lateinit var mSelectionTabGroup: SelectionTabGroup
    /**
     * Current filter choices, written in place by the callbacks that SelectionTabHelper installs;
     * only copies of it leave this fragment.
     */
    private val mParams: HashMap<String, String> = HashMap()
    private var mConfigCall: HttpCall<Result<TenantSearchConfigVo>>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tenant_fragment_selection_tab_group, container, false)
        mSelectionTabGroup = view.findViewById(R.id.tenant_house_selection_tab)
        // mSelectionTabGroup is assigned before the request starts, so the callback can add tabs
        // whenever it arrives.
        loadData()
        return view
    }

    private fun loadData() {
        mConfigCall = ServiceGenerator.createService(TenantApi::class.java).getCustomerDemandSearchConfig()
        mConfigCall?.enqueue(object : LinkCallbackAdapter<Result<TenantSearchConfigVo>>(activity) {
            override fun onResponse(result: Result<TenantSearchConfigVo>?, response: Response<*>?, t: Throwable?) {
                super.onResponse(result, response, t)
                // Null when there is no parent fragment or the parent does not implement the
                // listener; load results then go unreported.
                val listener = parentFragment as? SearchConfigChangeListener
                if (dataCorrect && result?.data != null) {
                    result.data.items?.forEach { config ->
                        val children = config.children
                        if (children != null && children.isNotEmpty()) {
                            // One option with sub-options makes the whole group two-level. For
                            // example, children A (no sub-options) and B (two) give A an empty
                            // second column.
                            if (children.any { it.children != null && it.children.isNotEmpty() }) {
                                SelectionTabHelper.addTwoLevelData(mSelectionTabGroup, config, children, mParams) { refreshList() }
                            } else {
                                SelectionTabHelper.addOneLevelData(mSelectionTabGroup, config, children, mParams) { refreshList() }
                            }
                        }
                    }
                    // Reported even when items is null and no tab was added.
                    listener?.onLoadSuccess()
                } else {
                    listener?.onLoadFail()
                }
            }
        })
    }

    /**
     * Passes a copy, so later choices do not change a map the parent already holds.
     */
    private fun refreshList() {
        (parentFragment as? SearchConfigChangeListener)?.onConfigChanged(HashMap(mParams))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mConfigCall?.cancel()
    }

    companion object {
        val TAG: String = CustomerDemandTabFragment::class.java.simpleName
    }
}
