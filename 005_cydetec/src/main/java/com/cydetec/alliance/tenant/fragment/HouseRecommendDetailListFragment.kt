/*
 * Shows one state tab of a recommended house's detail as a paged list. newInstanceWithParameters
 * stores houseDelCode and type in the arguments, and onCreate reads them back. The base class then
 * calls getLinkCall for every page with both values. Besides filling the rows, the first page
 * posts this tab's count. Scroll events are passed on to a listener set from outside, after the
 * base class has handled them.
 */
package com.cydetec.alliance.tenant.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.AbsListView
import android.widget.TextView
import com.cydetec.alliance.common.base.BaseDataAdapter
import com.cydetec.alliance.common.base.BaseLinkListFragment
import com.cydetec.alliance.common.base.ResourceListAdapter
import com.cydetec.alliance.common.model.ListVo
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.event.UpdateTabHostCountEvent
import com.cydetec.alliance.tenant.model.HouseDemendDetail
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

/**
 * One tab of a recommended house's detail: the demands it was recommended to, in one state
 * (type "0" all, "1" passed, "2" refused, "3" pending). Each loaded first page updates its tab's
 * count (UpdateTabHostCountEvent).
 */
class HouseRecommendDetailListFragment : BaseLinkListFragment<HouseDemendDetail>() {
    private var mHouseDelCode: String = ""
    private var mType: String = "0"
    private var mOnScrollListener: AbsListView.OnScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to houseDelCode "" and type "0". A fragment not built by
        // newInstanceWithParameters therefore lists the all-states tab for an empty code.
        mHouseDelCode = arguments?.getString(HOUSE_DEL_CODE) ?: ""
        mType = arguments?.getString(TYPE) ?: "0"
    }

    override fun getLayoutResId(): Int = R.layout.tenant_fragment_house_recommend_detail_list

    override fun getLinkCall(offset: Int, pageSize: Int): HttpCall<Result<ListVo<HouseDemendDetail>>> {
        return ServiceGenerator.createService(TenantApi::class.java).getHouseRecommendDemandList(offset, pageSize, mHouseDelCode, mType)
    }

    override fun fillView(vo: ListVo<HouseDemendDetail>) {
        if (mPageIndex == 0) {
            // Carries this tab's own type so the receiver can tell tabs apart. It posts vo.total,
            // not the number of rows on this page.
            PluginEventBusUtil.post(UpdateTabHostCountEvent(mType, vo.total))
        }
        // The server's prompt becomes the empty-state text before the base class fills the list.
        mProgressLayout.setNoContentInfo(vo.prompt)
        super.fillView(vo)
    }

    override fun createAdapter(): BaseDataAdapter<HouseDemendDetail> {
        return object : ResourceListAdapter<HouseDemendDetail>(context!!, R.layout.tenant_item_house_recommend_demand) {
            override fun bindView(view: View, position: Int, item: HouseDemendDetail?) {
                // A null item or demandInfo leaves the three texts empty. Through the null
                // answerRemark, it also hides the answer line.
                val demand = item?.demandInfo
                view.findViewById<TextView>(R.id.recommend_demand_title_tv).text = demand?.title
                view.findViewById<TextView>(R.id.recommend_demand_info_tv).text = demand?.detailInfo
                view.findViewById<TextView>(R.id.recommend_demand_status_tv).text = demand?.statusName
                val answer = view.findViewById<TextView>(R.id.recommend_demand_answer_tv)
                answer.text = item?.answerRemark
                // Set in both branches because rows are reused, so an earlier row's answer cannot
                // stay visible.
                answer.visibility = if (TextUtils.isEmpty(item?.answerRemark)) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Row clicks do nothing.
     */
    override fun onItemClick(view: View?, position: Int, data: HouseDemendDetail?) {
    }

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        mOnScrollListener?.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
    }

    fun setListOnScrollListener(listener: AbsListView.OnScrollListener) {
        mOnScrollListener = listener
    }

    /**
     * Overridden only to make the base onRefresh public, so a holder of this fragment can reload
     * it.
     */
    public override fun onRefresh() {
        super.onRefresh()
    }

    companion object {
        private const val HOUSE_DEL_CODE = "houseDelCode"
        private const val TYPE = "type"

        @JvmStatic
        fun newInstanceWithParameters(houseDelCode: String, type: String): Fragment {
            // The parameters travel in the arguments, so onCreate reads them back even after the
            // system recreates the fragment.
            val fragment = HouseRecommendDetailListFragment()
            val bundle = Bundle()
            bundle.putString(HOUSE_DEL_CODE, houseDelCode)
            bundle.putString(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
