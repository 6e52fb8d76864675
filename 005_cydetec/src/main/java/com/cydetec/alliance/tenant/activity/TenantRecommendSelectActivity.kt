/*
 * Lets the user pick a house to recommend against one demand, whose id arrives in the "demandId"
 * extra. The tab fragment is placed at once, but the list fragment is only created when
 * initOnCompleted is called, and config changes reach it through onConfigsChange. Nothing in this
 * class calls initOnCompleted, onConfigsChange or initOnError. If a demand detail screen returns
 * OK for its request code, this screen also reports OK and closes.
 */
package com.cydetec.alliance.tenant.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity
import com.cydetec.alliance.common.view.ProgressLayout
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.fragment.TenantRecommendSelectListFragment
import com.cydetec.alliance.tenant.fragment.TenantRecommendSelectTabFragment
import com.cydetec.router2.annotation.Route
import com.cydetec.sdk.analytics.annotations.PageId

import java.util.HashMap

/**
 * 推荐selectActivity
 */
@PageId(value = "rfq_houseRec")
@Route(value = ["lianjiaatom://tenant/house_recommend_select_activity", "linkalliance://tenant/house_recommend_select_activity"])
class TenantRecommendSelectActivity : PluginBaseActivity() {

    private var mProgressLayout: ProgressLayout? = null
    private var mDemendId: String = ""
    private var mListFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra gives null when the extra is missing, so the id falls back to "".
        mDemendId = intent.getStringExtra("demandId") ?: ""
        setContentView(R.layout.tenant_activity_recommend_select)
        initView()
    }

    fun initView() {
        mProgressLayout = findViewById<ProgressLayout>(R.id.progress_layout)

        //TabFragment
        val tabFragment = TenantRecommendSelectTabFragment.newInstance()
        // commitNow runs synchronously, so the tab fragment is attached before onCreate returns.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_recommend_select_tab_placeholder, tabFragment)
                .commitNow()
    }

    /**
     * 成功获取到config时数据后
     */
    fun initOnCompleted() {
        mProgressLayout?.showContent()
        //ListFragment
        mListFragment = TenantRecommendSelectListFragment.newInstance(mDemendId)
        // Each call replaces any earlier list fragment with a fresh one. commitAllowingStateLoss
        // lets the commit go through even after the state is saved, at the cost of the change
        // being lost if that state is restored.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_recommend_select_list_placeholder,
                        mListFragment!!)
                .commitAllowingStateLoss()
    }

    /**
     * 刷新configHashMap
     */
    fun onConfigsChange(configParams: HashMap<String, String>) {
        // Config changes are dropped before initOnCompleted has run, and while the asynchronously
        // committed fragment is not yet added.
        mListFragment?.let {
            if (it.isAdded && (it is TenantRecommendSelectListFragment)) {
                it.refreshListWithConfig(configParams)
            }
        }
    }

    fun initOnError() {
        mProgressLayout?.showFailed()
    }


    /**
     * Only RESULT_OK for the detail request code closes this screen; any other code or a cancel
     * leaves it open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //供源详情页面推荐后有返回
        if (SquareDemandDetailActivity.DEMAND_DETAIL_REQUEST_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    companion object {
        fun startActivity(context: Context, demendId: String) {
            val intent = Intent(context, TenantRecommendSelectActivity::class.java)
            intent.putExtra("demandId", demendId)
            context.startActivity(intent)
        }

        /**
         * The requestCode lets the caller's onActivityResult recognise the RESULT_OK that this
         * screen sets before finishing.
         */
        fun startActivityForResult(activity: Activity, demendId: String, requestCode: Int) {
            val intent = Intent(activity, TenantRecommendSelectActivity::class.java)
            intent.putExtra("demandId", demendId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
