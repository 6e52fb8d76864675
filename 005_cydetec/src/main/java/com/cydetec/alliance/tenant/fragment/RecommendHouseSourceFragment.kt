/*
 * Hosts the filter tab fragment and, beneath it, the recommended-house list. The tab child reports
 * back through SearchConfigChangeListener. onLoadSuccess shows the content and adds the list.
 * onLoadFail shows the failure state. onConfigChanged passes new filters to the list's
 * refreshList.
 */
package com.cydetec.alliance.tenant.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment
import com.cydetec.alliance.common.view.ProgressLayout
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.listener.SearchConfigChangeListener

class RecommendHouseSourceFragment : PluginBaseFragment(), SearchConfigChangeListener {
    private lateinit var mProgressLayout: ProgressLayout
    /**
     * Set only in onLoadSuccess, so onConfigChanged needs a successful config load before it can
     * read this.
     */
    private lateinit var mListFragment: Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tenant_fragment_recommend_house_source, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        mProgressLayout = view.findViewById(R.id.progress_layout)
        var fragment = RecommendHouseTabFragment.newInstance()
        // commitAllowingStateLoss lets the transaction commit even after the host's state has been
        // saved.
        childFragmentManager.beginTransaction().replace(R.id.tenant_recommend_house_selection_tab_container, fragment, RecommendHouseTabFragment.TAG).commitAllowingStateLoss()
    }

    override fun onLoadSuccess() {
        mProgressLayout.showContent()
        mListFragment = RecommendHouseListFragment.newInstance()
        childFragmentManager.beginTransaction().replace(R.id.tenant_recommend_house_list_container, mListFragment, RecommendHouseListFragment.TAG).commitAllowingStateLoss()
    }

    override fun onLoadFail() {
        mProgressLayout.showFailed()
    }

    override fun onConfigChanged(params: HashMap<String, String>) {
        // Filters are dropped while the list fragment is not yet attached.
        if (mListFragment.isAdded) {
            (mListFragment as RecommendHouseListFragment).refreshList(params)
        }
    }
}
