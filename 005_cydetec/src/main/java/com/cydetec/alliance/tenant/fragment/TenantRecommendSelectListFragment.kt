/*
 * Shows a paged list of houses for one demand, lets the user tick exactly one, and sends it on to
 * be recommended. The base list class asks getLinkCall for each page and hands results to
 * fillView. The adapter reports taps to setOnSelectItem, which flips check flags, keeps the
 * current pick in mSelectVo and switches the commit button between its grey, disabled look and its
 * active one. refreshListWithConfig swaps in new filter parameters, clears the pick and reloads.
 * initView must have found mTvRecommend before any selection or refresh touches it.
 */
package com.cydetec.alliance.tenant.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.cydetec.alliance.common.base.BaseDataAdapter
import com.cydetec.alliance.common.base.BaseLinkListFragment
import com.cydetec.alliance.common.model.ListVo
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.SquareDemandDetailActivity
import com.cydetec.alliance.tenant.activity.TenantEditRecommendTagActivity
import com.cydetec.alliance.tenant.adapter.TenantRecommendSelectAdapter
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.model.HouseRecommendSelectListVo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

/**
 * 选择推荐房源页面列表
 */

class TenantRecommendSelectListFragment : BaseLinkListFragment<HouseRecommendSelectListVo>(), View.OnClickListener {

    // 需求ID
    private var mDemandId: String = ""

    // 查询参数
    private var mParamters = HashMap<String, String>()

    // 选中房源
    private var mSelectVo: HouseRecommendSelectListVo? = null

    // 选中房源
    private var mListVos: ArrayList<HouseRecommendSelectListVo>? = null

    private var mHttpCall: HttpCall<Result<Any>>? = null

    // 推荐按钮
    private lateinit var mTvRecommend: TextView

    /**
     * Re-adds the demand ID to the current parameter map for every page, so it is present again
     * after refreshListWithConfig replaces the map with the filter tab's map.
     */
    override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<ListVo<HouseRecommendSelectListVo>>> {
        // 需求ID
        mDemandId?.let { mParamters.put(EXTRA_DEMAND_ID, it) }
        return ServiceGenerator.createService(TenantApi::class.java).getRecommendSelectList(offset, pageSize, mParamters)
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_recommend_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must have been set, as newInstance does, or the !! throws; a missing key falls
        // back to an empty string.
        mDemandId = arguments!!.getString(EXTRA_DEMAND_ID) ?: ""
    }

    override fun onItemClick(view: View?, position: Int, data: HouseRecommendSelectListVo?) {

    }

    /**
     * Picks the empty-state text before the base class renders the page: the server's prompt when
     * the result carries a non-empty one, otherwise the local default string.
     */
    override fun fillView(result: ListVo<HouseRecommendSelectListVo>?) {
        if (result != null && !TextUtils.isEmpty(result.prompt)) {
            mProgressLayout.setNoContentInfo(result.prompt)
        } else {
            mProgressLayout.setNoContentInfo(UIUtils.getString(R.string.recommend_select_empty_list))
        }
        super.fillView(result)
    }

    override fun createAdapter(): BaseDataAdapter<HouseRecommendSelectListVo> {
        val adapter = TenantRecommendSelectAdapter(activity!!, R.layout.tenant_item_recommend_select)
        // The adapter is captured in the callback so setOnSelectItem can redraw it after changing
        // check flags.
        adapter.onSelectItemListener = { data -> setOnSelectItem(data, adapter) }
        return adapter
    }

    /**
     * 非网络请求,仅本地数据操作
     */
    fun setOnSelectItem(item: HouseRecommendSelectListVo, adapter: TenantRecommendSelectAdapter) {
        if (mListVos == null) {
            mListVos = ArrayList<HouseRecommendSelectListVo>()
        }

        // A tap on a ticked row unticks it and clears mSelectVo; a tap on an unticked row ticks it
        // and makes it the current pick.
        if (item.isCheck == true) {
            // 取消选择状态
            item.setCheck(false)
            if (mListVos?.contains(item) == true) {
                mListVos?.remove(item)
            }
            mSelectVo = null
        } else {
            // 设置选择状态
            item.setCheck(true)
            mSelectVo = item
            // 防数据错误,还原其他选中项
            if (mListVos?.contains(item) == false) {
                mListVos?.let { vos ->
                    if (vos.size > 0) {
                        for (i in vos.indices) {
                            vos[i].setCheck(false)
                            vos.removeAt(i)
                        }
                    }
                    vos.add(item)
                }
            }
        }

        // Redraws so check marks follow the flags. The button then follows mSelectVo: null gives
        // grey, unclickable and no listener; a pick gives main colour with this fragment as
        // listener.
        adapter.notifyDataSetChanged()
        if (mSelectVo == null) {
            mTvRecommend.setClickable(false)
            mTvRecommend.setBackgroundColor(UIUtils.getColor(R.color.color_9297A6))
            mTvRecommend.setOnClickListener(null)
        } else {
            mTvRecommend.setClickable(true)
            mTvRecommend.setBackgroundColor(UIUtils.getColor(R.color.main_color))
            mTvRecommend.setOnClickListener(this)
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        view?.let {
            mTvRecommend = it.findViewById(R.id.tv_recommend_commit)
        }
        // Row clicks on the list itself are turned off; picking happens only through the adapter
        // callback.
        mListView.isClickable = false
        mListView.setOnItemClickListener(null)
    }

    override fun onClick(v: View?) {
        // The analytics bridge sees each click first, and a return of 1 ends handling here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return
        }
        when (v?.id) {
            R.id.tv_recommend_commit -> {
                // Submitting needs a pick that has a houseDelCode. The tag screen is started for a
                // result under the demand-detail request code.
                val houseDelCode = mSelectVo?.houseDelCode
                if (mDemandId == null || houseDelCode == null) {
                    return
                }

                TenantEditRecommendTagActivity.startActivityForResult(
                        activity!!, mDemandId, houseDelCode, SquareDemandDetailActivity.DEMAND_DETAIL_REQUEST_CODE)
            }
        }
    }

    fun refreshListWithConfig(parameters: HashMap<String, String>) {
        // Resets every tracked tick and the button to its disabled look before reloading, so a
        // pick from the old results cannot be submitted against the new filters.
        mParamters = parameters
        mListVos?.forEach { it.setCheck(false) }
        mListVos?.clear()
        if (mSelectVo != null) {
            mSelectVo = null
            mTvRecommend.setClickable(false)
            mTvRecommend.setBackgroundColor(UIUtils.getColor(R.color.color_9297A6))
            mTvRecommend.setOnClickListener(null)
        }
        cancelRequest()
        onRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHttpCall?.cancel()
        mHttpCall = null
        mListVos?.clear()
        mListVos = null
    }

    companion object {

        /**
         * The same key is used to write the argument in newInstance and read it in onCreate.
         */
        private const val EXTRA_DEMAND_ID = "demandId"

        fun newInstance(demendId: String): Fragment {
            val fragment = TenantRecommendSelectListFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_DEMAND_ID, demendId)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
