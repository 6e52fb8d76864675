/*
 * Loads one demand by the id from its intent and, on the first fill, builds three tabs (pending,
 * passed, refused), each a recommend-house list fragment given the demand id and its relation
 * status. Later fills only rewrite the tab titles with the new counts. When a fragment reports a
 * pass or refuse, the titles take the counts it returns, every attached fragment reloads and an
 * event tells the demand list that this demand changed. An OK result from the refuse-reason screen
 * reloads the demand and does the same.
 */
package com.cydetec.alliance.tenant.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.WhiteTabHost
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.event.CustomerDemandListTagChangeEvent
import com.cydetec.alliance.tenant.fragment.CustomerDemandRecommendHouseListFragment
import com.cydetec.alliance.tenant.model.CustomerDemandDetailVo
import com.cydetec.alliance.tenant.model.NumberInfoVo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.annotations.PageId

/**
 * One of my demands (linkalliance://tenant/my_customer_demand_detail): the demand and the houses
 * recommended to it, in tabs by state (pending, passed, refused). Passing or refusing a house
 * reloads the lists and tells my demand list.
 */
@PageId("rfq_myDemand")
class CustomerDemandDetailActivity : PluginBaseLinkActivity<CustomerDemandDetailVo>() {
    /**
     * Empty when the intent lacks the extra; the request and the fragments then carry an empty id.
     */
    private var mDemandId: String = ""
    private lateinit var mTabHost: WhiteTabHost
    private lateinit var mViewPager: ViewPager
    /**
     * addTab fills mFragments and mTitles in step, so one index names one tab, its title and its
     * page.
     */
    private val mFragments = ArrayList<CustomerDemandRecommendHouseListFragment>()
    private val mTitles = ArrayList<String>()

    override fun onInitIntentData() {
        mDemandId = intent.getStringExtra(EXTRA_DEMAND_ID) ?: ""
    }

    override fun getLayoutResId(): Int = R.layout.tenant_activity_customer_demand_detail

    override fun getLinkCall(): HttpCall<Result<CustomerDemandDetailVo>> =
            ServiceGenerator.createService(TenantApi::class.java).getCustomerDemandDetail(mDemandId)

    override fun initView(view: View?) {
        mTabHost = findViewById(R.id.tab_host)
        mViewPager = findViewById(R.id.viewpager)
    }

    override fun fillView(vo: CustomerDemandDetailVo) {
        findViewById<TextView>(R.id.tvDemandDetailTitle).text = vo.title
        findViewById<TextView>(R.id.tvDemandDetailInfo).text = vo.detailInfo
        val status = findViewById<TextView>(R.id.tvDemandStatus)
        status.text = vo.statusName
        status.visibility = if (TextUtils.isEmpty(vo.statusName)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvDemandUpdateTime).text = UIUtils.getString(R.string.tenant_demand_maintain_time, vo.updateTime ?: "")
        // An empty list marks the first load: tabs and adapter are set up only once, because a
        // second round of addTab would append three more tabs.
        if (mFragments.isEmpty()) {
            // This order fixes the positions that updateTitles writes to: 0 pending, 1 passed, 2
            // refused.
            addTab(STATUS_PENDING, R.string.tenant_demand_pending_num, vo.numInfo?.pendingNum)
            addTab(STATUS_PASSED, R.string.tenant_demand_pass_num, vo.numInfo?.passedNum)
            addTab(STATUS_REFUSED, R.string.tenant_demand_refuse_num, vo.numInfo?.refusedNum)
            mViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment = mFragments[position]
                override fun getCount(): Int = mFragments.size
                override fun getPageTitle(position: Int): CharSequence = mTitles[position]
            }
            // With three pages, a limit of 2 keeps every page within reach of the current one, so
            // switching tabs does not drop any list.
            mViewPager.offscreenPageLimit = 2
            mTabHost.setupWithViewPager(mViewPager)
            // The listener moves the pager to the tab that was tapped.
            mTabHost.setItemSelectedListener(object : WhiteTabHost.OnItemSelectedListener {
                override fun onItemSelected(position: Int) {
                    mViewPager.currentItem = position
                }
            })
        } else {
            updateTitles(vo.numInfo)
        }
    }

    /**
     * relationStatus goes to the fragment as a request parameter next to the demand id, so each
     * page lists only the houses in that state.
     */
    private fun addTab(relationStatus: String, titleRes: Int, num: String?) {
        val title = title(titleRes, num)
        mTitles.add(title)
        mTabHost.addTab(title)
        val params = HashMap<String, String>()
        params["demandId"] = mDemandId
        params["relationStatus"] = relationStatus
        val fragment = CustomerDemandRecommendHouseListFragment.newInstanceWithParameters(params) as CustomerDemandRecommendHouseListFragment
        fragment.setOnDealRecommendSuccess(object : CustomerDemandRecommendHouseListFragment.OnDealRecommendSuccessListener {
            override fun onDealRecommendSuccess(numberInfo: NumberInfoVo) {
                updateTitles(numberInfo)
                refreshOthers()
            }
        })
        mFragments.add(fragment)
    }

    /**
     * With num "4" the title is the resource text followed by "(4)"; a null or empty count leaves
     * the plain text.
     */
    private fun title(titleRes: Int, num: String?): String =
            if (TextUtils.isEmpty(num)) UIUtils.getString(titleRes) else UIUtils.getString(titleRes) + "(" + num + ")"

    private fun updateTitles(numInfo: NumberInfoVo?) {
        // Does nothing before the three tabs exist or when the response has no counts, so the old
        // titles stay.
        if (numInfo == null || mTitles.size < 3) return
        mTabHost.updateTabTextByPosition(0, title(R.string.tenant_demand_pending_num, numInfo.pendingNum))
        mTabHost.updateTabTextByPosition(1, title(R.string.tenant_demand_pass_num, numInfo.passedNum))
        mTabHost.updateTabTextByPosition(2, title(R.string.tenant_demand_refuse_num, numInfo.refusedNum))
    }

    private fun refreshOthers() {
        // Reloads each fragment that is already attached, including the one that handled the
        // recommendation; fragments not attached are skipped.
        mFragments.forEach { if (it.isAdded) it.onRefresh() }
        // The event names this demand by its id for the demand list.
        PluginEventBusUtil.post(CustomerDemandListTagChangeEvent(mDemandId))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result under the refuse-reason screen's request code counts; the reload runs
        // fillView again, which only updates the titles because the tabs already exist.
        if (requestCode == TenantRefuseReasonEditActivity.CUSTOMER_DEMAND_DETAIL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            performRequest(false)
            refreshOthers()
        }
    }

    companion object {
        const val EXTRA_DEMAND_ID = "demandId"
        /**
         * Values sent as relationStatus; "3" is also the pending value the recommend-house adapter
         * checks before it shows the pass and refuse buttons.
         */
        const val STATUS_PASSED = "1"
        const val STATUS_REFUSED = "2"
        const val STATUS_PENDING = "3"

        @JvmStatic
        fun startActivity(activity: Activity, demandId: String) {
            val intent = Intent(activity, CustomerDemandDetailActivity::class.java)
            intent.putExtra(EXTRA_DEMAND_ID, demandId)
            activity.startActivity(intent)
        }
    }
}
