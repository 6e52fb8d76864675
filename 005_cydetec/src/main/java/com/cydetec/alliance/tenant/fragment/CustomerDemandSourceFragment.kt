/*
 * Hosts the demand screen: a tab fragment in the top placeholder and the demand list in the lower
 * one, both inside a progress layout. The tab fragment is added once in initView, and its tag
 * check keeps a recreated view from adding a second copy. The list fragment is placed only when
 * the plugin load succeeds. Filter changes received through SearchConfigChangeListener are passed
 * straight to it.
 */
package com.cydetec.alliance.tenant.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment
import com.cydetec.alliance.common.view.ProgressLayout
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.listener.SearchConfigChangeListener
import java.util.HashMap

class CustomerDemandSourceFragment : PluginBaseFragment(), SearchConfigChangeListener {

    private lateinit var progressLayout: ProgressLayout
    private lateinit var tabPlaceholder: FrameLayout
    private lateinit var listPlaceholder: FrameLayout
    private lateinit var listFragment: CustomerDemandListFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tenant_fragment_demand_group, container, false).apply {
            initView(this)
        }
    }

    private fun initView(view: View) {
        progressLayout = view.findViewById(R.id.progress_layout)
        tabPlaceholder = view.findViewById(R.id.tab_placeholder)
        listPlaceholder = view.findViewById(R.id.list_placeholder)
        // onConfigChanged depends on this property, which is set only here, with a new instance
        // each time the view is created.
        listFragment = CustomerDemandListFragment()

        if (childFragmentManager.findFragmentByTag(CustomerDemandTabFragment.TAG) == null) {
            childFragmentManager.beginTransaction()
                    .add(R.id.tab_placeholder, CustomerDemandTabFragment(), CustomerDemandTabFragment.TAG)
                    .commitAllowingStateLoss()
        }
    }

    override fun onLoadSuccess() {
        progressLayout.showContent()
        // The transaction uses replace rather than add, so a repeated success swaps in the current
        // instance instead of stacking a second list.
        childFragmentManager.beginTransaction()
                .replace(R.id.list_placeholder, listFragment, CustomerDemandListFragment.TAG)
                .commitAllowingStateLoss()
    }

    override fun onLoadFail() {
        progressLayout.showFailed()
    }

    override fun onConfigChanged(params: HashMap<String, String>) {
        listFragment.refreshList(params)
    }
}
