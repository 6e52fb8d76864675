/*
 * Loads the recommended-house search configuration and builds the filter tabs from it. It reports
 * to the parent fragment through SearchConfigChangeListener: onLoadFail when the load fails,
 * onLoadSuccess before any tab is built. The request starts in onCreateView and is cancelled in
 * onDestroyView. Each tab writes its selection into the shared mParams map and calls refreshList,
 * which hands that same map to the parent's onConfigChanged.
 */
package com.cydetec.alliance.tenant.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.view.selection.SelectionTabGroup
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.alliance.tenant.listener.SearchConfigChangeListener
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.alliance.tenant.util.SelectionTabHelper
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

import retrofit2.Response

class RecommendHouseTabFragment : PluginBaseFragment() {
    private lateinit var mSelectionTabGroup: SelectionTabGroup
    /**
     * Filled by the tabs built through SelectionTabHelper. The list fragment stores this same
     * instance once it is non-empty, so later tab edits reach it too.
     */
    private var mParams: HashMap<String, String> = HashMap()
    /**
     * Assigned in loadData from onCreateView. onDestroyView reads it, so it must run after a view
     * was created.
     */
    private lateinit var mRecommendConfigCall: HttpCall<Result<TenantSearchConfigVo>>

    override fun onCreate(savedInstanceState: Bundle?) {
        // This sets the soft input mode on the whole host activity window, not just this fragment,
        // so the keyboard pans the content instead of resizing it.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tenant_fragment_selection_tab_group, container, false)
        mSelectionTabGroup = view.findViewById(R.id.tenant_house_selection_tab)
        loadData()
        return view
    }

    private fun loadData() {
        mRecommendConfigCall = ServiceGenerator.createService(TenantApi::class.java).getRecommendHouseSearchConfig()
        mRecommendConfigCall.enqueue(object : LinkCallbackAdapter<Result<TenantSearchConfigVo>>(activity) {
            override fun onResponse(response: Result<TenantSearchConfigVo>?, call: Response<*>?, t: Throwable?) {
                super.onResponse(response, call, t)
                // super.onResponse runs first and dataCorrect is read after it. A null response or
                // null data also takes the failure branch.
                if (dataCorrect && response != null && response.data != null) {
                    initSelectionTabs(response.data)
                } else {
                    ((parentFragment as? SearchConfigChangeListener))?.onLoadFail()
                }
            }
        })
    }

    private fun initSelectionTabs(data: TenantSearchConfigVo?) {
        if (data != null) {
            (parentFragment as? SearchConfigChangeListener)?.onLoadSuccess()
            val configs: MutableList<ConfigVo>? = data.items
            // Each top-level config becomes one tab group. Configs without children are skipped.
            if (configs != null && !configs!!.isEmpty()) {
                for (config: ConfigVo in configs!!) {
                    val children: ArrayList<ConfigVo>? = config.children
                    if (children!= null && !children!!.isEmpty()) {
                        val tabs: Array<ConfigVo> = children.toTypedArray()
                        val childs: Array<Array<ConfigVo>?> = arrayOfNulls<Array<ConfigVo>>(tabs.size)
                        // Turns true if any child has sub-options. For example, three children
                        // where only the second has children still use the two-level tab.
                        var isTwoLevelSelection: Boolean = false
                        var i: Int = 0
                        tabs.forEach {
                            val tab: ConfigVo = it
                            if (tab.children != null && tab.children.size > 0) {
                                childs[i] = tab.children.toTypedArray()
                                isTwoLevelSelection = true
                            }
                            i++
                        }

                        if (isTwoLevelSelection) {
                            SelectionTabHelper.addTwoLevelData(mSelectionTabGroup, config, children, mParams, {
                                refreshList()
                            })
                        } else {
                            SelectionTabHelper.addOneLevelData(mSelectionTabGroup, config, children, mParams, {
                                refreshList()
                            })
                        }
                    }
                }
                // Posted once per load, after all groups are added, and only when items is
                // non-empty.
                TenantDigStatisticsManager.postRecommendHouseTabShowed()
            }
        }
    }


    /**
     * 更新房源列表
     */
    private fun refreshList() {
        (parentFragment as? SearchConfigChangeListener)?.onConfigChanged(mParams)
    }

    companion object {
        val TAG = RecommendHouseTabFragment::class.java.simpleName
        fun newInstance(): RecommendHouseTabFragment = RecommendHouseTabFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the config request if it is not cancelled already, so the callback does not
        // report after the view is gone.
        if (!mRecommendConfigCall.isCanceled) {
            mRecommendConfigCall.cancel()
        }
    }
}
