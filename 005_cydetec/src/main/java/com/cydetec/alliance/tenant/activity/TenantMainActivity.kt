/*
 * Hosts three fragment tabs in a swipeable pager and keeps the radio-button strip, the current
 * page, the title text and the analytics page id in step. TabManager records each tab's radio id,
 * fragment class and page id, and the adapter copies that list to build the fragments. A radio
 * check goes to TabManager, which finds the tab's position and calls back here to move the pager,
 * set the title and switch the page id. A swipe goes the other way: it checks the matching radio,
 * which then runs that same callback.
 */
package com.cydetec.alliance.tenant.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.WindowManager
import android.widget.RadioGroup

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.fragment.CustomerDemandSourceFragment
import com.cydetec.alliance.tenant.fragment.DemandSquareSourceFragment
import com.cydetec.alliance.tenant.fragment.RecommendHouseSourceFragment
import com.cydetec.common.ui.view.MyViewPager
import com.cydetec.router2.annotation.Route
import com.cydetec.sdk.analytics.annotations.PageId
import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo

/**
 * 三个Tab Fragment
 */
@PageId(value = "rfq_feed")
@Route(value = ["lianjiaatom://tenant/homepage", "linkalliance://tenant/homepage"])
class TenantMainActivity : PluginBaseActivity(), AnalyticsPageInfo {

    private lateinit var mViewPager: MyViewPager
    private lateinit var mRadioGroup: RadioGroup
    private lateinit var mTabManager: TabManager
    private lateinit var mTitleBar: LinkTitleBar
    private lateinit var mTabAdapter: MyAdapter

    /**
     * Indexed by tab position, so this order must match the positions given in initTabRadioGroup.
     */
    private val tabName = arrayOf(R.string.tenant_module_bottom_radio_square,
            R.string.tenant_module_bottom_radio_my_demand, R.string.tenant_module_bottom_radio_my_recommend)

    override fun onCreate(savedInstanceState: Bundle?) {
        //软键盘弹出时平移窗口
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tenant_main_page)
        mViewPager = findViewById(R.id.tenant_pager)
        mRadioGroup = findViewById(R.id.tenant_tab_container)
        mTabManager = TabManager(mRadioGroup)
        mTitleBar = findViewById(R.id.tenant_title_bar)

        // Tabs must be registered before MyAdapter is built, because the adapter copies the tab
        // list once in its constructor; a tab added later would never appear in the pager.
        initTabRadioGroup()

        mTabAdapter = MyAdapter(this, supportFragmentManager, mTabManager.getTabs())

        mTabManager.setOnTabCheckChangeListener(object : TabManager.OnTabCheckChangeListener {
            override fun onTabCheckChange(position: Int) {
                // Moving the pager fires onPageSelected, which checks this same radio again;
                // RadioGroup.check returns early for the id that is already checked, so the two
                // listeners do not loop.
                mViewPager.setCurrentItem(position, true)
                mTitleBar.setTitleText(UIUtils.getString(tabName[position]))
                // 切換pageId
                updatePageId(mTabManager.getTabs()[position].pageId)
            }
        })

        mViewPager.adapter = mTabAdapter
        // With three pages, a limit of 2 keeps both other pages within reach of any page, so
        // FragmentStatePagerAdapter never destroys a tab's fragment while switching.
        mViewPager.offscreenPageLimit = 2
        // A swipe only checks the radio; the title and page id are then updated through
        // onCheckedChanged and the tab listener above.
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mTabManager.updateTabChecked(position)
            }
        })
    }

    private fun initTabRadioGroup() {
        mTabManager.addTab(0, R.id.radio_primary, DemandSquareSourceFragment::class.java, null, "rfq_feed")
        mTabManager.addTab(1, R.id.radio_secondary, CustomerDemandSourceFragment::class.java, null, "rfq_myDemandList")
        mTabManager.addTab(2, R.id.radio_tertiary, RecommendHouseSourceFragment::class.java, null, "rfq_myRecList")
    }

    /**
     * getPageId reflects the last updatePageId call, so analytics see the page id of the current
     * tab rather than the fixed rfq_feed.
     */
    override fun getAnalyticsPageId(): String {
        return getPageId()
    }

    class MyAdapter(private val mContext: Context,
                    fm: FragmentManager,
                    tabs: List<TabManager.TabInfo>) : FragmentStatePagerAdapter(fm) {
        /**
         * A private copy, so tabs added to TabManager after construction are not shown.
         */
        private val mTabs = java.util.ArrayList<TabManager.TabInfo>()

        init {
            mTabs.addAll(tabs)
        }

        override fun getCount(): Int {
            return mTabs.size
        }

        override fun getItem(position: Int): Fragment {
            val info = mTabs[position]
            // Builds a new fragment from the class name and the tab's args (null for every tab
            // here) each time the pager asks for that position.
            return Fragment.instantiate(mContext, info.clazz.name, info.args)
        }

    }

    /**
     * 将RadioGroup中选中的RadioButton映射到对应Tab
     */
    class TabManager(private val mTabContainer: RadioGroup) : RadioGroup.OnCheckedChangeListener {
        /**
         * Only one listener is held; a second call to setOnTabCheckChangeListener replaces the
         * first.
         */
        private var mCheckChangeListener: OnTabCheckChangeListener? = null
        private val mTabs = java.util.ArrayList<TabInfo>()

        interface OnTabCheckChangeListener {
            fun onTabCheckChange(position: Int)
        }

        /**
         * position is stored apart from the index in mTabs. onCheckedChanged reports position,
         * while updateTabChecked indexes mTabs by pos, so the two agree only when positions follow
         * insertion order, as they do in initTabRadioGroup (0, 1, 2).
         */
        class TabInfo constructor(val position: Int, val id: Int, val clazz: Class<*>, val args: Bundle?, val pageId: String)

        init {
            /**
             * Registers itself on the group, replacing any check listener set earlier.
             */
            mTabContainer.setOnCheckedChangeListener(this)
        }

        fun getTabs(): List<TabInfo> {
            // Returns the live list, not a copy.
            return mTabs
        }

        fun setOnTabCheckChangeListener(mListener: OnTabCheckChangeListener) {
            mCheckChangeListener = mListener
        }

        fun addTab(position: Int, id: Int, fragment: Class<*>, bundle: Bundle?, pageId: String) {
            mTabs.add(TabInfo(position, id, fragment, bundle, pageId))
        }

        /**
         * When the group is cleared, checkedId is -1, no tab matches and no callback runs; if ids
         * were duplicated, each matching tab would fire.
         */
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            mTabs.forEach {
                if (it.id == checkedId) {
                    mCheckChangeListener?.onTabCheckChange(it.position)
                }
            }
        }

        fun updateTabChecked(pos: Int) {
            // A pos outside 0 until mTabs.size throws IndexOutOfBoundsException.
            mTabContainer.check(mTabs[pos].id)
        }
    }
}
