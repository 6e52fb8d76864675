/*
 * Shows one recommended house as a card on top and a pager of four list fragments below, one per
 * type code "0", "3", "1" and "2". onInitIntentData reads the house code from the intent, and both
 * getLinkCall's detail request and every fragment use it. fillView receives the loaded
 * HouseItemCardViewVo and builds titles, tabs and fragments in one fixed order, so mTitleList,
 * mFragmentList, tab positions and pager pages share indices. Bus events later rewrite one tab's
 * count label. Each list's scroll callbacks switch the drag layout's touch mode.
 */
package com.cydetec.alliance.tenant.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.AbsListView

import com.ke.eventbus.PluginEventBusIPC
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.util.WaterMarkUtil
import com.cydetec.alliance.common.view.WhiteTabHost
import com.cydetec.alliance.common.view.dragtoplayout.AttachUtil
import com.cydetec.alliance.common.view.dragtoplayout.DragTopLayout
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.event.UpdateTabHostCountEvent
import com.cydetec.alliance.tenant.fragment.HouseRecommendDetailListFragment
import com.cydetec.alliance.tenant.model.HouseItemCardViewVo
import com.cydetec.alliance.tenant.view.BigHouseItemCardView
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.router2.annotation.Route
import com.cydetec.sdk.analytics.annotations.PageId
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.Subscribe

@PageId("rfq_myRec")
@Route(value = ["lianjiaatom://tenant/recommend_house_detail", "linkalliance://tenant/recommend_house_detail"])
class HouseRecommendDetailActivity : PluginBaseLinkActivity<HouseItemCardViewVo>(),
    AbsListView.OnScrollListener {

    private val PLUGIN_EVENTBUS_CLASSNAME: String = PluginEventBusIPC::class.java.simpleName
    private lateinit var mTabHost: WhiteTabHost
    private lateinit var mHouseCardView: BigHouseItemCardView
    private lateinit var mDragTopLayout: DragTopLayout
    private lateinit var mViewPager: ViewPager
    /**
     * initTab fills this list in tab order, so entry i is pager page i and tab i.
     */
    private var mFragmentList: ArrayList<HouseRecommendDetailListFragment> = ArrayList()
    private var mPagerAdapter: FmPagerAdapter? = null
    private var mHouseDetailVo: HouseItemCardViewVo? = null
    private var mTitleList: ArrayList<String> = ArrayList()
    /**
     * onInitIntentData sets this, and getLinkCall and getFragmentByType read it; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var mHouseCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        // Registered here and unregistered in onDestroy, so updateTabHostTitle gets
        // UpdateTabHostCountEvent only while the activity exists.
        PluginEventBusUtil.register(this)
    }


    override fun onInitIntentData() {
        super.onInitIntentData()
        // The key must match the one the companion startActivity writes.
        mHouseCode = intent.getStringExtra("houseDelCode")
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_activity_house_recommend_detail
    }

    override fun getLinkCall(): HttpCall<Result<HouseItemCardViewVo>> {
        return ServiceGenerator.createService(TenantApi::class.java).getRecommendHouseDetail(mHouseCode)
    }

    override fun initView(view: View?) {
        // Sets a watermark built from the current user code as the background of mProgressLayout.
        WaterMarkUtil.setWatermarkBitmapBackground(this, mProgressLayout, CommonMethodRouterUtil.getUserCode())
        mTabHost = findViewById(R.id.tab_host)
        mHouseCardView = findViewById(R.id.house_card_view)
        mDragTopLayout = findViewById(R.id.drag_top_layout)
        mViewPager = findViewById(R.id.viewpager)
        mHouseCardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When the analytics bridge returns 1, the click stops here and no navigation
                // happens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return
                }
                CommonMethodRouterUtil.goToHouseDetailActivity(this@HouseRecommendDetailActivity, mHouseCode)
            }
        })
    }

    /**
     * Appends the title, the tab and the fragment together, keeping the three lists index-aligned;
     * the order of calls sets each tab's position.
     */
    private fun initTab(type: String, num: String?) {
        val title = getTabHostTitle(type, num)
        mTitleList.add(title)
        mTabHost.addTab(title)
        mFragmentList.add(getFragmentByType(mHouseCode, type))
    }

    override fun fillView(data: HouseItemCardViewVo) {
        // A detail without houseDelCode counts as empty: a toast is shown and the screen closes
        // before any tab or adapter exists.
        if (TextUtils.isEmpty(data.houseDelCode)){
            ToastUtilWrapper.toast(R.string.tenant_recommend_house_data_empty)
            finish()
            return
        }
        mHouseDetailVo = data

        mHouseDetailVo?.run {
            mHouseCardView.setData(this)
            // Tab order is total (0), pending (3), passed (1), refused (2); updateTabHostTitle
            // maps types back to these positions, so both must change together.
            initTab("0", numInfo?.totalNum)
            initTab("3", numInfo?.pendingNum)
            initTab("1", numInfo?.passedNum)
            initTab("2", numInfo?.refusedNum)
            mPagerAdapter = FmPagerAdapter(mFragmentList, supportFragmentManager)
            mViewPager.adapter = mPagerAdapter
            // With four pages, a limit of 3 keeps every other page retained, so switching tabs
            // does not recreate a list.
            mViewPager.offscreenPageLimit = 3
            mTabHost.setupWithViewPager(mViewPager)
            // Tab clicks move the pager here, and page changes select the tab below, keeping the
            // two in step.
            mTabHost.setItemSelectedListener(object : WhiteTabHost.OnItemSelectedListener {
                override fun onItemSelected(position: Int) {
                    mViewPager.currentItem = position
                }
            })
            mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    val fragment: HouseRecommendDetailListFragment = mFragmentList[position]
                    // Only fragments already added to the fragment manager get onRefresh on
                    // selection.
                    if (fragment.isAdded) {
                        fragment.onRefresh()
                    }
                    mTabHost.setItemSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })

        }

    }


    private fun getFragmentByType(houseId: String, type: String): HouseRecommendDetailListFragment {
        // The cast narrows the factory result; registering this activity as scroll listener routes
        // every list's scroll into onScroll.
        val fragment: HouseRecommendDetailListFragment =
                HouseRecommendDetailListFragment.newInstanceWithParameters(houseId, type) as HouseRecommendDetailListFragment
        fragment.setListOnScrollListener(this)
        return fragment
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // On every scroll callback, passes AttachUtil's verdict for the list view to the drag
        // layout's touch mode.
        mDragTopLayout.setTouchMode(AttachUtil.isAdapterViewAttach(view))
    }

    /**
     * Pages come from the list passed in, which fillView gives as mFragmentList; titles come from
     * mTitleList by the same index.
     */
    inner class FmPagerAdapter(fragmentList: MutableList<out Fragment>?, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val fragmentList: List<Fragment>? = fragmentList

        override fun getItem(position: Int): Fragment {
            // Throws if the adapter was built with a null list.
            return fragmentList!![position]
        }

        override fun getCount(): Int {
            return CollectionUtil.size(fragmentList)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTitleList[position]
        }

    }

    /**
     * Example: appendNum("Total", "5") gives "Total(5)"; a null or empty strNum returns startStr
     * unchanged.
     */
    private fun appendNum(startStr: String, strNum: String?): String {
        if (TextUtils.isEmpty(strNum)) {
            return startStr
        }
        return StringBuilder(startStr).append("(").append(strNum).append(")").toString()
    }

    private fun getTabHostTitle(type: String, num: String?): String {
        when (type) {
            "0" -> {
                return appendNum(UIUtils.getString(R.string.tenant_demand_total_num), num)
            }
            "1" -> {
                return appendNum(UIUtils.getString(R.string.tenant_demand_pass_num), num)
            }
            "2" -> {
                return appendNum(UIUtils.getString(R.string.tenant_demand_refuse_num), num)
            }
            "3" -> {
                return appendNum(UIUtils.getString(R.string.tenant_demand_pending_num), num)
            }
        }
        // A type outside "0" to "3" gets an empty title.
        return ""
    }

    @Subscribe
    fun updateTabHostTitle(tabHostCountEvent: UpdateTabHostCountEvent) {
        // Turns the type into the 1-based tab position initTab used: "0"→1, "3"→2, "1"→3, anything
        // else (including "2")→4. For example, type "3" with count 7 updates tab index 1 to the
        // pending label plus "(7)".
        val position: Int =
                when (tabHostCountEvent.type) {
                    "0" -> {
                        1
                    }
                    "3" -> {
                        2
                    }
                    "1" -> {
                        3
                    }
                    else -> {
                        4
                    }
                }
        mTabHost.updateTabTextByPosition(position - 1, getTabHostTitle(tabHostCountEvent.type, tabHostCountEvent.count.toString()))
    }
    override fun onDestroy() {
        super.onDestroy()
        PluginEventBusUtil.unregister(this)
    }


    companion object {
        @JvmStatic
        fun startActivity(activity: Activity, houseCode: String) {
            val intent = Intent(activity, HouseRecommendDetailActivity::class.java)
            intent.putExtra("houseDelCode", houseCode)
            activity.startActivity(intent)
        }
    }
}
